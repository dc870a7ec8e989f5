// Stand-in for the Umeng feedback client's layout lookup: the id of its conversation layout in
// the app's resources.
package com.umeng.fb.f;

import android.content.Context;

public class e {
    public static int a(Context context) {
        return context.getResources().getIdentifier("umeng_fb_activity_conversation", "layout",
                context.getPackageName());
    }
}
