/*
 * Describes one texture file by name, type and index, parsed from JSON; textureDir is not in that
 * JSON and is filled by TextureInfo.parse with the parent directory.
 */
package us.renbenix.edit.sdk.core.template;

import org.json.JSONException;
import org.json.JSONObject;

public class TextureFile {
    private static final String TAG = TextureFile.class.getSimpleName();
    public int index = 2147483647;
    public String name = "";
    public String textureDir;
    public int type = 2147483647;

    /**
     * name, type and index are required; getString and getInt throw JSONException when one is
     * missing.
     */
    public static TextureFile parse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        TextureFile textureFile = new TextureFile();
        textureFile.name = jsonObject.getString("name");
        textureFile.type = jsonObject.getInt("type");
        textureFile.index = jsonObject.getInt("index");
        return textureFile;
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass())
                return false;
            obj = (TextureFile) obj;
            if (index != ((TextureFile) (obj)).index)
                return false;
            if (type != ((TextureFile) (obj)).type)
                return false;
            if (textureDir != null ? !textureDir.equals(((TextureFile) (obj)).textureDir) : ((TextureFile) (obj)).textureDir != null)
                return false;
            // name starts as empty text and parse fills it with getString, so it is non-null
            // unless set to null directly.
            if (name.equals(((TextureFile) (obj)).name))
                return flag;
            flag = false;
        }
        return flag;
    }

    @Override
    public int hashCode() {
        int i;
        int j;
        if (textureDir != null)
            i = textureDir.hashCode();
        else
            i = 0;
        if (name != null)
            j = name.hashCode();
        else
            j = 0;
        // Computed as ((textureDir*31 + type)*31 + name)*31 + index, matching the four fields
        // equals compares.
        return ((i * 31 + type) * 31 + j) * 31 + index;
    }
}
