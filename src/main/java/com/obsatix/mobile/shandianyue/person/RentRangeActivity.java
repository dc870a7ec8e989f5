/*
 * Lets the user pick online and offline service types from two multi-select grids and returns the
 * picks as space-separated strings. Names come from string arrays. The incoming "online_service"
 * and "offline_service" extras preselect matching names, and a missing extra checks every item.
 * Each grid's checked state drives the adapter's styling, while a parallel map from name to
 * Boolean records the choice. The OK button joins the checked names back into strings under the
 * same extra keys that createIntent uses, so a caller can pass a result straight back in.
 */
package com.obsatix.mobile.shandianyue.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.views.PhotoGridView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 租赁范围
 * 
 */
public class RentRangeActivity extends BaseMenuActivity {

    /**
     * 线上服务
     */
    private PhotoGridView onlineGridView = null;

    /**
     * 线下服务
     */
    private PhotoGridView offlineGridView = null;

    /**
     * Each adapter reads its own grid's checked state in getView, so it needs notifyDataSetChanged
     * after every toggle.
     */
    private TaSpaceActivityRentRangeAdapter onlineAdapter = null;

    private TaSpaceActivityRentRangeAdapter offlineAdapter = null;

    /**
     * 线上服务选项
     */
    private String[] onlineServices = null;

    /**
     * 线下服务选项
     */
    private String[] offlineServices = null;

    /**
     * 保存
     */
    private TextView okButton = null;

    /**
     * 线上服务选中项
     */
    private Map<String, Boolean> onlineSelection = new HashMap<String, Boolean>();

    /**
     * 线下服务选中项
     */
    private Map<String, Boolean> offlineSelection = new HashMap<String, Boolean>();

    /**
     * Raw space-separated extra as received. Null means no preselection was given, and then every
     * online item starts checked.
     */
    private String onlineServiceParam = null;

    private String offlineServiceParam = null;

    /**
     * Each checked name is followed by a space and the trailing space is trimmed, so A and C give
     * "A C", and no picks give an empty string. Names come out in HashMap iteration order, which
     * need not match the grid order.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rent_range_activity_ok_button: {

                    // 线上服务字符串，用空格隔开
                    StringBuilder onlineBuilder = new StringBuilder();
                    for (Map.Entry<String, Boolean> flag : onlineSelection.entrySet()) {
                        if (flag.getValue()) {
                            onlineBuilder.append(flag.getKey());
                            onlineBuilder.append(" ");
                        }
                    }
                    Log.i("zhangsanxxxx", "online service: " + onlineBuilder.toString().trim());

                    // 线下服务字符串，用空格隔开
                    StringBuilder offlineBuilder = new StringBuilder();
                    for (Map.Entry<String, Boolean> flag : offlineSelection.entrySet()) {
                        if (flag.getValue()) {
                            offlineBuilder.append(flag.getKey());
                            offlineBuilder.append(" ");
                        }
                    }
                    Log.i("zhangsanxxxx", "offline service: " + offlineBuilder.toString().trim());

                    Intent intent = new Intent();
                    intent.putExtra("online_service", onlineBuilder.toString().trim());
                    intent.putExtra("offline_service", offlineBuilder.toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        }
    };

    /**
     * Either service string may be null, which makes that grid start fully checked.
     */
    public static Intent createIntent(Context context, String onlineService, String offlineService) {
        Intent temp = new Intent(context, RentRangeActivity.class);
        temp.putExtra("online_service", onlineService);
        temp.putExtra("offline_service", offlineService);
        return temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rent_range_activity);

        onlineServiceParam = this.getIntent().getStringExtra("online_service");
        offlineServiceParam = this.getIntent().getStringExtra("offline_service");

        onlineGridView = (PhotoGridView) findViewById(R.id.rent_range_activity_online_gridview);
        offlineGridView = (PhotoGridView) findViewById(R.id.rent_range_activity_offline_gridview);
        okButton = (TextView) findViewById(R.id.rent_range_activity_ok_button);
        okButton.setOnClickListener(okClickListener);

        // 获取字符串数组
        onlineServices = getResources().getStringArray(R.array.rent_range_activity_online_service);
        offlineServices = getResources().getStringArray(R.array.rent_range_activity_offline_service);

