/*
 * BitmapTask whose effect step runs two renders in a row. It applies the named effect with the
 * first-pass parameters and makes the image. It then copies that result into input slot 1, reloads
 * the bitmap through prepareInput, sets the second effect string with the remaining parameters and
 * makes again. Any failing step logs and returns false, which makes finish report onFail.
 */
package us.renbenix.edit.sdk.base.render;

import java.util.Iterator;

import us.renbenix.edit.sdk.base.effect.MetadataStore;
import us.renbenix.edit.sdk.base.effect.NameValuePair;
import us.renbenix.edit.sdk.core.utils.Logger;

public class TwoPassBitmapTask extends BitmapTask {
    private static final String TAG = TwoPassBitmapTask.class.getSimpleName();

    @Override
    public final boolean applyEffect() {
        boolean first;
        boolean second;
        // The config must be a MetadataStore; any other ParamSet throws ClassCastException here.
        MetadataStore params = (MetadataStore) this.config;
        if (!this.renderer.setEffect(params.getName())) {
            Logger.info(TAG, "setEffect fail, gpu = " + params.getName());
            return false;
        } else if (!this.renderer.adjustImage(0, false, 0, null, false, false, params.getVersion(), true)) {
            Logger.info(TAG, "adjust Image fail");
            return false;
        } else {
            // getFirstPassEntries holds the first-pass parameters, and getEntries holds the
            // second-pass ones.
            Iterator it = params.getFirstPassEntries().values().iterator();
            // Stops at the first parameter the renderer rejects; first stays true only when every
            // pair was accepted.
            while (true) {
                if (!it.hasNext()) {
                    first = true;
                    break;
                }
                NameValuePair pair = (NameValuePair) it.next();
                if (!this.renderer.setEffectParams(pair.getGroup(), pair.toPairString())) {
                    Logger.info(TAG, "setEffectParams fail, effectKey = " + pair.getGroup() + ", params = " + pair.toPairString());
                    first = false;
                    break;
                }
            }
            if (!first) {
                return false;
            }
            if (!this.renderer.make()) {
                Logger.info(TAG, "make fail");
                return false;
            }
            // Feed the first pass result back as input for the second effect
            this.renderer.setResultImageToInput(1);
            // prepareInput reloads the bitmap into slot 0 for the second pass.
            if (!prepareInput()) {
                Logger.info(TAG, "inputResources fail");
                return false;
            } else if (!this.renderer.setEffect(params.toParamString())) {
                Logger.info(TAG, "setEffect fail, gpu = " + this.config.toParamString());
                return false;
            } else {
                // this.config is the same MetadataStore cast above.
                Iterator it2 = this.config.getEntries().values().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        second = true;
                        break;
                    }
                    NameValuePair pair2 = (NameValuePair) it2.next();
                    if (!this.renderer.setEffectParams(pair2.getGroup(), pair2.toPairString())) {
                        Logger.info(TAG, "setEffectParams fail, effectKey = " + pair2.getGroup() + ", params = " + pair2.toPairString());
                        second = false;
                        break;
                    }
                }
                if (!second) {
                    return false;
                }
                // Success depends on this second make; if any earlier step fails, the method
                // returns before reaching it.
                if (!this.renderer.make()) {
                    Logger.info(TAG, "make fail");
                    return false;
                }
                return true;
            }
        }
    }
}
