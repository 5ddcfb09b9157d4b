/*
 * Opens a URL inside the app under a title bar. newIntent stores the "url" and "title" extras, and
 * onCreate sets the layout, then runs initArgs before initView, because initView needs the title
 * for the bar and the URL for the WebView. Only the title bar's back button is handled, and it
 * closes the screen.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galmevia.autoparking.R;

/**
 * 应用内网页：在标题栏下显示url对应的页面（用户服务协议、用户操作指南、提现说明）
 */
public class WebViewMainActivity extends BaseActivity {

    private WebView webView;

    private String url;
    private String title;

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewMainActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_main);
        // Must come before initView: title and url stay null until initArgs reads them.
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, title);

        webView = (WebView) findViewById(R.id.act_web_view_main_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is matched; any other click does nothing.
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
        }
    }
}
