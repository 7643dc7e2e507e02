/*
 * Empty activity, kept only as a screen the menu can open.
 */
package com.syvolin.chuangshi;

import android.app.Activity;

public class AppRecommendActivity extends Activity {
}
