/*
 * Shows short or long Toast messages from either a string resource ID or text, skipping empty
 * text.
 */
package com.pribevan.xygj.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * UI工具类
 */
public class UiKitUtil {

    /**
     * 短时间Toast消息
     */
    public static void showShortToast(Context context, int resId) {
        // getString throws Resources.NotFoundException for an unknown ID. Delegating to the text
        // overload makes the resolved string go through the same emptiness check.
        String msg = context.getString(resId);
        showShortToast(context, msg);
    }

    /**
     * 短时间Toast消息
     */

    public static void showShortToast(Context context, CharSequence msg) {
        // Null or zero-length text shows nothing and fails silently.
        if (! TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 长时间Toast消息
     */

    public static void showLongToast(Context context, int resId) {
        String msg = context.getString(resId);
        showLongToast(context, msg);
    }

    /**
     * 长时间显示Toast消息
     */
    public static void showLongToast(Context context, CharSequence msg) {
        // The same silent skip applies here. Only the duration constant differs from the short
        // variant.
        if (! TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }


}
