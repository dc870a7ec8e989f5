/*
 * Shows a list of cities with a catalog header above the first row of each pinyin initial, and
 * filters the rows by city name. allItems keeps the caller's list, while filteredItems holds the
 * rows actually shown and is rebuilt by filter(), which records the active filter in
 * currentFilter. Sections are the char codes of each row's first pinyin character, and getView
 * compares getSectionForPosition with getPositionForSection to decide which rows get a header.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.filter.city.CityInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<CityInfo> allItems;
    private List<CityInfo> filteredItems = null;
    private String currentFilter;

    public SortAdapter(Context context, List<CityInfo> list) {
        this.context = context;
        allItems = list;
        currentFilter = "";
        // A null list leaves both lists empty, with 500 only presizing the array; filteredItems
        // copies references, so filtering never changes the caller's list.
        int size = (list == null) ? 500 : list.size();
        filteredItems = new ArrayList<>(size);
        if (list != null) {
            filteredItems.addAll(list);
        }
    }

    public int getCount() {
        return filteredItems.size();
    }

    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        SortAdapterViewHolder viewSortAdapterViewHolder = null;
        if (view == null) {
            viewSortAdapterViewHolder = new SortAdapterViewHolder();
            view = LayoutInflater.from(context)
                .inflate(R.layout.filter_city_activity_sortlist_item, null);
            viewSortAdapterViewHolder.titleView =
                (TextView) view.findViewById(R.id.filter_city_activity_sort_title);
            viewSortAdapterViewHolder.catalogView =
                (TextView) view.findViewById(R.id.filter_city_activity_sort_catalog);
            view.setTag(viewSortAdapterViewHolder);
        } else {
            viewSortAdapterViewHolder = (SortAdapterViewHolder) view.getTag();
        }
        // Example with pinyin Beijing, Baoding, Chengdu: row 1 has section 'B' (66) and the first
        // row starting with 'B' is 0, so row 1 hides its header while rows 0 and 2 show theirs;
        // this relies on the rows being sorted by pinyin.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewSortAdapterViewHolder.catalogView.setVisibility(View.VISIBLE);
            viewSortAdapterViewHolder.catalogView
                .setText(filteredItems.get(position).getPinyin());
        } else {
            viewSortAdapterViewHolder.catalogView.setVisibility(View.GONE);
        }
        if (filteredItems.get(position).getCityName() == null || TextUtils.isEmpty(
            filteredItems.get((position)).getCityName())) {
            // A row with a null or empty name shows an empty title.
            viewSortAdapterViewHolder.titleView.setText("");
            return view;
        }
        viewSortAdapterViewHolder.titleView.setText(filteredItems.get(position).getCityName());
        return view;
    }

    static final class SortAdapterViewHolder {
        TextView catalogView;
        TextView titleView;
    }

    @Override public Object[] getSections() {
        return null;
    }

    /**
     * Linear scan over the shown rows that uppercases each initial before comparing, while
     * getSectionForPosition uses the raw character, so a header appears only where the first
     * pinyin character is unchanged by uppercasing. Returns -1 when no row has that initial, and
     * an empty pinyin throws StringIndexOutOfBoundsException.
     */
    @Override public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = filteredItems.get(i).getPinyin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override public int getSectionForPosition(int arg0) {
        return filteredItems.get(arg0).getPinyin().charAt(0);
    }

    /**
     * Rebuilds filteredItems from allItems in their original order, matching each uppercased name
     * by substring against the already uppercased filter; rows with a null name never match.
     */
    private void filterItems(String filter) {
        filteredItems.clear();
        int size = (allItems == null) ? 0 : allItems.size();
        String nextItem;
        for (int i = 0; i < size; i++) {
            CityInfo objCityInfo = allItems.get(i);
            nextItem = objCityInfo.getCityName();

            if (nextItem != null && nextItem.toUpperCase().contains(filter)) {
                filteredItems.add(objCityInfo);
            }
        }
    }

    /**
     * Filters the list items with given filter string.
     *
     * @param filter The filter string.
     * @return {@code true} if the displayed data set was changed by the filtering,
     * {@code false} otherwise.
     */
    public boolean filter(String filter) {
        if (filter == null) {
            filter = "";
        }

        // Trimmed and uppercased so "bei " and "BEI" select the same cities and compare equal to
        // currentFilter.
        filter = filter.trim().toUpperCase();

        boolean changed;
        // A blank filter restores all rows only when a filter was active; a blank filter while
        // none is active reaches the equals test below and reports no change.
        if (filter.trim().isEmpty() && !currentFilter.isEmpty()) {
            filteredItems.clear();
            if (allItems != null) {
                filteredItems.addAll(allItems);
            }
            currentFilter = "";
            changed = true;
        } else if (!currentFilter.equals(filter)) {
            filterItems(filter);
            currentFilter = filter;
            changed = true;
        } else {
            changed = false;
        }

        if (changed) {
            notifyDataSetChanged();
        }

        return changed;
    }

    @Override public boolean isEmpty() {
        // While a filter is active this reports non-empty even with zero matches, and AdapterView
        // relies on isEmpty to decide whether to show its empty view.
        return (currentFilter.isEmpty() && super.isEmpty());
    }
}
