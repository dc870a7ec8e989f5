/*
 * Turns a JSON array into a list of SearchFilter objects by creating one fresh item per element
 * and filling it with the inherited parseItem mapping. createItem is overridden here because the
 * base version returns null.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.SearchFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a JSON array into SearchFilter items, using the field mapping inherited from
 * WishItemParser.
 */
public class ListParser extends WishItemParser {

   
    @Override
    protected SearchFilter createItem() {
        return new SearchFilter();
    }
    
    @Override
    protected Object parseList(JSONArray response) {
        // A null array counts as zero entries, so null or empty input returns null rather than an
        // empty list.
        final int responseCount = response == null ? 0 : response.length();
       
        List<SearchFilter> blogs = null;

        SearchFilter item;
        JSONObject jsonObject;

        if (responseCount > 0) {
            blogs = new ArrayList<SearchFilter>(responseCount);

            // Each array position yields exactly one item, kept in array order.
            for (int i = 0; i < response.length(); i++) {
                jsonObject = response.optJSONObject(i);
                item = createItem();
                parseItem(jsonObject, item);
                blogs.add(item);
            }
        }

        return blogs;
    }

}
