/*
 * Lays out the share screen and sends the click on its single button to shareWechatFriends,
 * passing fixed text and the image path constant from VisitorAuthShareActivity.
 */
package com.pribevan.xygj.activity;

import android.view.View;
import android.widget.Button;

import com.pribevan.xygj.R;

public class ShareActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button share_to_weixin_btn;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_share);
	}

	@Override
	protected void initWidgetActions() {
		share_to_weixin_btn = (Button) findViewById(R.id.share_to_weixin_btn);
		share_to_weixin_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_to_weixin_btn:
			//设置内容和图片
			shareWechatFriends("微信朋友圈的分享内容", VisitorAuthShareActivity.TEST_IMAGE);
			break;

		default:
			break;
		}
	}
	
	public void shareWechatFriends(String content,String imgpath){
	}

}
