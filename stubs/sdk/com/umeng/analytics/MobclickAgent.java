// Stand-in for the analytics SDK: nothing is counted here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Empty here, whereas the real SDK records a session.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
