/*
 * Empty activity, opened by the menu after photo editing is allowed.
 */
package com.syvolin.imageedit.activity;

import android.app.Activity;

public class MainPuzzleActivity extends Activity {
}
