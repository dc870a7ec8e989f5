/*
 * Renders one EffectItem. It sets the item's gpuCmd as the effect, sends each param, loads the
 * first texture file if there is one, and then calls make and returns its result. If setEffect, a
 * param or a texture call fails, it returns false at once and skips make. EffectChainProcessor
 * uses it for every item whose key is not TiltShift_All.
 */
package us.renbenix.edit.sdk.core.effect.processor;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import us.renbenix.edit.sdk.core.effect.RenderTask;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.ParamItem;
import us.renbenix.edit.sdk.core.template.TextureFile;
import us.renbenix.edit.sdk.core.template.TextureInfo;
import us.renbenix.edit.sdk.core.utils.Logger;

public class SingleEffectProcessor implements EffectProcessor {

    @Override
    public final boolean process(RenderTask render, Object object) {
        boolean ret;
        EffectItem item = (EffectItem) object;
        // The command is prefixed with Effect=, so gpuCmd Beauty becomes Effect=Beauty;
        // OpacityEffect items already carry their EffectOpacity setting here because their params
        // were cleared.
        if (!render.setEffect("Effect=" + item.gpuCmd)) {
            Logger.error("", "Set effect failed, gpu cmd:" + item.gpuCmd);
            return false;
        }
        if (item.params != null && item.params.size() > 0) {
            Iterator iterator = item.params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ParamItem param = (ParamItem) entry.getValue();
                // Each param is sent against its own cmd: cmd X, key Opacity and value 100 give
                // setEffectParams(X, Opacity=100). A null or empty map skips this step.
                if (!render.setEffectParams(param.cmd, param.key + "=" + param.value)) {
                    Logger.error("", "Set effect param failed, gpu cmd:"
                            + param.cmd
                            + ", param:"
                            + param.key
                            + ", val:"
                            + param.value);
                    return false;
                }
            }
        }
        if (item.texture != null) {
            TextureInfo textureInfo = item.texture;
            if (textureInfo.files != null && textureInfo.files.size() > 0) {
                TextureFile textureFile = textureInfo.files.get(0);
                // Only the lowercase form of the name is tested, so PNG and JPG also match; any
                // other format is logged and does not fail the render.
                String name = textureFile.name.toLowerCase();
                String path = textureFile.textureDir + File.separator + textureFile.name;
                if (name.endsWith("png")) {
                    if (!render.setSupportImageFromPNGPath(textureFile.index, path)) {
                        Logger.error("", "Set png texture failed, gpu cmd:"
                                + item.gpuCmd
                                + ", texture:"
                                + path);
                        return false;
                    }
                } else if (name.endsWith("jpg")) {
                    if (!render.setImageFromPath(textureFile.index, path)) {
                        Logger.error("", "Set jpg texture failed, gpu cmd:"
                                + item.gpuCmd
                                + ", texture:"
                                + path);
                        return false;
                    }
                } else {
                    Logger.error("", "Unsupported texture format:" + path);
                }
            }
        }
        // Once setup has succeeded, the result depends on make alone.
        if (!render.make()) {
            Logger.error("", "Make failed, gpu cmd:" + item.gpuCmd);
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }
}
