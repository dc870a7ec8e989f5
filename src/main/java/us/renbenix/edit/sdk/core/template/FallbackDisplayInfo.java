/*
 * Parses display JSON like DisplayInfo but always sets the color to black instead of reading it,
 * so the JSON needs only icon and language. Locale entries go into a map sorted by
 * FallbackLocaleComparator, and EffectItem.parse fills key afterwards. The getters resolve the
 * icon to a file URI and a name with en_US fallback, and equals and hashCode cover color, key,
 * icon and languages.
 */
package us.renbenix.edit.sdk.core.template;

import android.content.Context;
import android.graphics.Color;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.install.EffectDatabaseWriter;

public class FallbackDisplayInfo
{
    public String color;
    public String key;
    public String icon;
    public Map languages = new TreeMap(new FallbackLocaleComparator());

    public static FallbackDisplayInfo parse(String s)
        throws JSONException
    {
        FallbackDisplayInfo fallbackdisplayinfo = new FallbackDisplayInfo();
        JSONObject jsonobject = new JSONObject(s);
        // The color is not read from the JSON; it is always black
        fallbackdisplayinfo.color = "#000000";
        fallbackdisplayinfo.icon = jsonobject.getString("icon");
        // Each language entry needs locale; name and description stay null when missing, and a
        // repeated locale overwrites the earlier text.
        JSONArray jsonarray = jsonobject.getJSONArray("language");
        for (int i = 0; i < jsonarray.length(); i++)
        {
            JSONObject jsonobject1 = jsonarray.optJSONObject(i);
            LocalizedText localizedtext = new LocalizedText();
            if (jsonobject1.has("name"))
            {
                localizedtext.name = jsonobject1.getString("name");
            }
            if (jsonobject1.has("description"))
            {
                localizedtext.description = jsonobject1.getString("description");
            }
            localizedtext.locale = jsonobject1.getString("locale");
            fallbackdisplayinfo.languages.put(localizedtext.locale, localizedtext);
        }

        return fallbackdisplayinfo;
    }

    public int getColor()
    {
        // With the fixed #000000 the replace does nothing and parseColor returns opaque black,
        // 0xFF000000.
        return Color.parseColor(color.replace("0x", "#"));
    }

    public String getIconUri(Context context)
    {
        // The directory and icon are joined with no separator, so one of them must carry the
        // slash.
        return (new StringBuilder()).append("file://").append(EffectDatabaseWriter.getEffectDirectory(context)).append(icon).toString();
    }

    public String getName(String s)
    {
        // Looks up the exact locale, then en_US; if both are absent the null result makes reading
        // name throw NullPointerException.
        LocalizedText localizedtext = (LocalizedText)languages.get(s);
        if (localizedtext == null)
        {
            localizedtext = (LocalizedText)languages.get("en_US");
        }
        return localizedtext.name;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        FallbackDisplayInfo other = (FallbackDisplayInfo)obj;
        if (color != null ? !color.equals(other.color) : other.color != null)
        {
            return false;
        }
        if (key != null ? !key.equals(other.key) : other.key != null)
        {
            return false;
        }
        if (icon != null ? !icon.equals(other.icon) : other.icon != null)
        {
            return false;
        }
        return languages.equals(other.languages);
    }

    @Override
    public int hashCode()
    {
        int k = 0;
        int j = 0;
        int i;
        if (key != null)
        {
            i = key.hashCode();
        } else
        {
            i = 0;
        }
        // Result is ((key*31 + languages)*31 + icon)*31 + color, with null strings counted as 0.
        i = (i * 31 + languages.hashCode()) * 31;
        if (icon != null)
        {
            j = icon.hashCode();
        }
        if (color != null)
        {
            k = color.hashCode();
        }
        return (i + j) * 31 + k;
    }
}
