/*
 * Receives the result of saving an edit step. On failure it tears down the owner's panel on the UI
 * thread through ShowResultRunnable; on success it passes the step name, history entry and
 * switcher to BaseEditController.onStepSaved.
 */
package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.editor.EditHistory;
import us.renbenix.edit.sdk.base.render.SuccessCallback;

/**
 * Callback of the controller
 *
 */
final class ControllerCallback implements SuccessCallback {
    /**
     * Package-visible so ShowResultRunnable can reach the owner's panel and context.
     */
    final BaseEditController owner;
    private String name;
    private EditHistory config;
    private ModeSwitcher switcher;

    ControllerCallback(BaseEditController owner, String name, EditHistory config, ModeSwitcher switcher){
        this.owner = owner;
        this.name = name;
        this.config = config;
        this.switcher = switcher;
    }
    @Override
    public final void onFail() {
        owner.activity.runOnUiThread(new ShowResultRunnable(this));
    }

    @Override
    public final void onSuccess() {
        BaseEditController.onStepSaved(owner, name, config, switcher);
    }

}
