/*
 * Decrypts a license string with CryptoUtils, parses the resulting JSON, and accepts it only when
 * its bundleId equals the app's package name. Each public getter reruns the whole
 * decrypt-and-parse path and then returns the pixel limit, the effect key or the list of function
 * keys that parseJson stored in fields.
 */
package us.renbenix.edit.sdk.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.utils.CryptoUtils;
import us.renbenix.edit.sdk.core.utils.Logger;

final class KeyVerifier {
    /**
     * Function keys are appended on each successful parse and the list is never cleared, so it
     * grows with every verified call.
     */
    private List effectKeys;
    private String pixel;
    private String effectKey;
    private String bundleId;

    KeyVerifier() {
        effectKeys = new ArrayList();
        new ArrayList();
    }

    /**
     * Returns true only when all the required string fields exist and each function entry has a
     * key; on a JSONException, fields assigned before the failure keep their new values and false
     * is returned.
     */
    private boolean parseJson(String result) {
        boolean flag = false;
        try {
            JSONObject jo = new JSONObject(result);
            effectKey = jo.getString("effectKey");
            bundleId = jo.getString("bundleId");
            pixel = jo.getString("pixel");
            jo.getString("version");
            jo.getString("validity");
            JSONArray functionArray = jo.getJSONArray("function");
            for (int i = 0; i < functionArray.length(); i++) {
                JSONObject functionObj = functionArray.optJSONObject(i);
                String function = functionObj.getString("key");
                Logger.info("", "Parse function:" + function);
                effectKeys.add(function);
            }
            flag = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Returns false when decryption throws; text that decrypts but is not valid JSON then fails in
     * parseJson.
     */
    private boolean verifyKey(String data, Context context) {
        boolean result = false;

        String aesKey = "YOUR_KEY_DECRYPTION_SECRET";
        String json = "";
        try {
            json = CryptoUtils.decrypt(data, aesKey);
        } catch (Exception e) {
            e.printStackTrace();

            return result;
        }

        if (parseJson(json)) {
            String packageName = context.getPackageName();
            if (packageName.equals(bundleId)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Cuts any fractional part off the text before parsing, e.g. "1920.5" becomes "1920" and
     * returns 1920; a failed verification returns 0.
     */
    public final int getPixel(String data, Context context) {
        if (verifyKey(data, context)) {
            if (pixel.contains(".")) {
                pixel = pixel.substring(0, pixel.indexOf("."));
            }
            return Integer.parseInt(pixel);
        }

        return 0;
    }

    /**
     * A failed verification gives an empty string here, while getEffectKeys gives null.
     */
    public final String getEffectKey(String data, Context context) {
        if (!verifyKey(data, context)) {
            return "";
        }
        return effectKey;
    }

    public final List getEffectKeys(String data, Context context) {
        if (!verifyKey(data, context)) {
            return null;
        }
        return effectKeys;
    }
}
