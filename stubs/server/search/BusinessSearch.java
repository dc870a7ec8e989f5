/*
 * Stand-in for the business-search service that api2/ApiClient signs its requests for, an outside
 * API that can't be had. The app backend stand-in (server.api.ApiServer) serves it under
 * <server>business/<name>, where util/IntentKeys points. A request is answered only when its sign
 * is the upper-case hex SHA-1 of its appkey, its other parameters sorted by name (name and value
 * each) and the secret kept for that appkey. The apps, businesses, categories and cities are the
 * data file businesses.json beside this class.
 * business_search filters by city (全国, the whole country, takes them all), region (a district or
 * a street), category (with its subcategories), keyword (in the name, branch, address, regions or
 * categories) and distance (within radius metres, 1000 unless sent, of latitude/longitude, nearest
 * first), then pages by limit and page; business_detail answers one business, business_categories
 * the category tree, business_regions the districts of the cities (of city when sent). Replies have
 * the shapes that
 * api/* parse: "status" OK (else ERROR with the reason), the counts and the lists.
 */
package server.search;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

public class BusinessSearch {
    private static final File DATA = new File("stubs/server/search/businesses.json");
    private static JsonObject data;
    /** The city that stands for the whole country: a search there takes every city's businesses. */
    private static final String NATIONWIDE = "全国";

    /** The reply to one request (its query as sent), or null for a name it doesn't serve. */
    public static synchronized String answer(String name, String rawQuery) throws IOException {
        if (data == null) {
            data = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Map<String, String> params = parse(rawQuery);
        String appkey = params.remove("appkey");
        String sign = params.remove("sign");
        JsonElement secret = appkey == null ? null : data.getAsJsonObject("apps").get(appkey);
        StringBuilder signed = new StringBuilder(appkey == null ? "" : appkey);
        for (Map.Entry<String, String> param : params.entrySet()) {
            signed.append(param.getKey()).append(param.getValue());
        }
        JsonObject reply = new JsonObject();
        if (secret == null || !DigestUtils.sha1Hex(signed + secret.getAsString()).toUpperCase().equals(sign)) {
            reply.addProperty("status", "ERROR");
            reply.addProperty("error", secret == null ? "unknown appkey" : "sign mismatch");
            return reply.toString();
        }
        reply.addProperty("status", "OK");
        if (name.equals("business_categories")) {
            reply.add("categories", data.get("categories"));
        } else if (name.equals("business_regions")) {
            JsonArray cities = new JsonArray();
            for (JsonElement city : data.getAsJsonArray("cities")) {
                if (sameCity(params.get("city"), city.getAsJsonObject().get("city_name").getAsString())) {
                    cities.add(city);
                }
            }
            reply.add("cities", cities);
        } else if (name.equals("business_detail") || name.equals("business_search")) {
            List<JsonObject> found = search(name.equals("business_search") ? params : null, params.get("business_id"));
            int limit = name.equals("business_search") ? number(params, "limit", 20) : 1;
            int from = (number(params, "page", 1) - 1) * limit;
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(found.size(), from + limit); i++) {
                page.add(found.get(i));
            }
            reply.addProperty("total_count", found.size());
            reply.addProperty("count", page.size());
            reply.add("businesses", page);
        } else {
            return null;
        }
        return reply.toString();
    }

    /** The businesses that match the search parameters (or the one of that id), as replied. */
    private static List<JsonObject> search(Map<String, String> params, String id) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement element : data.getAsJsonArray("businesses")) {
            JsonObject business = element.getAsJsonObject().deepCopy();
            if (params == null) {
                if (business.get("business_id").getAsString().equals(id)) {
                    found.add(business);
                }
                continue;
            }
            String keyword = params.get("keyword");
            String text = business.get("name") + " " + business.get("branch_name") + " " + business.get("address") + " "
                    + business.get("regions") + " " + business.get("categories");
            if ((params.containsKey("city") && !params.get("city").equals(NATIONWIDE) && !sameCity(params.get("city"), business.get("city").getAsString()))
                    || (params.containsKey("region") && !contains(business.getAsJsonArray("regions"), params.get("region")))
                    || (params.containsKey("category") && !inCategory(business.getAsJsonArray("categories"), params.get("category")))
                    || (keyword != null && !text.contains(keyword))) {
                continue;
            }
            if (params.containsKey("latitude") && params.containsKey("longitude")) {
                int distance = (int) AMapUtils.calculateLineDistance(
                        new LatLng(Double.parseDouble(params.get("latitude")), Double.parseDouble(params.get("longitude"))),
                        new LatLng(business.get("latitude").getAsDouble(), business.get("longitude").getAsDouble()));
                if (distance > number(params, "radius", 1000)) {
                    continue;
                }
                business.addProperty("distance", distance);
            }
            found.add(business);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return (a.has("distance") ? a.get("distance").getAsInt() : 0) - (b.has("distance") ? b.get("distance").getAsInt() : 0);
            }
        });
        return found;
    }

    /** Whether one of the categories is the one asked or under it in the tree. */
    private static boolean inCategory(JsonArray categories, String category) {
        JsonArray names = new JsonArray();
        names.add(category);
        for (JsonElement top : data.getAsJsonArray("categories")) {
            JsonObject o = top.getAsJsonObject();
            for (JsonElement sub : o.getAsJsonArray("subcategories")) {
                JsonObject s = sub.getAsJsonObject();
                if (category.equals(o.get("category_name").getAsString())) {
                    names.add(s.get("category_name"));
                    names.addAll(s.getAsJsonArray("subcategories"));
                } else if (category.equals(s.get("category_name").getAsString())) {
                    names.addAll(s.getAsJsonArray("subcategories"));
                }
            }
        }
        for (JsonElement name : categories) {
            if (contains(names, name.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A city named with or without its "市" (城市 names it either way), or no city asked. */
    private static boolean sameCity(String asked, String city) {
        return asked == null || asked.replaceFirst("市$", "").equals(city);
    }

    private static int number(Map<String, String> params, String key, int fallback) {
        return params.containsKey(key) ? Integer.parseInt(params.get(key)) : fallback;
    }

    /** The parameters by name (sorted, as the sign takes them). */
    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new TreeMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
