/*
 * Stand-in for ShareSDK's one-key share panel cn.sharesdk.onekeyshare.OnekeyShare (not served):
 * collects the share content; show opens no panel here (no share platform is available) and only
 * logs what would be shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class OnekeyShare {
    private boolean disableSSO;
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private Bitmap imageData;
    private String site;
    private String siteUrl;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "分享不可用: " + title + " / " + text + (imageData != null ? " (图片)" : "") + " " + site);
    }
}
