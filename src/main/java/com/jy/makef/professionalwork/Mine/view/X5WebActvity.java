/*
 * In-app web screen with no presenter: getParams_2 reads the address from the intent, initView
 * sets up a WebView with JavaScript and DOM storage, and doOperate loads the page. Each title the
 * page reports then replaces the title bar text.
 */
package com.jy.makef.professionalwork.Mine.view;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jy.makef.R;
import com.jy.makef.base.FatherActivity;
import com.jy.makef.base.presenter.BasePresenter;

/**
 * 网页：在应用内打开 key_data 传入的地址，标题取网页的标题。
 */
public class X5WebActvity extends FatherActivity {

    private String url;
    private WebView mWebView;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_x5_web;
    }

    @Override
    protected void initView() {
        // The title stays empty until the page reports its own.
        initTitleBar("");
        mWebView = findView(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on so pages that depend on scripts and
        // localStorage still work here.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs again on every page the user navigates to, so the title always follows the
                // page currently shown.
                setTitleTxt(title);
            }
        });
    }

    @Override
    protected void getParams_2() {
        // A missing key_data closes the screen.
        url = getIntent().getStringExtra("key_data");
        if (TextUtils.isEmpty(url)) {
            finish();
        }
    }

    @Override
    protected void doOperate() {
        // finish() only asks for the screen to close, so an empty address is checked again here
        // before anything is loaded.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown so its resources are released
        // together with the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
