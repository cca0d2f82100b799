/*
 * Shows one service order's details and lets the user rate it, over three signed requests to one
 * endpoint. initViews inflates the layout and sends the detail request for
 * ServiceDetailUtil.getId(). detailHandler checks the response signature, decrypts happenAmt and
 * passes the response to initSetView, which fills the text, the payment rows and up to three
 * thumbnails for each picture list. When the order state matches the service_ok string,
 * initSetView asks for the existing rating, and myProblemHandle passes it to showView. The rating
 * button sends a third request whose success handler asks for the rating again, so every request
 * builder first reassigns the shared encryptManager field.
 */
package com.pribevan.xygj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsComment;
import com.pribevan.xygj.dao.RequestParamsMyProblem;
import com.pribevan.xygj.dao.RequestParamsMyServiceOrComDetail;
import com.pribevan.xygj.dao.ResponseParamsMyProblem;
import com.pribevan.xygj.dao.ResponseParamsMyServiceOrComDetail;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.ServiceDetailUtil;
import com.pribevan.xygj.util.SignUtil;
import com.example.imagedemo.ImagePagerActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceDetailFragment extends BaseViewPagerFragment {
	private String TAG = "ComplaintDetailFragment";
	private EncryptManager encryptManager;
	/**
	 * Detail response kept by detailHandler.onHttpSuccess and read again by the rating button's
	 * click handler.
	 */
	private ResponseParamsMyServiceOrComDetail response;
	private TextView tv_pay_type;
	private TextView service_pic;
	private TextView tv_img_after;
	private LinearLayout ll_img_after;
	private LinearLayout ll_img_befor;
	private ImageView iv_line_01;
	private ImageView iv_line_02;
	private LinearLayout ll_pay_num;
	private LinearLayout ll_pay_type;
	private Button comment_btn;
	private EditText comment_edt;
	private RadioGroup rg_RadioGroup;
	private View view;
	private ResponseParamsMyProblem responsePro;
	/**
	 * Decrypted from the detail response only when that response carries a happenAmt; otherwise it
	 * keeps its earlier value (null at first) and initSetView writes that value to the fee text
	 * unchanged.
	 */
	private String happenAmt;//金额
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	
	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		// Shared by every displayImage call in initSetView, so all six thumbnails are cached in
		// memory and on disk and scaled the same way.
		avatarOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer()) //避免一闪而过
		.imageScaleType(ImageScaleType.EXACTLY) //避免默认的拉伸
		.build();//设置图片显示相关参数
	}

	@Override
	protected View initViews(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to
		// container itself.
		view = inflater.inflate(R.layout.fragment_service_detail, container,false);
		
		service_pic = (TextView)view.findViewById(R.id.service_pic);
		tv_img_after = (TextView)view.findViewById(R.id.tv_img_after);
		ll_img_after = (LinearLayout)view.findViewById(R.id.ll_img_after);
		ll_img_befor = (LinearLayout)view.findViewById(R.id.ll_img_befor);
		iv_line_01 = (ImageView)view.findViewById(R.id.iv_line_01);
		iv_line_02 = (ImageView)view.findViewById(R.id.iv_line_02);
		
		ll_pay_num = (LinearLayout)view.findViewById(R.id.ll_pay_num);
		ll_pay_type = (LinearLayout)view.findViewById(R.id.ll_pay_type);
		tv_pay_type = (TextView) view.findViewById(R.id.tv_pay_type);
		// The detail request goes out before the rating widgets are looked up. Its success path
		// reaches initSetView, which reads view, tv_pay_type, the ll_ rows and both iv_line
		// images, so those fields must be assigned above this call. The two "1" arguments become
		// the request's type and userType.
		toReqNet(ServiceDetailUtil.getId(), "1","1");
		
		comment_btn = (Button) view.findViewById(R.id.comment_btn);
		/** 评价 */
			comment_btn = (Button) view.findViewById(R.id.comment_btn);
			rg_RadioGroup = (RadioGroup) view.findViewById(R.id.rg_RadioGroup);//评价的radioButton
			comment_edt = (EditText) view.findViewById(R.id.comment_edt);//评价内容
		
		// The listener reads rg_RadioGroup and comment_edt when clicked, so both must be assigned
		// before this point.
		setOnclickListener();
		return view;
	}
	
	/**
	 * 显示客户的抱怨
	 */
	protected void showView(ResponseParamsMyProblem response) {
		//判断是否评价过
		if (TextUtils.equals("0",response.getScore())) {
			// A score of exactly "0" hides only the block for an existing rating; the rating form
			// keeps whatever visibility initSetView gave it.
			view.findViewById(R.id.ll_comment_myproblem).setVisibility(View.GONE);
		}else {
			// Any other score, including null because TextUtils.equals("0", null) is false, swaps
			// the rating form for the existing rating's score, comment and time.
			view.findViewById(R.id.ll_comment_problem).setVisibility(View.GONE);
			view.findViewById(R.id.ll_comment_myproblem).setVisibility(View.VISIBLE);
			TextView tv_my_score = (TextView) view.findViewById(R.id.tv_my_score);
			TextView tv_my_comment = (TextView) view.findViewById(R.id.tv_my_comment);
			TextView tv_my_commenttime = (TextView) view.findViewById(R.id.tv_my_commenttime);
			
			// StringBuilder turns a null score into the text "null" rather than throwing.
			tv_my_score.setText(new StringBuilder().append(response.getScore()).toString());
			tv_my_comment.setText(response.getComment());
			tv_my_commenttime.setText(response.getCommentTime());
		}
	}
	
	/** 按钮的点击事件 */
	private void setOnclickListener() {
		
		comment_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Needs a checked button in rg_RadioGroup: with none checked,
				// getCheckedRadioButtonId() returns -1, findViewById finds nothing and the next
				// line dereferences null.
				RadioButton radioButton = (RadioButton) view.findViewById(rg_RadioGroup.getCheckedRadioButtonId());
				// The score is the first character of the checked button's label; a label starting
				// with "4" sends "4".
				String score = radioButton.getText().toString().substring(0, 1);
				String comment = comment_edt.getText().toString();
				String serviceType = response.getType(); 
				// The order number comes from ServiceDetailUtil, the same id the detail request
				// used. The service type sent below is the fixed "1", not the value read above.
				String serviceNum = ServiceDetailUtil.getId();// 订单编号
				//调用评价接口
				toCommentReqNet(serviceNum,"1",score,comment);
			}
		});
	}

	// 获取界面所需要的填充数据
	protected void initSetView(ResponseParamsMyServiceOrComDetail response) {

		TextView service_house_tv = (TextView) view.findViewById(R.id.service_house_tv);//楼+房号
		TextView service_type_tv = (TextView) view.findViewById(R.id.service_type_tv);//类型
		TextView service_date_tv = (TextView) view.findViewById(R.id.service_date_tv);//日期
		TextView service_describe_tv = (TextView) view.findViewById(R.id.service_describe_tv);//描述
		TextView service_fee_tv = (TextView) view.findViewById(R.id.service_fee_tv);//创建时的费用
		
		ImageView service_iv1 = (ImageView) view.findViewById(R.id.service_iv1);
		ImageView service_iv2 = (ImageView) view.findViewById(R.id.service_iv2);
		ImageView service_iv3 = (ImageView) view.findViewById(R.id.service_iv3);
		// Copied into a field instead of a local because the click listeners below read picUrlList
		// when clicked. A later initSetView call therefore also changes what listeners attached
		// earlier will open.
		picUrlList = new ArrayList<String>();
		// getPictureList() is dereferenced here without a null test, so the response must always
		// carry a list, even an empty one.
		for (int j = 0;j< response.getPictureList().size() ; j++) {
			picUrlList.add(response.getPictureList().get(j));
		}
		if (picUrlList.size() > 0){
				// Only URLs ending exactly in .jpeg, .jpg or .png (case-sensitive) become
				// clickable. For example "a.JPG" gets no listener, yet the loader below still
				// displays it.
				if ((picUrlList.get(0).endsWith(".jpeg"))||(picUrlList.get(0).endsWith(".jpg"))||(picUrlList.get(0).endsWith(".png"))) {
					service_iv1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The pager gets the whole list plus the tapped position, so it can page
						// through every picture, including any beyond the third.
						Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
						intent.putExtra("image_urls", picUrlList);
						intent.putExtra("image_index", 0);
						startActivity(intent);
						
					}
				});
			}
		}
		// The same image test repeats for the second and third slots. Entries past index 2 are
		// never given a thumbnail of their own.
		if (picUrlList.size() > 1) {
			if ((picUrlList.get(1).endsWith(".jpeg")) ||(picUrlList.get(1).endsWith(".jpg"))||(picUrlList.get(1).endsWith(".png"))) {
				service_iv2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
						intent.putExtra("image_urls", picUrlList);
						intent.putExtra("image_index", 1);
						startActivity(intent);
					}
				});
		
			}
		}
		if (picUrlList.size() > 2) {
				if ((picUrlList.get(2).endsWith(".jpeg"))||(picUrlList.get(2).endsWith(".jpg"))||(picUrlList.get(2).endsWith(".png"))) {
					service_iv3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
						intent.putExtra("image_urls", picUrlList);
						intent.putExtra("image_index", 2);
						startActivity(intent);
					}
				});
			}
		}
		ImageView handle_iv1 = (ImageView) view.findViewById(R.id.handle_iv1);
		ImageView handle_iv2 = (ImageView) view.findViewById(R.id.handle_iv2);
		ImageView handle_iv3 = (ImageView) view.findViewById(R.id.handle_iv3);
		// Same treatment as picUrlList, for the handling pictures shown in the handle_iv views.
		hanUrlList = new ArrayList<String>();
		for (int i = 0;i< response.getHandlePicList().size() ; i++) {
			hanUrlList.add(response.getHandlePicList().get(i));
		}
		if (hanUrlList.size() > 0){
			if ((hanUrlList.get(0).endsWith(".jpeg"))||(hanUrlList.get(0).endsWith(".jpg"))||(hanUrlList.get(0).endsWith(".png"))) {
				handle_iv1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
						intent.putExtra("image_urls", hanUrlList);
						intent.putExtra("image_index", 0);
						startActivity(intent);
						
					}
				});
			}
		}
		if (hanUrlList.size() > 1) {
				if ((hanUrlList.get(1).endsWith(".jpeg"))||(hanUrlList.get(1).endsWith(".jpg"))||(hanUrlList.get(1).endsWith(".png"))) {
					handle_iv2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
						intent.putExtra("image_urls", hanUrlList);
						intent.putExtra("image_index", 1);
						startActivity(intent);
					}
				});
			}
		}
		if (hanUrlList.size() > 2) {
				if ((hanUrlList.get(2).endsWith(".jpeg"))||(hanUrlList.get(2).endsWith(".jpg"))||(hanUrlList.get(2).endsWith(".png"))) {
					handle_iv3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
						intent.putExtra("image_urls", hanUrlList);
						intent.putExtra("image_index", 2);
						startActivity(intent);
					}
				});
			}
		}
		
		service_type_tv.setText(response.getType());
		service_date_tv.setText(response.getTime());
		service_describe_tv.setText(response.getDescription());
		// State "3" shows the payment rows. payWay "0" gives one label, and any other value, null
		// included, gives the other.
		if (TextUtils.equals(ServiceDetailUtil.getState(),"3")) {
			if (TextUtils.equals(response.getPayWay(), "0")) {
				tv_pay_type.setText("生成订单");
			}else{
				tv_pay_type.setText("现场缴费");
			}
			ll_pay_num.setVisibility(View.VISIBLE);
			ll_pay_type.setVisibility(View.VISIBLE);
			iv_line_01.setVisibility(View.VISIBLE);
			// The after-work images section appears only when the first handling picture's URL
			// passes the extension test; later entries are not checked.
			if (!response.getHandlePicList().isEmpty() && (response.getHandlePicList().get(0).endsWith(".jpeg")||response.getHandlePicList().get(0).endsWith(".jpg")||response.getHandlePicList().get(0).endsWith(".png"))) {
				ll_img_after.setVisibility(View.VISIBLE);
				tv_img_after.setVisibility(View.VISIBLE);
			}else{
				ll_img_after.setVisibility(View.GONE);
				tv_img_after.setVisibility(View.GONE);
			}
		}else{
			// In every other state the payment rows and the after-work images are hidden whatever
			// the response holds.
			tv_pay_type.setText("无");
			ll_pay_num.setVisibility(View.GONE);
			ll_pay_type.setVisibility(View.GONE);
			ll_img_after.setVisibility(View.GONE);
			tv_img_after.setVisibility(View.GONE);
			iv_line_01.setVisibility(View.GONE);
		}
		// This test runs after the state branch, so a first picture that fails the extension test
		// hides iv_line_01 even if state "3" just showed it.
		if (!response.getPictureList().isEmpty() && (response.getPictureList().get(0).endsWith(".jpeg")||response.getPictureList().get(0).endsWith(".jpg")||response.getPictureList().get(0).endsWith(".png"))) {
			service_pic.setVisibility(View.VISIBLE);
			ll_img_befor.setVisibility(View.VISIBLE);
		}else{
			service_pic.setVisibility(View.GONE);
			ll_img_befor.setVisibility(View.GONE);
			iv_line_01.setVisibility(View.GONE);
			iv_line_02.setVisibility(View.GONE);
		}
		// Holds whatever detailHandler decrypted before calling this method.
		service_fee_tv.setText(happenAmt);
		service_house_tv.setText(response.getHrName());
		// The null tests here come after getPictureList() was already read above, so they only
		// matter if that earlier read is removed. At most the first three URLs are loaded, each
		// into its fixed ImageView.
		if (response.getPictureList() != null && response.getPictureList().size() > 0) {
			//显示图片
			imageLoader.displayImage(response.getPictureList().get(0), service_iv1, avatarOptions);
		}
		if (response.getPictureList() != null && response.getPictureList().size() > 1) {
			//显示图片
			imageLoader.displayImage(response.getPictureList().get(1), service_iv2, avatarOptions);
		}
		if (response.getPictureList() != null && response.getPictureList().size() > 2) {
			//显示图片
			imageLoader.displayImage(response.getPictureList().get(2), service_iv3, avatarOptions);
		}
		if (response.getHandlePicList() != null && response.getHandlePicList().size() > 0) {
			//显示图片
			imageLoader.displayImage(response.getHandlePicList().get(0), handle_iv1, avatarOptions);
		}
		if (response.getHandlePicList() != null && response.getHandlePicList().size() > 1) {
			//显示图片
			imageLoader.displayImage(response.getHandlePicList().get(1), handle_iv2, avatarOptions);
		}
		if (response.getHandlePicList() != null && response.getHandlePicList().size() > 2) {
			//显示图片
			imageLoader.displayImage(response.getHandlePicList().get(2), handle_iv3, avatarOptions);
		}
		
		/** 评价 */
		if (TextUtils.equals(ServiceDetailUtil.getState(), getActivity().getResources().getString(R.string.service_ok))) {
			// Equality with the service_ok string resource decides whether the rating area is
			// shown and the existing rating is fetched. showView may hide the form again once that
			// reply arrives.
			view.findViewById(R.id.ll_comment_problem).setVisibility(View.VISIBLE);
			//进入就调问题一次
			toGetMyProblemNet(ServiceDetailUtil.getId(),"1");
		}else {
				// Orders in any other state never send the rating query, so showView is not
				// reached for them.
				view.findViewById(R.id.ll_comment_problem).setVisibility(View.GONE);// 增加评价先隐藏起来
		}
	}
	
	/**
	 * Set by initSetView and handed whole to ImagePagerActivity as the image_urls extra.
	 */
	private ArrayList<String> picUrlList; //维修报修用户上传的图片
	/**
	 * Set by initSetView from getHandlePicList() and used the same way for the handle_iv
	 * thumbnails.
	 */
	private ArrayList<String> hanUrlList; //维修工上传的图片
	/** 监听事件的响应 */
	private HttpsHandler detailHandler = new HttpsHandler() {
		/*开始发送HTTP的Request*/
		public void onHttpStart(Message msg) {
			// The loading dialog opened here is closed by each of the four ending callbacks below,
			// whichever one ends the request.
			super.onHttpStart(msg);
			showLoadingDialog();
		};
		
		/*HTTP请求异常*/
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// The error text is taken from msg.obj, so this callback depends on it being non-null.
			Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		};
		
		/*HTTP请求失败*/
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			
			BaseResponseParams response;
			if (msg.obj != null) {
				response = gson.fromJson(msg.obj.toString(), BaseResponseParams.class);
			} else {
				response = gson.fromJson((String) null, BaseResponseParams.class);
			}
		};
		
		/*登录过期*/
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// A session timeout only closes the dialog; the view is left as it was.
			hideLoadingDialog();
		};
		
		/*HTTP请求成功*/
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// Stored in the field, not a local, so the rating button can read the order's type
			// later.
			response = gson.fromJson(msg.obj.toString(), ResponseParamsMyServiceOrComDetail.class);
			// The comma-separated name list sets which of the seven mapped fields take part in the
			// check. A name with no map entry, or a null getter result, goes to
			// verifyMobRequestSign as is.
			String[] responseNames = SignUtil.respsign_4006.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq() );
			map.put("funCode", response.getFunCode() );
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			map.put("type", response.getType());
			map.put("time", response.getTime());
			map.put("happenAmt", response.getHappenAmt());
			boolean verifyRet = false;
			try {
				// encryptManager is whatever the latest request builder assigned. If verification
				// throws, the method returns without a message and without filling the view.
				verifyRet = encryptManager.verifyMobRequestSign(responseNames, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if(!verifyRet){
				Toast.makeText(getActivity(),"响应验签失败",Toast.LENGTH_SHORT).show();
			}else{
				if (response.getHappenAmt() != null) {
					// The amount is decrypted only after the signature check succeeds, and only
					// when present.
					happenAmt = encryptManager.getDecryptDES(response.getHappenAmt());
				}
				// The view is filled only for verified responses; a failed check leaves it empty
				// apart from the toast.
				initSetView(response);
			}
		};
	};
	/**
	 * Left empty, so a refresh re-sends nothing; the data comes only from the request made in
	 * initViews.
	 */
	@Override
	protected void refreshData() {
		
	}
	@Override
	protected void initWidgetActions() {
		
	}
	/** 监听事件的响应 */
	private HttpsHandler myProblemHandle = new HttpsHandler() {
		/*开始发送HTTP的Request*/
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};
		
		/*HTTP请求异常*/
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		};
		
		/*HTTP请求失败*/
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams response;
			if (msg.obj != null) {
				response = gson.fromJson(msg.obj.toString(), BaseResponseParams.class);
			} else {
				response = gson.fromJson((String) null, BaseResponseParams.class);
			}
		};
		
		/*登录过期*/
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		};
		
		/*HTTP请求成功*/
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// Kept in a field as the last rating reply received.
			responsePro = gson.fromJson(msg.obj.toString(), ResponseParamsMyProblem.class);
			// The name list and map below are built but never checked against before showView
			// runs.
			String[] responseNames = SignUtil.respsign_3010.split(",");
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode",response.getRetCode());
			map.put("sign", response.getSign());
			map.put("score", responsePro.getScore());
			map.put("commentTime", responsePro.getCommentTime());
			
			// Shown without any signature check, unlike the detail response.
			showView(responsePro);
			// Cleared after use; each request builder fetches a new manager before it signs, so
			// the next request is unaffected.
			encryptManager = null;
			
		};
		
		
	};
	
	
	/** 根据编号查询服务详情的网络请求*/
	public void toReqNet(String id, String type, String userType) {
		// A manager is fetched from app and initialised on every call. If initialisation throws,
		// the user sees a toast and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsMyServiceOrComDetail request = RequestParamesUtil.getMyServiceOrComDetail(
				app, encryptManager, id, type,userType);
		
		//加密串
		request.setMobKey(encryptManager.getMobKey());
		
		// Only the names in this comma-separated list, looked up in the nine-entry map, feed the
		// signature.
		String[] paramNames = SignUtil.resqsign_4006.split(",");
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		
		map.put("id", request.getId());
		map.put("type", request.getType());
		map.put("userType", request.getUserType());
		
		//加签
		String sign = null;
		try {
			// If signing throws, the request is dropped after logging and the user sees nothing.
			sign = encryptManager.getMobResSign(paramNames, map);
			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// The whole request object, sign included, is serialised to JSON and passed to the handler
		// with the endpoint base.
		String request_url = gson.toJson(request);
		detailHandler.getHttpsResponse(getActivity(),"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url,false);
	}
	
	/** 获取我的抱怨问题的网络请求*/
	public void toGetMyProblemNet(String repairId, String serviceType) {
		// Same fetch-and-initialise step as toReqNet; a failure aborts before anything is built.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		// districtId, which goes into the map below, is filled in by RequestParamesUtil, not
		// passed in as a parameter.
		RequestParamsMyProblem request = RequestParamesUtil.getMyProblem(
				app, encryptManager, repairId, serviceType);
		
		//加密串
		request.setMobKey(encryptManager.getMobKey());
		
		// Signed with the field list for this query, not the detail request's list.
		String[] paramNames = SignUtil.resqsign_3010.split(",");
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		
		map.put("repairId", request.getRepairId());
		map.put("districtId", request.getDistrictId());
		map.put("serviceType", request.getServiceType());
		
		//加签
		String sign = null;
		try {
			sign = encryptManager.getMobResSign(paramNames, map);
			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// The reply goes to myProblemHandle, which passes it to showView.
		myProblemHandle.getHttpsResponse(getActivity(),"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url,false);
	}
	
	
	/** 提交评价的网络请求*/
	public void toCommentReqNet(String serviceNum, String serviceType,
			String score, String comment) {
		// Each submission initialises a fresh manager, since the success handlers may have set the
		// field to null.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The helper takes serviceType before serviceNum, the reverse of this method's parameter
		// order.
		RequestParamsComment request = RequestParamesUtil.getComment(
				app, encryptManager, serviceType, serviceNum, score, comment);
		
		//加密串
		request.setMobKey(encryptManager.getMobKey());
		
		String[] paramNames = SignUtil.resqsign_3011.split(",");
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		
		map.put("serviceType", request.getServiceType());
		map.put("serviceNum", request.getServiceNum());
		// Only score is mapped from the rating itself; the comment text is carried in the JSON but
		// is not in this map.
		map.put("score", request.getScore());
		
		//加签
		String sign = null;
		try {
			sign = encryptManager.getMobResSign(paramNames, map);
			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// Routed to myCommentHandler, whose success path asks for the rating again.
		myCommentHandler.getHttpsResponse(getActivity(),"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url,false);
	}
	
	
	
	/** 监听事件的响应 监听评论的请求*/
	private HttpsHandler myCommentHandler = new HttpsHandler() {
		/*开始发送HTTP的Request*/
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			// Same dialog handling as the other two handlers.
			showLoadingDialog();
		};
		
		/*HTTP请求异常*/
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		};
		
		/*HTTP请求失败*/
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams response;
			if (msg.obj != null) {
				response = gson.fromJson(msg.obj.toString(), BaseResponseParams.class);
			} else {
				response = gson.fromJson((String) null, BaseResponseParams.class);
			}
		};
		
		/*登录过期*/
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		};
		
		/*HTTP请求成功*/
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// Parsed only into local base fields; nothing from this reply reaches the view.
			BaseResponseParams response = gson.fromJson(msg.obj.toString(), BaseResponseParams.class);
			String[] responseNames = SignUtil.publicrepsign.split(",");
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq() );
			map.put("funCode", response.getFunCode() );
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());

			// Cleared just before toGetMyProblemNet, which fetches and initialises a new manager
			// straight away.
			encryptManager = null;
			//刷新评价信息
			toGetMyProblemNet(ServiceDetailUtil.getId(), "1");
			// Uses mContext instead of getActivity() for the success toast.
			Toast.makeText(mContext, "发表成功", Toast.LENGTH_SHORT).show();
		};
		
		
	};
}
