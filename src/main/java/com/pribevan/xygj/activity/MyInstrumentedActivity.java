/*
 * An empty FragmentActivity subclass with no members of its own.
 */
package com.pribevan.xygj.activity;

import android.support.v4.app.FragmentActivity;

public class MyInstrumentedActivity extends FragmentActivity{

}
