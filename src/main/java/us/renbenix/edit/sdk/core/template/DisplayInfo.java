/*
 * Parses a display-info JSON object into a color string, an icon path and a map of LocalizedText
 * entries keyed by locale, and serves them back as a color int, a file URI and a name with an
 * en_US fallback. parse never reads key; EffectGroup.parse copies the group key in afterwards.
 * equals and hashCode cover the same four fields.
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

public class DisplayInfo
{
    public String color;
    public String key;
    public String icon;
    /**
     * Sorted by LocaleComparator on the locale string; a repeated locale in the JSON replaces the
     * earlier entry.
     */
    public Map languages = new TreeMap(new LocaleComparator());

    /**
     * color, icon and language are required and throw JSONException when missing; each language
     * entry needs locale, while name and description stay null when absent.
     */
    public static DisplayInfo parse(String s)
        throws JSONException
    {
        DisplayInfo displayinfo = new DisplayInfo();
        JSONObject jsonobject = new JSONObject(s);
        displayinfo.color = jsonobject.getString("color");
        displayinfo.icon = jsonobject.getString("icon");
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
            displayinfo.languages.put(localizedtext.locale, localizedtext);
        }

        return displayinfo;
    }

    public int getColor()
    {
        // Turns a hex prefix into the form Color.parseColor accepts, for example 0xFF336699
        // becomes #FF336699 and parses as alpha FF with RGB 336699.
        return Color.parseColor(color.replace("0x", "#"));
    }

    public String getIconUri(Context context)
    {
        // No separator is added between the directory and the icon path, so one of them must
        // supply the slash.
        return (new StringBuilder()).append("file://").append(EffectDatabaseWriter.getEffectDirectory(context)).append(icon).toString();
    }

    public String getName(String s)
    {
        LocalizedText localizedtext = (LocalizedText)languages.get(s);
        // Falls back to en_US when the requested locale is absent; if that is missing too, reading
        // name from the null result throws NullPointerException.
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
        DisplayInfo other = (DisplayInfo)obj;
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
        // Combines as ((key*31 + languages)*31 + icon)*31 + color, with null strings contributing
        // 0.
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
