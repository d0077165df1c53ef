/*
 * Empty activity; other screens can start it, but it defines no behaviour of its own.
 */
package com.dalvetro.mytalkingjimmy;

import android.app.Activity;

public class PlayVideoActivity extends Activity {
}
