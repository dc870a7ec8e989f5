/*
 * Copies the fields of one JSON object into a SearchFilter by mapping each JSON key to a setter,
 * then rewrites the province text and attaches the optional nested gift and marks objects.
 * Subclasses supply the item through createItem, which returns null here, and call parseItem once
 * per element. The optInt, optLong and optBoolean calls yield 0 or false when a key is absent.
 */
package com.obsatix.mobile.shandianyue.parser;

import com.obsatix.mobile.shandianyue.model.Badge;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.SearchFilter;

import java.util.Arrays;

import org.json.JSONObject;

public class WishItemParser extends BaseParser {
	
	protected SearchFilter createItem() {
		return null;
	}

	protected boolean parseItem(JSONObject jsonObject, SearchFilter item) {

		item.setMinAge(jsonObject.optInt("id"));
		item.setMaxAge(jsonObject.optInt("user_id"));
		
		item.setProvince(this.getString(jsonObject, "content"));
		String str = this.getString(jsonObject, "img_str");
		if (str != null) {
			str = str.trim();
			if (!"".equals(str)){
				// The split is on single spaces, so "a  b" gives an empty tag between the two.
				// Blank or whitespace-only text leaves the tags unset.
				item.setTags(Arrays.asList(str.split(" ")));
			}
		}
		
		
		item.setCountry(this.getString(jsonObject, "country"));
		item.setDistrict(this.getString(jsonObject, "city"));
		item.setStreet(this.getString(jsonObject, "block"));
		item.setLandmark(this.getString(jsonObject, "address"));
		item.setLabel(this.getString(jsonObject, "store_name"));
		item.setRank(jsonObject.optInt("apply"));
		item.setDistance(jsonObject.optInt("flag"));
		
		
		item.setSortOrder(jsonObject.optInt("addr_id"));
		item.setLevel(jsonObject.optInt("is_public"));
		
		item.setRangeStart(this.getFloat(jsonObject, "longitude"));
		item.setRangeEnd(this.getFloat(jsonObject, "latitude"));
		item.setAddress(this.getString(jsonObject, "time_stamps"));
		item.setMinPrice(this.getFloat(jsonObject, "u_longitude"));
		item.setMaxPrice(this.getFloat(jsonObject, "u_latitude"));
		item.setUpdatedAt(jsonObject.optLong("view_num"));
		item.setLastLogin(jsonObject.optLong("join_num"));
		item.setExpiresAt(jsonObject.optLong("up_num"));
		item.setGender(jsonObject.optInt("up_status"));
		item.setCity(this.getString(jsonObject,"nick_name"));
		item.setRemark(this.getString(jsonObject,"distance"));
		item.setArea(this.getString(jsonObject,"avatar"));
		item.setCreateTime(jsonObject.optLong("meet_times"));
		item.setStep(jsonObject.optInt("need_num"));
		item.setEnabled(jsonObject.optBoolean("need_offline"));
		item.setPage(jsonObject.optInt("need_sex"));
		item.setTimeout(jsonObject.optLong("need_time"));
		
		//special fields  
		String mProvince = item.getProvince();
		// This runs after setProvince so that it can overwrite the province value taken from
		// "content".
		parseSuffix(mProvince, item);
	
        JSONObject mark = jsonObject.optJSONObject("gift");
        if (mark != null) {
            final GiftItem badge = new GiftItem();
            final boolean parsed = badge.parseFromJson(mark);
            // A gift that fails parseFromJson clears the filter instead of keeping a partial one.
            // A missing gift leaves the filter untouched.
            if (parsed) {
            	item.setFilter(badge);
            } else {
            	item.setFilter(null);
            }
        }
        
        
        mark = jsonObject.optJSONObject("marks");
        if (mark != null) {
            // The marks object is attached whenever it is present, with no success check.
            final Badge badge = parseMark(mark);
           	item.setPageInfo(badge);
        }
        
		// Every path that reaches here returns true.
		return true;
	}

	 /**
	  * Reads only "id" as the badge level and "characters" as its text.
	  */
	 protected Badge parseMark(JSONObject mark) {
	        final Badge badge = new Badge();
	        badge.setLevel(getInt(mark, "id"));
	        badge.setText(getString(mark, "characters"));
	        return badge;
	}

	// Keeps only the text after a "#...#" prefix, if present.
	private static void  parseSuffix(String mProvince, SearchFilter item) {
		 int index = mProvince.indexOf('#');
		   int index2 = -1;
		   // The second search starts past the first '#', so a lone '#' is never paired with
		   // itself.
		   if (-1 != index) {
			   index2 = mProvince.indexOf('#', index + 1);
		   }
		  if (-1 != index && -1 != index2) {
		      mProvince.substring(index, index2 + 1);
		      
		  }
		  
		  // For "#tag#hello", index is 0 and index2 is 4, so the province becomes "hello". With no
		  // second '#', index2 stays -1 and substring(0) keeps the whole string.
		  item.setProvince(mProvince.substring(index2 + 1));
	}

}
