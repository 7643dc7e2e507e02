/*
 * Empty activity, kept only as the camera tile's target.
 */
package com.syvolin.chuangshi;

import android.app.Activity;

public class CameraVideoActivity extends Activity {
}
