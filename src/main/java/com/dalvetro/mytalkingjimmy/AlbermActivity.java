package com.dalvetro.mytalkingjimmy;

import android.app.Activity;

/**
 * Empty activity; the album button in TempVideoActivity starts it by class name.
 */
public class AlbermActivity extends Activity {
}
