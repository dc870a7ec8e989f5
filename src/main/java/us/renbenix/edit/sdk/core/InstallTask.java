/*
 * Installs the built-in effects off the UI thread through AsyncTask: onPreExecute signals onStart,
 * doInBackground runs EffectManager.installBuiltinEffects, and onPostExecute reports code 0 and
 * records the install in SdkPreferences, or reports code 1.
 */
package us.renbenix.edit.sdk.core;

import android.os.AsyncTask;

import us.renbenix.edit.sdk.base.task.TaskCallback;
import us.renbenix.edit.sdk.core.install.EffectManager;

final class InstallTask extends AsyncTask {
    private TaskCallback listener;

    InstallTask(TaskCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        EffectManager manager = EffectManager.getInstance();
        return manager.installBuiltinEffects();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Unboxes the Boolean from installBuiltinEffects; the installed flag is saved even when no
        // listener was given.
        if (((Boolean) result).booleanValue()) {
            if (this.listener != null) {
                this.listener.onComplete(0);
            }

            SdkPreferences.getInstance().markEffectInstalled();
        } else if (this.listener != null) {
            this.listener.onComplete(1);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.listener != null) {
            this.listener.onStart();
        }
    }
}