        // 初始化网格控件
        onlineAdapter = new TaSpaceActivityRentRangeAdapter(this, onlineGridView, Arrays.asList(onlineServices));
        // 选择模式为多选
        onlineGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        // This listener must be set before any setItemChecked(true): in modal mode the list starts
        // an action mode through it and throws IllegalStateException if none is set. Returning
        // false from onCreateActionMode aborts that mode, so checking items shows no contextual
        // bar.
        onlineGridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode arg0, int arg1, long arg2, boolean arg3) {

            }

            @Override
            public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode arg0, Menu arg1) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode arg0, MenuItem arg1) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode arg0) {

            }
        });

        onlineGridView.setAdapter(onlineAdapter);

        // 解析传入的服务参数
        Map<String, Boolean> playTyeValue = null;
        if (onlineServiceParam != null) {

            String[] items = null;
            try {
                // Splitting on single spaces: "A C" marks A and C, extra spaces produce empty
                // entries that match no name, and an empty string unchecks every item. Duplicate
                // names collapse into one key.
                items = onlineServiceParam.split(" ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (items != null) {
                playTyeValue = new HashMap<String, Boolean>();
                for (int i = 0; i < items.length; i++) {
                    playTyeValue.put(items[i], true);
                }
            }
        }
        // Example: with the array A, B, C and the param "A C", A and C are checked and B is
        // unchecked. With a null param, all three are checked. The map and the grid are set
        // together so that they agree.
        for (int i = 0; i < onlineServices.length; i++) {
            boolean flag = true;
            if (onlineServiceParam != null) {
                if (playTyeValue != null && playTyeValue.containsKey(onlineServices[i])) {
                    flag = true;
                    onlineSelection.put(onlineServices[i], true);
                } else {
                    flag = false;
                    onlineSelection.put(onlineServices[i], false);
                }
            } else {
                flag = true;
                onlineSelection.put(onlineServices[i], true);
            }
            onlineGridView.setItemChecked(i, flag);
        }

        onlineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the grid's check and mirrors it into the selection map, which is what the
                // OK button reads. notifyDataSetChanged then redraws the cell in its new colours.
                boolean flag = onlineGridView.isItemChecked(position);
                onlineGridView.setItemChecked(position, !flag);
                onlineSelection.put(onlineServices[position], !flag);
                ((TaSpaceActivityRentRangeAdapter) parent.getAdapter()).notifyDataSetChanged();
            }

        });

        // 初始化网格控件
        offlineAdapter = new TaSpaceActivityRentRangeAdapter(this, offlineGridView, Arrays.asList(offlineServices));
        // 选择模式为多选
        offlineGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        offlineGridView.setAdapter(offlineAdapter);

        // Set before the setItemChecked loop below for the same reason as the online grid's
        // listener.
        offlineGridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode arg0, int arg1, long arg2, boolean arg3) {

            }

            @Override
            public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode arg0, Menu arg1) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode arg0, MenuItem arg1) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode arg0) {

            }
        });

        // 解析传入的服务参数
        if (offlineServiceParam != null) {
            String[] items = null;
            try {
                items = offlineServiceParam.split(" ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (items != null) {
                // Only replaced when an offline string was given. Otherwise the loop below ignores
                // the map, because a null param checks everything.
                playTyeValue = new HashMap<String, Boolean>();
                for (int i = 0; i < items.length; i++) {
                    playTyeValue.put(items[i], true);
                }
            }
        }


        for (int i = 0; i < offlineServices.length; i++) {
            boolean flag = true;
            if (offlineServiceParam != null) {
                if (playTyeValue != null && playTyeValue.containsKey(offlineServices[i])) {
                    flag = true;
                    offlineSelection.put(offlineServices[i], true);
                } else {
                    flag = false;
                    offlineSelection.put(offlineServices[i], false);
                }
            } else {
                flag = true;
                offlineSelection.put(offlineServices[i], true);
            }


            offlineGridView.setItemChecked(i, flag);
        }

        // Same toggle as the online grid, acting on the offline grid and its map.
        offlineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean flag = offlineGridView.isItemChecked(position);
                offlineGridView.setItemChecked(position, !flag);
                offlineSelection.put(offlineServices[position], !flag);
                ((TaSpaceActivityRentRangeAdapter) parent.getAdapter()).notifyDataSetChanged();
            }

        });
    }

    /* 网格定制类适配器 */
    public static class TaSpaceActivityRentRangeAdapter extends BaseAdapter {

        private List<String> items = null;

        private LayoutInflater inflater = null;

        /**
         * 网格控件
         */
        private GridView gridView = null;

        /**
         * 选中网格项文本颜色
         */
        private int selectedTextColor;

        /**
         * 非选中网格项文本颜色
         */
        private int unselectedTextColor;

        public TaSpaceActivityRentRangeAdapter(Context context, GridView gridView, List<String> list) {
            this.gridView = gridView;
            this.items = list;

            // 初始化默认文本颜色
            selectedTextColor = context.getResources().getColor(R.color.rent_range_activity_grid_item_text_press_color);
            unselectedTextColor = context.getResources().getColor(R.color.discovery_activity_tab_textcolor);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 cells, so getItem and getView are never called on it.
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Recycled cells reuse the ViewHolder stored in their tag, which avoids repeated
            // findViewById calls. Inflating with a null parent means the item layout's own layout
            // params are not applied from a parent.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.rent_range_activity_grid_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.rent_range_activity_grid_item_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both the background and the text colour are set on every branch, so a recycled cell
            // never keeps a previous position's style.
            if (gridView.isItemChecked(index)) {
                holder.textView.setBackgroundResource(R.drawable.rent_range_activity_grid_item_shape);
                holder.textView.setTextColor(selectedTextColor);
            } else {
                holder.textView.setBackgroundResource(R.drawable.rent_range_activity_grid_item_unselect_shape);
                holder.textView.setTextColor(unselectedTextColor);
            }

            holder.textView.setText(items.get(index));

            return convertView;
        }

        static class ViewHolder {
            TextView textView;
        }
    }
}
