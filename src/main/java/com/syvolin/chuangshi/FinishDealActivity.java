/*
 * Empty activity, kept only as the works tile's target.
 */
package com.syvolin.chuangshi;

import android.app.Activity;

public class FinishDealActivity extends Activity {
}
