/*
 * Shows a visitor pass: reads the visitor details passed in the starting Intent, sends a signed
 * request to the property backend, checks the signature of the reply, and turns the returned visit
 * id into a QR code that it shows with its expiry time. initWidgetActions starts the request and
 * then binds the views; onHttpSuccess uses the encryptManager that toReqNet prepared, then passes
 * the reply to initBitmap. initBitmap fills codeBit and codePath. These are the shared state that
 * the save dialog, the WeChat share and the QQ share later read. The user can save the code as a
 * new file on external storage or send it to WeChat or QQ from a popup menu.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsVistorAuthShare;
import com.pribevan.xygj.dao.ResponseParamsVisitorAuthShare;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.popwindow.WXSharePopupWindow;
import com.pribevan.xygj.util.ImageUtils;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.util.ViewUtil;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc 访客通行二维码分享
 *
 */
public class VisitorAuthShareActivity extends BaseFragmentActivity implements View.OnClickListener,
		IWXAPIEventHandler{

	/**
	 * Appended after the "/.FlashAPPSICON/" directory in initImagePath to name the copied welcome
	 * drawable.
	 */
	public static final String FILE_NAME = "/welcome.jpg";
	public static final String SAVEPATH = "pic.jgp";
	//返回按钮
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	//微信分享
	private LinearLayout share_to_friend_line;
	//保存到本地
	private LinearLayout save_to_local_line;
	private LinearLayout back_first_page;
	private ImageView visitor_twocode_iv;
	//缓存二维码
	private Bitmap codeBit;
	private Bitmap codeBit2;
	//失效时间
	private TextView create_time_tv;
	//资源图片本地路径
	public static String TEST_IMAGE;
	//二维码包含内容
	private String contentString;
	//房屋ID
	private String roomId;
	//访问人数
	private String visitorCount;
	//访客姓名
	private String visitorName;
	//访客电话
	private String visitorPhone;
	//通行形式
	private String sex;
	//弹出框
	private WXSharePopupWindow menuWindow;
	//微信的api
	private IWXAPI api;
	/**
	 * QQ SDK entry point created in initView and used only by onClickShare.
	 */
	private Tencent mTencent;
	/**
	 * Absolute path returned by saveToPhone once a verified reply produced a QR code; null before
	 * that, and sent to QQ as the local image to share.
	 */
	private String codePath;
	//分享标题
	private String shareTitle = "";
	//加密管理者
	private EncryptManager encryptManager;
	/**
	 * Log tag for toReqNet and saveToPhone.
	 */
	private String TAG = "PropertyMoneyActivity";
	@Override
	protected void initData() {
		// The caller must put a Bundle under "VisitorAuth"; getBundleExtra returns null otherwise
		// and the next line throws. The bundle keys do not match the fields: "houseName" carries
		// the room id and "housenum" the visitor count.
		Bundle bundle = getIntent().getBundleExtra("VisitorAuth");
		roomId = bundle.getString("houseName");
		 visitorCount = bundle.getString("housenum");
		 visitorName = bundle.getString("housName");
		 visitorPhone = bundle.getString("housPhoneNum");
		 sex = bundle.getString("sex");//sex表示发送的是通行形式

	}		
		
	@Override
	protected void initView() {
		setContentView(R.layout.activity_visitor_share);
		//腾讯
		mTencent =Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

	}	
	
	@Override
	protected void initWidgetActions() {
		//接口调用
		toReqNet(roomId, visitorCount, visitorName,visitorPhone, sex );
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("访客通行");
		back_first_page = (LinearLayout) findViewById(R.id.back_first_page);
		share_to_friend_line = (LinearLayout) findViewById(R.id.share_to_friend_line);
		save_to_local_line = (LinearLayout) findViewById(R.id.save_to_local_line);
		visitor_twocode_iv = (ImageView) findViewById(R.id.visitor_twocode_iv);
		create_time_tv = (TextView) findViewById(R.id.create_time_tv);
		setListener();
		//微信的初始化
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		regToWx();
	}
	
	private void setListener(){
		action_bar_left.setOnClickListener(this);
		back_first_page.setOnClickListener(this);
		share_to_friend_line.setOnClickListener(this);
		save_to_local_line.setOnClickListener(this);
	
	}
	
	@Override
	public void onClick(View v) {
		// Only the back_first_page branch uses this Intent.
		Intent inte = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			this.finish();
			break;
			case R.id.save_to_local_line:
				showDialog();
			break;
		case R.id.share_to_friend_line:
			// A new popup is built on each accepted tap and replaces menuWindow, which
			// itemsOnClick dismisses; it is skipped while ViewUtil.isFastClick() reports true.
			if (! ViewUtil.isFastClick()) {
				menuWindow = new WXSharePopupWindow(VisitorAuthShareActivity.this, itemsOnClick);
				menuWindow.showAtLocation((View) VisitorAuthShareActivity.this.findViewById(R.id.activity_visitor_auth_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
			break;
		case R.id.back_first_page:
			// Opens HomeActivity without finishing this screen, so it stays on the back stack.
			inte.setClass(VisitorAuthShareActivity.this, HomeActivity.class);
			startActivity(inte);
			break;
		default:
			break;
		}
	}

	
    /**
     * Chooses external storage when it is mounted, and the app files directory otherwise. It
     * writes the welcome_01 drawable there as a quality-100 JPEG and records the path in
     * TEST_IMAGE. Any Throwable resets TEST_IMAGE to null.
     */
    private void initImagePath() {
        try {
        	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
    				&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.FlashAPPSICON/" + FILE_NAME;
    		} else {
				TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath() + "/.FlashAPPSICON/" + FILE_NAME;
    		}
    	File file = new File(TEST_IMAGE);
        	// The parent directory must exist before FileOutputStream can open the file.
        	if(!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
			Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.welcome_01);
        	FileOutputStream fos = new FileOutputStream(file);
        	pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        }catch(Throwable e){
          e.printStackTrace();
            TEST_IMAGE = null;
        }
    }
	
	
	/**
	 * Asks before saving; setCancelable(false) means only the two buttons can close the dialog.
	 */
	private  void  showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否保存图片到本地");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Saves codeBit, the scaled QR code; it is null until a verified reply arrives,
				// and storeInSD reports that case with a toast.
				storeInSD(codeBit);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

    /**
     * Writes the bitmap into <external storage>/code_image/ under the current time in milliseconds
     * plus ".jpeg", so each save creates a separate file. mkdir creates only the last directory
     * level.
     */
    private void storeInSD(Bitmap bigImg) { 
       if (bigImg == null) {
            Toast.makeText(this, "合成错误", Toast.LENGTH_SHORT).show();
       } else if (getSDPath() == null) {
            //提示用户插入SD卡
            Toast.makeText(this, "没有内存卡", Toast.LENGTH_SHORT).show();
        } else {
            //文件对像
            File file = new File(getSDPath() + File.separator + "code_image/");
            //如果文件不存在，则创建
            if (!file.exists())
                file.mkdir();

            //文件名称
            String fileName = System.currentTimeMillis() + ".jpeg";
            //创建文件
            File downLoadFile = new File(file, fileName);
            
            // JPEG quality 0 below means maximum compression and the lowest image quality.
            try {
                //创建文件
                downLoadFile.createNewFile();
                //创建要写入文件的对像
                FileOutputStream fos = new FileOutputStream(downLoadFile);
                //把Bitmap对像解析成流
                bigImg.compress(Bitmap.CompressFormat.JPEG, 0, fos);
                //写入文件
                fos.flush();
                fos.close();
                //保存成功提示用户
                Toast.makeText(this, "图片已保存到本地相册" + getSDPath() + File.separator + "code_image/" + fileName,
                        Toast.LENGTH_LONG).show();
                
            } catch (FileNotFoundException e) {
            	Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            	e.printStackTrace();
                
            } catch (IOException e) {
            	Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            	e.printStackTrace();
            }
        }
    }
    
    
    /**
     * Both save locations are built from this root, the external storage directory as a string.
     */
    private  String getSDPath(){
    	return Environment.getExternalStorageDirectory().toString();
    }
	
    
    /**
     * Encodes the visit id as a QR code at size 224 and scales it by 1.5, so a 224-pixel code
     * becomes 336 by 336. It then writes the code to disk through saveToPhone and shows it. A
     * blank or whitespace id produces no code, and the null check below then also shows the error
     * when no earlier code exists.
     */
    private void initBitmap(ResponseParamsVisitorAuthShare response){    	  	
		try {
			//接口返回二维码内容
			contentString= response.getVisitId();
		
			if (contentString!= null && contentString.trim().length() > 0) {
				codeBit = EncodingHandler.createQRCode(contentString, 224);
			} else {
				Toast.makeText(VisitorAuthShareActivity.this, "合成错误", Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if (codeBit == null) {
			Toast.makeText(VisitorAuthShareActivity.this, "合成错误", Toast.LENGTH_SHORT).show();
		}else {
			//二维码大小
			Matrix matrix = new Matrix();
			// Scale factor 1.5 on both axes: for example 224 × 1.5 = 336 pixels per side;
			// filtering is on via the last createBitmap argument.
			matrix.postScale(1.5f, 1.5f);
			codeBit = Bitmap.createBitmap(codeBit, 0, 0,codeBit.getWidth(), codeBit.getHeight(), matrix, true);
			// codePath is recorded before display so the QQ share can point at the written file.
			codePath = saveToPhone(codeBit);
			visitor_twocode_iv.setImageBitmap(codeBit);
		}
    }
	
	
	
	/**
	 * Network callbacks for the visitor request: start shows the loading dialog and every other
	 * outcome hides it first.
	 */
	private HttpsHandler visitorHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// Expects msg.obj to be non-null; toString on null would throw here and in
			// onHttpSessionTimeOut.
			Toast.makeText(VisitorAuthShareActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String msgStr = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(msgStr,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String msgStr = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			ResponseParamsVisitorAuthShare response = gson.fromJson(msgStr,
					ResponseParamsVisitorAuthShare.class);
			// respsign_1009 is a comma-separated list of signed field names; together with the
			// four reply values in the map it lets verifyMobRequestSign check the reply's sign.
			String[] params = SignUtil.respsign_1009.split(",");
			// 封装参数
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean checkResult = false;
			try {
				// Relies on the encryptManager initialised in toReqNet; any exception ends the
				// callback without a message or a QR code.
				checkResult = encryptManager
					.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!checkResult) {

				Toast.makeText(VisitorAuthShareActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				initBitmap(response);
				create_time_tv.setText("失效时间："+response.getFailTime());
				// Cleared only after a verified reply; toReqNet fetches and initialises a fresh
				// manager before each request.
				encryptManager = null;
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(VisitorAuthShareActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

	};
	
	/**
	 * Gets and initialises an EncryptManager, builds the request through RequestParamesUtil, and
	 * signs twelve named request values with the field list in resqsign_1009. It then serialises
	 * the request to JSON and sends it through visitorHandler. If encryption setup or signing
	 * fails, nothing is sent.
	 */
	public void toReqNet(String roomId,String visitorCount,String visitorName,String visitorPhone,String sex ) {
		//封装加密管理者
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(VisitorAuthShareActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsVistorAuthShare request = RequestParamesUtil
			.getVisitorShare(app, encryptManager, roomId,  visitorCount,  visitorName,  visitorPhone,  sex );
		// mobKey must be set before the map is built because it is one of the signed values.
		request.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_1009.split(",");
		// 封装参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP",request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("roomList",request.getRoomList());
		map.put("visitor",request.getVisitor());
		map.put("visitorName",request.getVisitorName());
		map.put("sex",request.getSex());
		map.put("visitorNum",request.getVisitorNum());
		map.put("userId",request.getUserId());
		try {
			// The sign is computed after every map value is in place and set before serialisation
			// so it travels in the JSON.
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// Despite its name, request_url holds the JSON body, which the handler pairs with the
		// reqJson endpoint.
		String request_url = gson.toJson(request);
		visitorHandler.getHttpsResponse(this,
				"https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,
				false);
	
	}	
	
	//保存到手机
	public String saveToPhone(Bitmap bit){
        // Always writes to the fixed file code_image/code.jpg, deleting any earlier copy, and
        // returns its path whether or not the write worked; write errors are only printed.
        Log.e(TAG, "保存图片");
        File f = new File(getSDPath() + File.separator + "code_image/", "code.jpg");
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality argument 0 has no effect even though the file is
            // named .jpg.
            bit.compress(Bitmap.CompressFormat.PNG, 0, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
       return f.getAbsolutePath();
    }

	
	/**
	 * 分享
	 * 传递参数
	 */
	public void  toShare(String shareTitle,String shareMemo,Bitmap  shareBitmap) {

	// Builds an image message for WeChat: the full bitmap as image data and a thumbnail. shareMemo
	// is not read, and the request uses the fixed transaction "imgcode".
	WXImageObject webimg=new WXImageObject();
	WXMediaMessage msg = new WXMediaMessage(webimg);
	//对标题重新赋值
	msg.title=shareTitle;
	webimg.imageData =ImageUtils.bmpToByteArray(shareBitmap);
	// setThumbImage fills thumbData from the half-size copy; when shareBitmap is non-null the
	// block below replaces it with the full-size bytes.
	msg.setThumbImage(small(shareBitmap));
	if (shareBitmap != null) {
		msg.thumbData = ImageUtils.bmpToByteArray(shareBitmap);
	}
	SendMessageToWX.Req req = new SendMessageToWX.Req();
	req.transaction = "imgcode";
	req.message = msg;
	// WXSceneSession sends to a single chat rather than to Moments.
	req.scene = SendMessageToWX.Req.WXSceneSession;
	api.sendReq(req);
   }
	/**
	 * WeChat request and response callbacks are accepted but ignored.
	 */
	@Override
	public void onReq(BaseReq arg0) {
		
	}
	@Override
	public void onResp(BaseResp arg0) {
		
	}

    /**
     * Registers the app id with WeChat so later sendReq calls through api are accepted.
     */
    private void regToWx(){
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

    }
    /**
     * Appends the current time in milliseconds to type, for example "img" with 12345 gives
     * "img12345"; a null type yields the number alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    
/**	
     * 给图片加上纯色背景
     * @param color
     * @param originBitmap
     * @return
     */
    public Bitmap drawBg4Bitmap(int color, Bitmap originBitmap) {
        // Creates a bitmap of the same size and config, fills it with color, and draws the
        // original on top, so transparent pixels show the color. Because the same Paint is used
        // for both draws, a translucent color also lowers the original's opacity.
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, originBitmap.getWidth(), originBitmap.getHeight(), paint);
        canvas.drawBitmap(originBitmap, 0, 0, paint);
        return bitmap;
    }
    

/**
 * 缩小图片
 * @param bitmap
 * @return
 */
	private Bitmap small(Bitmap bitmap) {   
		// Halves both sides with filtering, for example 336 by 336 becomes 168 by 168.
		Matrix matrix = new Matrix();    
		matrix.postScale(0.5f, 0.5f); //长和宽放大缩小的比例    
		return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	} 	
	
	private  View.OnClickListener  itemsOnClick  = new View.OnClickListener() {
		public void onClick(View v ) {
			// The popup closes first, whichever item was tapped.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.share_wxchat:
				if (codeBit == null) {
					Toast.makeText(VisitorAuthShareActivity.this, "合成错误", Toast.LENGTH_SHORT).show();
				} else if (! ViewUtil.isFastClick()) {
					try {
						// Shares a freshly encoded code at size 224 rather than the 1.5-scaled
						// codeBit; if encoding fails, codeBit2 keeps its previous value.
						codeBit2 = EncodingHandler.createQRCode(contentString, 224);
					} catch (WriterException e) {
						e.printStackTrace();
					}
					toShare("扫一扫", "扫一扫", codeBit2);
				}
			break;
			case R.id.share_qq:
				// This branch does not check codeBit; codePath stays null until initBitmap has
				// saved a code.
				onClickShare("扫一扫");
				break;
			default:
				break;
			}
		}

		
	};
	
	/**
	 * Builds the Bundle for Tencent.shareToQQ with the title and the saved code's local path;
	 * results go to a new BaseUiListener.
	 */
	private void onClickShare(String title) {
        Bundle params = new Bundle();
        // 5 表示纯图片分享
        params.putInt("req_type", 5);
        params.putString("title", title);
        // The image path must point to a file already written by saveToPhone.
        params.putString("imageLocalUrl", codePath);
        mTencent.shareToQQ(this, params, new BaseUiListener());
   }
	
	 /**
	  * QQ share callbacks: completion prints the response to standard output, errors are logged
	  * with their message, and cancel does nothing; doComplete is not called by onComplete.
	  */
	 private class BaseUiListener implements IUiListener {
	    	
	        public void onComplete(Object response) {
	            System.out.println(response);
	        }

	        protected void doComplete(JSONObject values) {

	        }

	        public void onError(UiError e) {
	        	 Log.e("QQshare",e.errorMessage);
	        }

	        public void onCancel() {

	        }
	    }
}
