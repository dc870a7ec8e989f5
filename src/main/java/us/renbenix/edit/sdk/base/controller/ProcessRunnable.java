package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.effect.MetadataStore;
import us.renbenix.edit.sdk.base.render.EffectRenderer;
import us.renbenix.edit.sdk.base.render.TaskFactory;

/**
 * Starts the full-resolution render from the source file to the output path. The source's EXIF
 * rotation is passed along in the params.
 */
final class ProcessRunnable implements Runnable {

    private ProcessRenderTask task;

    ProcessRunnable(ProcessRenderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String path = task.photoData.createFilePath();

        MetadataStore params = (MetadataStore) task.controller.buildParams();
        String input = task.photoData.getCurrent().getPath();
        task.controller.addLutParam(input, params);
        EffectRenderer renderer = TaskFactory.createEffectTask(input, path, params,
                params.getType(), new ImageLoadCallback(task.controller, path, task.photoData, task.callback));
        task.controller.executor.render(renderer);
    }
}
