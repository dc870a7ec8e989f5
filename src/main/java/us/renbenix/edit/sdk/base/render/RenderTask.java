/*
 * Base class for one render job run by EffectRenderer. The renderer calls clearTexture,
 * prepareInput and applyEffect in that order, then finish with the effect's result. finish either
 * calls produceOutput or reports onFail. Subclasses decide how input is loaded and how the result
 * is delivered. applyEffect here pushes a ParamSet into the renderer as an effect string, an image
 * adjustment, parameters, an optional texture and a final make.
 */
package us.renbenix.edit.sdk.base.render;

import java.util.Iterator;

import us.renbenix.edit.sdk.base.effect.NameValuePair;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.core.utils.Logger;

public abstract class RenderTask {
    private static final String TAG = RenderTask.class.getSimpleName();
    /**
     * Effect settings; applyEffect reads them without a null check, so setParams must run first
     * unless a subclass overrides applyEffect.
     */
    protected ParamSet config;
    protected EffectRenderer renderer;
    /**
     * May be null, and each notification checks it. Subclasses cast it to SuccessCallback or
     * BitmapCallback to report results.
     */
    protected FailCallback failCallback;

    public static void reset() {
    }

    public final void setParams(ParamSet params) {
        this.config = params;
    }

    public final void setConfig(EffectRenderer renderer2) {
        this.renderer = renderer2;
    }

    public void setFailCallback(FailCallback callback) {
        this.failCallback = callback;
    }

    public final void finish(boolean readyOutput) {
        if (readyOutput) {
            produceOutput();
        } else if (this.failCallback != null) {
            this.failCallback.onFail();
        }
    }

    /**
     * Clears the texture slot the config names; nothing happens without a config or an index.
     */
    public final void clearTexture() {
        if (this.config != null && this.config.hasIndex()) {
            this.renderer.clearImage(this.config.getIndex());
        }
    }

    public boolean applyEffect() {
        // Adds the prefix when it is missing: "X" becomes "Effect=X", while "Effect=X" is kept as
        // it is.
        String gpur = this.config.toParamString();
        if (!gpur.startsWith("Effect=")) {
            gpur = "Effect=" + gpur;
        }
        if (!this.renderer.setEffect(gpur)) {
            Logger.info(TAG, "setEffect fail, gpu = " + this.config.toParamString());
            return false;
        } else if (!this.renderer.adjustImage(0, (this.config.getLevel() == 180 || this.config.getLevel() == 0) ? false : true, this.config.getLevel(), this.config.getRect(), this.config.isVisible(), this.config.isActive(), this.config.getType(), true)) {
            Logger.info(TAG, "adjustImage is fail");
            return false;
        } else if (this.config.getLabel() != null && this.config.getGroupTag() != null && !this.renderer.setEffectParams(this.config.getLabel(), this.config.getGroupTag())) {
            Logger.info(TAG, "setEffectParams fail, effectKey = " + this.config.getLabel() + ", params = " + this.config.getGroupTag());
            return false;
        } else {
            // Entries are sent in map iteration order, and the first rejected pair stops the
            // effect.
            Iterator it = this.config.getEntries().values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NameValuePair pair = (NameValuePair) it.next();
                if (!this.renderer.setEffectParams(pair.getGroup(), pair.toPairString())) {
                    Logger.info(TAG, "setEffectParams fail, effectKey = " + pair.getGroup() + ", params = " + pair.toPairString());
                    return false;
                }
            }
            if (this.config.hasIndex()) {
                // A source ending in ".png" goes through the PNG loader; any other path goes
                // through setImageFromPath.
                if (this.config.getSource().endsWith(".png")) {
                    if (!this.renderer.setSupportImageFromPNGPath(this.config.getIndex(), this.config.getSource())) {
                        Logger.info(TAG, "texture setImageFromPath fail, textureIndex = " + this.config.getIndex() + ", texturePath = " + this.config.getSource());
                        return false;
                    }
                } else if (!this.renderer.setImageFromPath(this.config.getIndex(), this.config.getSource())) {
                    Logger.info(TAG, "texture setImageFromPath fail, textureIndex = " + this.config.getIndex() + ", texturePath = " + this.config.getSource());
                    return false;
                }
            }
            if (!this.renderer.make()) {
                Logger.info(TAG, "make fail");
                return false;
            }
            return true;
        }
    }

    public abstract boolean prepareInput();

    public abstract void produceOutput();
}
