// Stand-in for the Umeng feedback client: its own conversation screen, named but never started
// by the app (FeedbackActivity hosts FeedbackFragment itself).
package com.umeng.fb;

import android.app.Activity;

public class ConversationActivity extends Activity {
}
