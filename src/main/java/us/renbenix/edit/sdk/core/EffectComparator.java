/*
 * Orders BeautyEffect objects ascending by getOrder(), so a sort puts lower order values first;
 * both arguments must be BeautyEffect objects or the casts throw ClassCastException.
 */
package us.renbenix.edit.sdk.core;

import java.util.Comparator;

import us.renbenix.edit.sdk.core.beauty.BeautyEffect;

final class EffectComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        BeautyEffect effect = (BeautyEffect) o1;
        BeautyEffect effect2 = (BeautyEffect) o2;

        if (effect.getOrder() < effect2.getOrder()) {
            return -1;
        } else if (effect.getOrder() > effect2.getOrder()) {
            return 1;
        } else {
            return 0;
        }
    }
}
