// Stand-in for the Umeng feedback client's view-id lookup: the id of the container that its
// conversation layout holds for the feedback fragment.
package com.umeng.fb.f;

import android.content.Context;

public class d {
    public static int o(Context context) {
        return context.getResources().getIdentifier("umeng_fb_container", "id",
                context.getPackageName());
    }
}
