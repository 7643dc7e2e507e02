/*
 * Empty activity, kept only as a menu tile's target.
 */
package com.syvolin.chuangshi;

import android.app.Activity;

public class VideoDealActivity extends Activity {
}
