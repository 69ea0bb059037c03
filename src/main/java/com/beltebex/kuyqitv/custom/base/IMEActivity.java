/*
 * A plain Activity subclass with no behavior of its own.
 */
package com.beltebex.kuyqitv.custom.base;

import android.app.Activity;

public class IMEActivity extends Activity {
}
