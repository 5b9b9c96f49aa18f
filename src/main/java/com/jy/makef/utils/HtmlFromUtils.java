/*
 * Shows an HTML string as styled text in a TextView, choosing the fromHtml overload by API level;
 * the activity argument is not read.
 */
package com.jy.makef.utils;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

/**
 * 把 html 文本显示到 TextView（不加载图片）
 */
public class HtmlFromUtils {

    /**
     * A null html leaves the view empty.
     */
    public static void setTextFromHtml(Activity activity, TextView textView, String html) {
        if (html == null) {
            textView.setText("");
            return;
        }
        // From Android N the flags overload is used, and LEGACY mode keeps the same paragraph
        // handling as the old one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }
}
