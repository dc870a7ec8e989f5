/*
 * Renders a whole list of EffectItems in one pass. It joins every item's preCmd into a single
 * effect command, sends each item's params and first texture file, and then calls make once. Any
 * failure before make stops the batch and returns false, so later items are never set up. Items
 * built by toEffectCommand fit here, because that variant writes into preCmd.
 */
package us.renbenix.edit.sdk.core.effect.processor;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.core.effect.RenderTask;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.ParamItem;
import us.renbenix.edit.sdk.core.template.TextureFile;
import us.renbenix.edit.sdk.core.template.TextureInfo;
import us.renbenix.edit.sdk.core.utils.Logger;

public final class GpuBatchProcessor extends EffectChainProcessor {

    @Override
    public final boolean process(RenderTask render, Object object) {
        List<EffectItem> items = (List<EffectItem>) object;
        return processEffects(render, items);
    }

    @Override
    public final boolean processEffects(RenderTask render, List<EffectItem> items) {
        boolean ret = true;
        // Shader cache auto-clearing is turned off before anything else; if the task refuses,
        // nothing is rendered.
        if (!render.setAutoClearShaderCache(false)) {
            Logger.error("", "Set auto clear shader cache failed");
            return false;
        }
        // All effects are chained into one gpu command and rendered in a single pass
        StringBuilder gpuCmd = new StringBuilder();
        // With preCmd values A and B, the command becomes Effect=A|Effect=B; an empty list leaves
        // only Effect=.
        gpuCmd.append("Effect=");
        for (int i = 0; i < items.size(); i++) {
            gpuCmd.append(items.get(i).preCmd);
            if (i < items.size() - 1) {
                gpuCmd.append("|Effect=");
            }
        }
        if (!render.setEffect(gpuCmd.toString())) {
            Logger.error("", "Set effect failed, gpu cmd:" + gpuCmd);
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            EffectItem item = items.get(i);
            // Params for all items go to the same task after the combined effect is set, each sent
            // as its cmd plus key=value.
            if (item.params != null && item.params.size() > 0) {
                Iterator iterator = item.params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ParamItem param = (ParamItem) entry.getValue();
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
                    // Only the first file of each texture is loaded, and it is loaded at that
                    // file's index.
                    TextureFile textureFile = textureInfo.files.get(0);
                    // The extension test uses a lowercased copy, so Photo.PNG matches png while
                    // the path keeps the original case.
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
                        // An unknown extension such as jpeg is only logged, and the batch
                        // continues.
                        Logger.error("", "Unsupported texture format:" + path);
                    }
                }
            }
        }
        // Once setup has succeeded, the batch result depends on make alone.
        if (!render.make()) {
            Logger.error("", "Make failed, gpu cmd:" + gpuCmd);
            ret = false;
        }
        return ret;
    }
}
