/*
 * Lets the user pick matching conditions from a list; each row shows a label and its current
 * choice. Tapping a row opens one shared number-picker dialog over that row's options. Choices are
 * stored in selectedValues as indices into string-array resources, where 0 is the first option.
 * The adapter is both the list's item-click listener and the dialog's OK listener, and
 * currentIndex carries the tapped row from one to the other.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;

public class ThresholdActivity extends BaseMenuActivity {


    private LayoutInflater inflater;

    private ListView listView;
    private ThresholdAdapter adapter;
    private String[] labels;
    private int[] selectedValues;
    private String noLimitText;

    private int currentIndex;

    private Dialog dialog;
    private NumberPicker picker;

    /**
     * Indexed by row position, in parallel with threshold_label_array, so it needs at least as
     * many entries as there are labels or getView goes out of bounds. An entry of 0 marks a row
     * with no picker, which always shows the no-limit text.
     */
    private static final int[] conditionValueArrays = new int[] {
        R.array.threshold_sex_values, 
        R.array.threshold_age_values, 
        R.array.threshold_constellation_values, 
        R.array.threshold_height_values,
        R.array.threshold_weight_values,
        R.array.threshold_education_values,
        0, 
        R.array.threshold_income_values
    };

    @Override
    protected
            void
            onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threshold_activity_layout);
        listView = (ListView) findViewById(android.R.id.list);
        inflater = getLayoutInflater();
        labels = getResources().getStringArray(R.array.threshold_label_array);
        noLimitText = getString(R.string.threshold_nolimit);
        // Every row starts at index 0, the first option of its array.
        selectedValues = new int[labels.length];
        adapter = new ThresholdAdapter();
        listView.setOnItemClickListener(adapter);
        listView.setAdapter(adapter);
    }

    /**
     * Rows without an array are ignored. Displayed values are cleared before the range changes and
     * set again afterwards, so one row's labels are never paired with another row's range in the
     * reused picker.
     */
    private void showPicker(int index) {
        int arrayResId = conditionValueArrays[index];
        if (arrayResId != 0) {
            currentIndex = index;
            ensureDialog();
            picker.setDisplayedValues(null);
            String[] displayValues = getResources().getStringArray(arrayResId);
            picker.setMinValue(0);
            // The range runs from 0 to length-1, so the picker value is an index into the array; a
            // 5-item array gives 0 to 4.
            picker.setMaxValue(displayValues.length - 1);
            picker.setDisplayedValues(displayValues);
            picker.setValue(selectedValues[index]);
            dialog.setTitle(labels[index]);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Built once and then reused. The positive button calls the adapter's onClick, which reads
     * picker; cancel leaves selectedValues unchanged, and touches outside don't dismiss the
     * dialog.
     */
    private void ensureDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View customView = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
            NumberPicker picker = (NumberPicker) customView.findViewById(R.id.dialog_numberpicker);
            /*
             * 防止说NumberPicker弹出的时候键盘会跟着弹出来的问题。
             */
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            builder.setTitle(R.string.apply_wish_select_reason)
                    .setView(customView)
                    .setPositiveButton(R.string.triangel_ok, adapter)
                    .setNegativeButton(R.string.triangel_cancel, null);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            this.picker = picker;
        }
    }

    /**
     * Counts the rows whose index isn't 0, then compares the current no-limit string with the copy
     * captured in onCreate and adds one when they differ.
     */
    private int countSelected() {
        int r = 0;
        for (int i = 0; i < selectedValues.length; i++) {
            if (selectedValues[i] != 0) {
                r++;
            }
        }
        return getResources().getString(R.string.threshold_nolimit).equalsIgnoreCase(noLimitText) ? r
                : r + 1;
    }

    class ThresholdAdapter extends BaseAdapter implements DialogInterface.OnClickListener,
            AdapterView.OnItemClickListener {

        @Override
        public int
                getCount() {
            return labels.length;
        }

        @Override
        public Object
                getItem(int position) {
            return labels[position];
        }

        @Override
        public long
                getItemId(int position) {
            return position;
        }

        @Override
        public View
                getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.threshold_listitem, parent, false);
            }
            TextView labelTextView = (TextView) convertView
                    .findViewById(R.id.threshold_label_textview);
            labelTextView.setText(labels[position]);
            TextView valueTextView = (TextView) convertView
                    .findViewById(R.id.threshold_value_textview);
            int selectedValue = selectedValues[position];
            int conditionValueArrayId = conditionValueArrays[position];
            if (conditionValueArrayId == 0) {
                valueTextView.setText(noLimitText);
            } else {
                // selectedValue indexes the row's array directly, because the picker range starts
                // at 0.
                valueTextView.setText(getResources().getStringArray(conditionValueArrayId)[selectedValue]);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A row that is already set can always be changed. A new row is refused once
            // countSelected reaches 3; for example, with three rows set, tapping a fourth unset
            // row only shows the limit toast.
            if (selectedValues[position] == 0 && countSelected() >= 3) {
                Toast.makeText(getApplication(), R.string.threshold_cond_exceed_limit, Toast.LENGTH_LONG)
                        .show();
            } else {
                showPicker(position);
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // currentIndex was set in showPicker before the dialog opened; the list is refreshed
            // only when the value actually changed.
            int old = selectedValues[currentIndex];
            int newValue = picker.getValue();
            if (old != newValue) {
                selectedValues[currentIndex] = newValue;
                notifyDataSetChanged();
            }
        }
    }
}
