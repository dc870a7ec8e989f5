/*
 * Runnable that, for a non-null config, calls onInit(true) and then onSuccess with it; a null
 * config produces no calls.
 */
package us.renbenix.bigdata.task.type;

import us.renbenix.bigdata.UploadConfig;

class TypeSuccessNotifier implements Runnable{
    final TypeTask task;
    final UploadConfig type;

    TypeSuccessNotifier(TypeTask task, UploadConfig type) {
        this.task = task;
        this.type = type;
    }

    @Override
    public void run() {
        if(type != null){
            task.callback.onInit(true);
            task.callback.onSuccess(type);
        }
    }
}
