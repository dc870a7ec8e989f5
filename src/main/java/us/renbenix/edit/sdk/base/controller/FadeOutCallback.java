/*
 * Ends a preview by sending message 2, which fades out the captured overlay whether the render
 * succeeded or failed.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.render.SuccessCallback;

final class FadeOutCallback implements SuccessCallback {

    private PreviewMessageHandler handler;
    private long startTime;

    FadeOutCallback(PreviewMessageHandler handler, long startTime) {
        super();
        this.handler = handler;
        this.startTime = startTime;
    }


    @Override
    public void onFail() {
        handler.controller.previewHandler.sendEmptyMessage(2);
    }

    @Override
    public void onSuccess() {
        long endTime = System.currentTimeMillis() ;
        // Under 400 ms elapsed, message 2 is delayed by the elapsed time itself. A render
        // finishing 150 ms after startTime fades out 150 ms later, and 400 ms or more fades out at
        // once.
        if (endTime - startTime < 400) {
            handler.controller.previewHandler.sendEmptyMessageDelayed(2,(endTime - startTime));
        } else {
            handler.controller.previewHandler.sendEmptyMessage(2);
        }
    }

}
