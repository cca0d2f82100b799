/*
 * Web page with a back bar. initData reads the title and URL from the intent, initView sets the
 * layout, and initWidgetActions wires the bar and loads the page.
 */
package com.pribevan.xygj.webview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.BaseFragmentActivity;

/**
 * 通用网页：extra "title" 为标题，"url" 为要打开的地址。
 */
public class WebviewTotalActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private WebView webview;
	protected String title;
	private String url;

	/**
	 * title and url must be filled here before initWidgetActions uses them. A subclass may replace
	 * title after calling super, as WebviewLifeServiceActivity does.
	 */
	@Override
	protected void initData() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_webview_total);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText(title);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Only the bar's left area is given this listener, so any click that arrives here closes
		// the page.
		finish();
	}
}
