package us.renbenix.edit.sdk.base.render;

import java.util.Map;

import us.renbenix.edit.sdk.base.effect.MetadataStore;
import us.renbenix.edit.sdk.base.effect.NameValuePair;

/**
 * The two-pass render of TwoPassBitmapTask from an image file to a JPEG file: the named effect
 * with the first-pass entries, then, with that result as input 1 and the file reloaded as input
 * 0, the parameter effect with the second-pass entries.
 */
public class TwoPassJpegFileTask extends JpegFileTask {

    /**
     * && stops at the first false step, so any failure skips the remaining steps and returns
     * false.
     */
    @Override
    public final boolean applyEffect() {
        MetadataStore params = (MetadataStore) this.config;
        // The first result is copied into input 1 before prepareInput reloads the file into slot
        // 0.
        return this.renderer.setEffect(params.getName())
                && this.renderer.adjustImage(0, false, 0, null, false, false, params.getVersion(), true)
                && setEffectParams(params.getFirstPassEntries()) && this.renderer.make()
                && this.renderer.setResultImageToInput(1) && prepareInput()
                && this.renderer.setEffect(params.toParamString()) && setEffectParams(params.getEntries())
                && this.renderer.make();
    }

    /**
     * The map's values must be NameValuePair, or the cast throws. An empty map sets nothing and
     * returns true.
     */
    private boolean setEffectParams(Map entries) {
        for (Object entry : entries.values()) {
            NameValuePair pair = (NameValuePair) entry;
            if (!this.renderer.setEffectParams(pair.getGroup(), pair.toPairString())) {
                return false;
            }
        }
        return true;
    }
}
