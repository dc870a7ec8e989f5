/*
 * Groups the texture files of one effect under a shared directory and a rule number. parse builds
 * each TextureFile from the items array and stamps the group's directory onto it, so every file
 * can resolve its own location; EffectItem.parse later sets key. getFilePath uses only the first
 * file.
 */
package us.renbenix.edit.sdk.core.template;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextureInfo {
    private static final String TAG = TextureInfo.class.getSimpleName();
    public List<TextureFile> files = new ArrayList<TextureFile>();
    public String key;
    public int rule = 2147483647;
    public String textureDir = "";

    // Returns null when the JSON has no "textureDir"
    public static TextureInfo parse(String jsonString) throws JSONException {
        TextureInfo textureInfo = null;
        JSONObject jsonObject = new JSONObject(jsonString);
        if (jsonObject.has("textureDir")) {
            textureInfo = new TextureInfo();
            textureInfo.textureDir = jsonObject.getString("textureDir");
            // Once textureDir is present, rule and items become required and missing ones throw
            // JSONException.
            textureInfo.rule = jsonObject.getInt("rule");
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rs = jsonArray.optJSONObject(i);
                jsonString = rs.toString();
                TextureFile textureFile = TextureFile.parse(jsonString);
                // Copied so TextureFile.equals and getFilePath can use the directory without a
                // link back to this object.
                textureFile.textureDir = textureInfo.textureDir;
                textureInfo.files.add(textureFile);
            }

        }
        return textureInfo;
    }

    public final String getFilePath() {
        // Needs at least one file, or files.get(0) throws IndexOutOfBoundsException; for
        // textureDir tex and name a.png the path is tex/a.png on a slash-separator system.
        return files.get(0).textureDir + File.separator + files.get(0).name;
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass())
                return false;
            obj = (TextureInfo) obj;
            if (rule != ((TextureInfo) (obj)).rule)
                return false;
            if (!textureDir.equals(((TextureInfo) (obj)).textureDir))
                return false;
            if (key != null ? !key.equals(((TextureInfo) (obj)).key) : ((TextureInfo) (obj)).key != null)
                return false;
            // List equality is positional, so the same files in another order make two textures
            // unequal.
            if (files.equals(((TextureInfo) (obj)).files))
                return flag;
            flag = false;
        }
        return flag;
    }

    @Override
    public int hashCode() {
        int j;
        int k;
        if (key != null)
            j = key.hashCode();
        else
            j = 0;
        if (textureDir != null)
            k = textureDir.hashCode();
        else
            k = 0;
        // Computed as ((key*31 + textureDir)*31 + files)*31 + rule, with null strings counted as
        // 0.
        return ((j * 31 + k) * 31 + files.hashCode()) * 31 + rule;
    }
}
