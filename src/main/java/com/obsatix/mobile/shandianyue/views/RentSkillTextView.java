/*
 * Gives each instance a random style when it is built. A background drawable and a text color are
 * read from two parallel array resources, and both are taken from the same random index. The
 * background array must have at least one entry, and the color array must be at least as long.
 */
package com.obsatix.mobile.shandianyue.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;

public class RentSkillTextView extends TextView{

    private int[] backgroundResIds;
    private int[] textColors;

    private int skillIndex = 0;

    public RentSkillTextView(Context context) {
        this(context, null);
    }

    public RentSkillTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public RentSkillTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRandomSkill(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RentSkillTextView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyRandomSkill(context);
    }

    private void applyRandomSkill(Context context) {
        int length = 0;
        //[初始化属性资源Id数组]
        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.ta_space_activity_rent_skill_array);
        backgroundResIds = new int[backgrounds.length()];
        length = backgroundResIds.length;
        for (int i = 0; i < length; i ++) {
            // An entry that is not a resource falls back to the first skill shape drawable.
            backgroundResIds[i] = backgrounds.getResourceId(i, R.drawable.ta_space_activity_skill_shape1);
        }
        backgrounds.recycle();

        //[初始化颜色资源数组]
        TypedArray textColors = context.getResources().obtainTypedArray(R.array.ta_space_activity_rent_skill_textcolor_array);
        this.textColors = new int[textColors.length()];
        length = this.textColors.length;
        for (int i = 0; i < length; i ++) {
            this.textColors[i] = textColors.getColor(i, R.color.ta_space_activity_skill_textcolor1);
        }
        textColors.recycle();

        //[随机生成背景样式]
        skillIndex = (int) (Math.random() * backgroundResIds.length);
        Log.i("RentSkillTextView", "rentSkillIndex = " + skillIndex);
        setBackgroundResource(backgroundResIds[skillIndex]);
        // The same index selects the text color, which keeps each background paired with its
        // color.
        setTextColor(this.textColors[skillIndex]);
    }
}
