/*
 * Shared base for the repair, complaint and praise forms. A subclass sets typePicker and typeKey
 * in initData and its layout in initView. initWidgetActions then wires the title, description
 * hint, optional type row and three picture slots. A picked picture is copied into the cache
 * directory and remembered in pictures by slot. Commit checks that the description is not empty
 * and calls the subclass's submit, which builds the request and calls post. post signs the request
 * and uploads its JSON together with the three slot files.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseRequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * 在线报修、投诉物业、表扬物业共用：可选的类型、描述、最多三张相册图片，签名后连同图片以
 * postHttp 提交，成功后提示并关闭。
 */
public abstract class PictureSubmitActivity extends BaseRequestActivity implements
		View.OnClickListener {

	private static final int SELECT_TYPE = 1;
	/**
	 * Slot i uses request code 100 + i, so slot 2 returns 102, and onActivityResult recovers index
	 * 2 by subtracting.
	 */
	private static final int PICK_PICTURE = 100;

	/** 类型选择界面及其返回类型编号的 extra 名；没有类型的界面保持 null */
	protected Class<?> typePicker;
	protected String typeKey;
	/** 选中的类型编号 */
	protected String type;

	private EditText description_et;
	private TextView type_tv;
	private ImageView[] picture_iv = new ImageView[3];
	/**
	 * Null for an empty slot; all three are passed to postHttp as they stand.
	 */
	private File[] pictures = new File[3];

	/** 标题 */
	protected abstract String getTitleText();

	/** 描述的提示，描述为空时也用它提醒 */
	protected abstract String getDescriptionHint();

	/** 检查类型、构造请求并调用 post；description 不为空 */
	protected abstract void submit(String description);

	@Override
	protected void initWidgetActions() {
		((TextView) findViewById(R.id.action_bar_title)).setText(getTitleText());
		findViewById(R.id.action_bar_left).setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);
		description_et = (EditText) findViewById(R.id.description_et);
		description_et.setHint(getDescriptionHint());
		// The type row is wired only when the subclass set a picker; otherwise type_tv stays null.
		if (typePicker != null) {
			type_tv = (TextView) findViewById(R.id.type_tv);
			findViewById(R.id.type_ll).setOnClickListener(this);
		}
		int[] ids = { R.id.picture_iv_0, R.id.picture_iv_1, R.id.picture_iv_2 };
		for (int i = 0; i < ids.length; i++) {
			picture_iv[i] = (ImageView) findViewById(ids[i]);
			picture_iv[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.type_ll:
			startActivityForResult(new Intent(this, typePicker), SELECT_TYPE);
			break;
		case R.id.commit_btn:
			String description = description_et.getText().toString().trim();
			if (StringUtil.isEmpty(description)) {
				Toast.makeText(this, getDescriptionHint(), Toast.LENGTH_SHORT).show();
			} else {
				submit(description);
			}
			break;
		default:
			// Any other click is matched against the three picture slots to pick the request code.
			for (int i = 0; i < picture_iv.length; i++) {
				if (v == picture_iv[i]) {
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PICTURE + i);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result changes nothing, so the earlier type or picture is kept.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == SELECT_TYPE) {
			// The type is read with the subclass's extra name, and the display text from
			// "typeName".
			type = data.getStringExtra(typeKey);
			type_tv.setText(data.getStringExtra("typeName"));
			return;
		}
		int index = requestCode - PICK_PICTURE;
		// Codes outside 100 to 102 are ignored.
		if (index < 0 || index >= pictures.length || data.getData() == null) {
			return;
		}
		// 复制到缓存目录，postHttp 按文件上传
		File file = new File(getCacheDir(), "picture_" + index + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// The copy loop runs 8 KB at a time until read returns no more bytes.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			Log.d(TAG, "读取图片 Exception", e);
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			// On failure the slot keeps the file it had before, if any.
			return;
		}
		pictures[index] = file;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The preview is decoded at a quarter of the width and height; the uploaded file is full
		// size.
		options.inSampleSize = 4;
		picture_iv[index].setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
	}

	/** "1" 有图片，"0" 没有 */
	protected String hasPicture() {
		// Returns "1" if any slot is filled, even when only slot 2 is.
		for (File file : pictures) {
			if (file != null) {
				return "1";
			}
		}
		return "0";
	}

	/** 签名后连同图片提交，应答按 respsign 验签，通过后提示并关闭 */
	protected void post(BaseRequestParams request, Map<String, String> map,
			String resqsign, String respsign) {
		// If signing fails, nothing is uploaded.
		if (!sign(request, resqsign, map)) {
			return;
		}
		// A new handler is made for each submission with the response key the subclass passed; on
		// a verified reply it shows a toast and closes the form.
		new SignedHandler(respsign) {
			@Override
			protected void onVerified(String json) {
				Toast.makeText(PictureSubmitActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}.postHttp(PictureSubmitActivity.this,
				"http://api.example//pptMobileFront/mobFrontBusiness.do",
				new Gson().toJson(request), pictures[0], pictures[1], pictures[2]);
	}
}
