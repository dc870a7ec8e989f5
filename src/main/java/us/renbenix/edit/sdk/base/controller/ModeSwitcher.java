package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.base.EditPreferences;

/**
 * {@link us.renbenix.edit.sdk.base.controller.ModeSwitcher} is used to
 * update UI after the image has been edited, and make a callback.
 */
public class ModeSwitcher {
    private EditController target;

    public ModeSwitcher(){
    }

    ModeSwitcher(EditController target){
        this.target = target;
    }

    /**
     * Update the UI and make a mode switch callback.
     */
    public void update(){
        // Reads the mode on every call, so a change to the preference takes effect on the next
        // update.
        if (EditPreferences.MENU_MODE_SIMPLE == EditPreferences.getMenuMode(target.context)) {
            target.onTouchUp();
        } else {
            target.updateViewState();
        }
    }

}
