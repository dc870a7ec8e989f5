/*
 * Runs a list of EffectItems one at a time, asking the factory for a non-batch processor for each
 * item and feeding each successful result into the input of the next step.
 */
package us.renbenix.edit.sdk.core.effect.processor;

import java.util.List;

import us.renbenix.edit.sdk.core.effect.RenderTask;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.utils.Logger;

public class EffectChainProcessor implements EffectProcessor {

    @Override
    public boolean process(RenderTask render, Object object) {
        List<EffectItem> items = (List<EffectItem>) object;
        return processEffects(render, items);
    }

    public boolean processEffects(RenderTask render, List<EffectItem> items) {
        // Stays false for an empty list or when every item fails; a single success is enough to
        // return true.
        boolean ret = false;
        EffectProcessorFactory factory = new EffectProcessorFactory();

        for (int i = 0; i < items.size(); i++) {
            EffectItem item = items.get(i);
            EffectProcessor processor = factory.createProcessor(item, false);
            Logger.info("", "Process effect:" + item.gpuCmd);
            boolean result = processor.process(render, item);
            if (result) {
                ret = true;
                // Feed the result into the next effect of the chain
                if (i < items.size() - 1) {
                    // This is skipped after the last item and after a failed item, so the next
                    // effect starts from whatever input 0 already holds.
                    render.setResultImageToInput(0);
                }
            }
        }
        return ret;
    }
}
