/*
 * Pays an existing bill order with a bank card. The order id, amount and fee type arrive as intent
 * extras. Once the views are bound, a fee-detail request runs; its verified reply fills the fee
 * rows and starts a second request, whose reply is decrypted into the name and id number that are
 * shown and later sent with the payment. Every request follows the same steps: fetch and
 * initialise the shared encryptManager, fill a request object, sign a map of its fields, serialise
 * it with Gson and pass it to one of four HttpsHandler instances, each of which verifies the
 * reply's signature before acting. One payment call serves both to request a verification code and
 * to pay, told apart by ismsg; cancelling goes through a confirm dialog into cancelOrder.
 */
package com.pribevan.xygj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsCancelOrderId;
import com.pribevan.xygj.dao.RequestParamsPptbillDetails;
import com.pribevan.xygj.dao.RequestParamsSearchRealName;
import com.pribevan.xygj.dao.RequestParamsSelectBankHistory;
import com.pribevan.xygj.dao.ResponseParamsPptBillDetails;
import com.pribevan.xygj.dao.ResquestParamsOrderPay;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.PptBillDetailsOneModel;
import com.pribevan.xygj.model.SelctBank;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.widget.AlertDialogView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业缴费 绑定银行卡支付
 * 
 */
public class PptbillBandPayActivity extends BaseFragmentActivity implements
		View.OnClickListener,AlertDialogView.onClickIsconfirm {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private ImageView iv_look_detail;// 查看详单
	private TextView fee_nowamt_tv;
	private TextView pay_house_info_tv;//房屋信息
	private TextView feetype_tv; 	// 费用类型
	private TextView fee_time_tv; 	// 费用时间
	private CheckBox open_paper_ck; //开张发票
	private TextView pay_totalamt_tv;  //总共支付的金额
	/**
	 * First entry of the detail reply's fee list, set only when that list is non-empty.
	 */
	private PptBillDetailsOneModel firstModel;
	
	/**
	 * Bank returned by SelectedBankActivity through onActivityResult; it stays null until then,
	 * and checkParams stops with a toast while it is null.
	 */
	private SelctBank bank;
	private ImageView bankicon_iv;
	private TextView bankname_tv;
	private TextView weihao_tv;
	
	private TableRow cazhong_tr;
	private TableRow cahao_tr;
	private TableRow cayouxiaoqi_tr;
	private TableRow caanquanma_tr;
	private TableRow phonenum_tr;
	private TableRow yanzhengma_tr;
	
	private EditText bank_cardno_et;
	private EditText month_et;
	private EditText year_et;
	private EditText bank_safecode_et;
	private EditText bank_phonenum_et;
	private EditText bank_msgcode_et;
	private RadioButton chuxuka_rd;
	private RadioButton xinyongka_rd;
	
	private TextView real_name_tv;
	private TextView real_idcard_tv;
	
	private TextView select_bank_tv;
	private Button get_msg_code_bt;
	private Button to_band_pay_bt;
	private Button cancel_bt;
	
	
	/**
	 * Shared by every request method and by the handler that checks its reply: each request method
	 * replaces it with what app.getAdapter returns and initialises it again, so a reply is
	 * verified with whatever the latest request set here.
	 */
	private EncryptManager encryptManager;
	private List<PptBillDetailsOneModel> feeList;
	/**
	 * Set only by realNameHandler after its signature check passes, and read by payOrder when it
	 * builds the payment request.
	 */
	private String realName;
	private String idNo;
	
	/**
	 * These payment fields are filled by checkParams just before it calls payOrder, which reads
	 * them; orderAmt and feeType instead come from the intent in initData.
	 */
	private String invoice;
	private String orderAmt;//金额
	private String feeType;//费用类型
	private String bankCode;
	private String cardType;
	private String cardNo;
	private String phoneNum;
	private String verifyCode;
	private String cardValidity;
	private String safetyCode;
	private String userId;
	/**
	 * Order id from the intent; sent with the detail, payment and cancel requests and passed on to
	 * PayDetailActivity.
	 */
	private String orderId;
	/**
	 * Both buttons in onClick pass "3", so this always holds "3" once checkParams has run.
	 */
	private String operationType;
	
	private String TAG="PaymentActivity";
	/**
	 * False when the get-code button started the payment call and true when the pay button did;
	 * checkParams reads it to decide whether a code is required, and payHandler reads it to choose
	 * between the countdown and the result screen.
	 */
	private boolean ismsg=false;
	/**
	 * 业务HttpsHandler 签名信息查验
	 */
	private HttpsHandler billMoneyHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			// Paired with the hideLoadingDialog call that opens each of the other callbacks below.
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PptbillBandPayActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams baseResponse = new Gson().fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
		}

		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			ResponseParamsPptBillDetails response = new Gson().fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					ResponseParamsPptBillDetails.class);
			// The reply signature is checked over the comma-separated names in respsign_2003; the
			// map supplies only seq, funCode, retCode and sign from the reply.
			String[] params = SignUtil.respsign_2003.split(",");

			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean flag = false;
			try {
				// An exception while verifying ends the callback without a message, and the fee
				// rows stay empty.
				flag = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			if (!flag) {
				Toast.makeText(PptbillBandPayActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Cleared here; getrealInfo, called below, fetches and initialises it again before
				// realNameHandler uses it.
				encryptManager = null;

				feeList = response.getFeeList();  //物业缴费月信息
                // An empty or missing fee list leaves the fee rows blank and skips the identity
                // request altogether.
                if(feeList!=null&&feeList.size()>0){
                	firstModel = feeList.get(0);
                	// roomMsg is split on pipes: every | becomes -, so "a|b|c" shows as "a-b-c",
                	// and its first segment "a" goes into fee_nowamt_tv below. Type and time come
                	// only from the first date entry of the first model.
                	pay_house_info_tv.setText(firstModel.getRoomMsg().replaceAll("\\|", "-"));
                	String type = firstModel.getDateList().get(0).getFeeType();
                	// Type codes "1", "2" and "3" each set a label; any other code leaves
                	// feetype_tv unchanged.
                	if("1".equals(type)){
                		feetype_tv.setText("物业费");
                	}else if("2".equals(type)){
                		feetype_tv.setText("车位费");
                	}else if("3".equals(type)){
                		feetype_tv.setText("服务费");
                	}
                	fee_time_tv.setText(firstModel.getDateList().get(0).getDate());
                	fee_nowamt_tv.setText(firstModel.getRoomMsg().split("\\|")[0]);
                	// getrealInfo is called only from here, so the identity request always follows
                	// a verified detail reply.
                	getrealInfo();
                }
			}
		}

		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PptbillBandPayActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Handles the identity reply from getrealInfo: it verifies the signature over respsign_2004,
	 * then DES-decrypts the name and id number, stores them for payOrder and shows them.
	 */
	private HttpsHandler realNameHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}
		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PptbillBandPayActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
		}
		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams baseResponse = new Gson().fromJson(msg.obj != null ? msg.obj.toString() : null, BaseResponseParams.class);
			// Unlike the other handlers, a failure here shows the reply's retCode in a toast.
			Toast.makeText(PptbillBandPayActivity.this, baseResponse.getRetCode(), Toast.LENGTH_SHORT).show();
		}
	@Override
	public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PptbillBandPayActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	@Override
	public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			RequestParamsSearchRealName response = new Gson().fromJson(msg.obj != null ? msg.obj.toString() : null, RequestParamsSearchRealName.class);
			String[] paramNames = SignUtil.respsign_2004.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			// The still-encrypted idNo from the reply is among the verified fields; it is
			// decrypted only after the check passes.
			map.put("idNo", response.getIdNo());
			
			try {
				boolean flag = encryptManager.verifyMobRequestSign(paramNames, map);
				// A failed check returns quietly, so realName and idNo keep their previous values.
				if(!flag){
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			realName = encryptManager.getDecryptDES(response.getRealName());
			idNo = encryptManager.getDecryptDES(response.getIdNo());
			real_name_tv.setText(realName);
			real_idcard_tv.setText(idNo);
		}
	};
	/**
	 * 业务HttpsHandler 签名信息查验
	 */
	private HttpsHandler payHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PptbillBandPayActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams baseResponse = new Gson().fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
		}

		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			BaseResponseParams response = new Gson().fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
			// Payment replies are verified against respsign_0001, the same list that cancelHandler
			// uses.
			String[] paramNames = SignUtil.respsign_0001.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			try {
				boolean flag = encryptManager.verifyMobRequestSign(paramNames,
						map);
				if (!flag) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
            // With ismsg false the call was a code request, so success starts the 60-second resend
            // countdown and the user stays here. With ismsg true it was the payment itself, so the
            // result screen opens with type "1" and this screen closes.
            if(!ismsg){
            	reGetMsgCode();
            }else{
            	Intent toIn=new Intent(PptbillBandPayActivity.this,PaymentResultActivity.class);
            	toIn.putExtra("type", "1");
        		startActivity(toIn);
        		finish();
            }
			

		}

		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PptbillBandPayActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 业务HttpsHandler 签名信息查验
	 */
	private HttpsHandler cancelHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PptbillBandPayActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams baseResponse = new Gson().fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
		}

		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			BaseResponseParams response = new Gson().fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
			String[] paramNames = SignUtil.respsign_0001.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			try {
				boolean flag = encryptManager.verifyMobRequestSign(paramNames,
						map);
				if (!flag) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A verified cancel reply opens PropertybillActivity without extras and closes this
			// screen.
			Intent in=new Intent(PptbillBandPayActivity.this,PropertybillActivity.class);
			startActivity(in);
			finish();

		}

		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PptbillBandPayActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// These three extras feed the total label, the detail, payment and cancel requests, and
		// PayDetailActivity.
		orderId=getIntent().getStringExtra("orderId");
		orderAmt=getIntent().getStringExtra("orderAmt");
		feeType=getIntent().getStringExtra("feeType");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_bandpay);
	}

	@Override
	protected void initWidgetActions() {
		// Binds every view and wires the listeners before the fee-detail request starts at the
		// end, so the views the handlers fill already exist when a reply arrives.
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("订单支付");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		iv_look_detail = (ImageView) findViewById(R.id.iv_look_detail);
		fee_nowamt_tv = (TextView) findViewById(R.id.fee_nowamt_tv);
		pay_house_info_tv = (TextView) findViewById(R.id.pay_house_info_tv);
		feetype_tv = (TextView) findViewById(R.id.feetype_tv);
		fee_time_tv = (TextView) findViewById(R.id.fee_time_tv);
		open_paper_ck=(CheckBox) findViewById(R.id.open_paper_ck);
		pay_totalamt_tv = (TextView) findViewById(R.id.pay_totalamt_tv);
		
		bankicon_iv =(ImageView) findViewById(R.id.bankicon_iv);
		bankname_tv =(TextView) findViewById(R.id.bankname_tv);
		weihao_tv =(TextView) findViewById(R.id.weihao_tv);
		
		cazhong_tr=(TableRow) findViewById(R.id.cazhong_tr);
		cahao_tr=(TableRow) findViewById(R.id.cahao_tr);
		cayouxiaoqi_tr=(TableRow) findViewById(R.id.cayouxiaoqi_tr);
		caanquanma_tr=(TableRow) findViewById(R.id.caanquanma_tr);
		phonenum_tr=(TableRow) findViewById(R.id.phonenum_tr);
		yanzhengma_tr=(TableRow) findViewById(R.id.yanzhengma_tr);
		
		bank_cardno_et=(EditText) findViewById(R.id.bank_cardno_et);
		month_et=(EditText) findViewById(R.id.month_et);
		year_et=(EditText) findViewById(R.id.year_et);
		bank_safecode_et=(EditText) findViewById(R.id.bank_safecode_et);
		bank_phonenum_et=(EditText) findViewById(R.id.bank_phonenum_et);
		bank_msgcode_et=(EditText) findViewById(R.id.bank_msgcode_et);
		real_name_tv=(TextView) findViewById(R.id.real_name_tv);
		real_idcard_tv=(TextView) findViewById(R.id.real_idcard_tv);
		
		select_bank_tv =(TextView) findViewById(R.id.select_bank_tv);
		get_msg_code_bt =(Button) findViewById(R.id.get_msg_code_bt);
		to_band_pay_bt =(Button) findViewById(R.id.to_band_pay_bt);
		cancel_bt =(Button) findViewById(R.id.cancel_bt);
		
		// Shows the amount exactly as the intent supplied it, with 元 appended: "88.00" becomes
		// "88.00元".
		pay_totalamt_tv.setText(orderAmt+"元");

		chuxuka_rd=(RadioButton) findViewById(R.id.chuxuka_rd);
		xinyongka_rd=(RadioButton) findViewById(R.id.xinyongka_rd);
		
		action_bar_left.setOnClickListener(this);
		iv_look_detail.setOnClickListener(this);
		get_msg_code_bt.setOnClickListener(this);
		select_bank_tv.setOnClickListener(this);
		to_band_pay_bt.setOnClickListener(this);
		cancel_bt.setOnClickListener(this);
		// Checking chuxuka_rd hides the validity and security-code rows and shows the card number,
		// phone and code rows; xinyongka_rd below shows all five. Only the checked transition
		// acts, so clearing a button changes nothing.
		chuxuka_rd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					cahao_tr.setVisibility(View.VISIBLE);
					cayouxiaoqi_tr.setVisibility(View.GONE);
					caanquanma_tr.setVisibility(View.GONE);
					phonenum_tr.setVisibility(View.VISIBLE);
					yanzhengma_tr.setVisibility(View.VISIBLE);
				}
			}
		});
		xinyongka_rd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					cahao_tr.setVisibility(View.VISIBLE);
					cayouxiaoqi_tr.setVisibility(View.VISIBLE);
					caanquanma_tr.setVisibility(View.VISIBLE);
					phonenum_tr.setVisibility(View.VISIBLE);
					yanzhengma_tr.setVisibility(View.VISIBLE);
				}
			}
		});
		
		

		// Called last, after every view and listener above is in place.
		getDetailInfoNet();

	}

	//检查数据格式
	public void checkParams(String verifyCode,String operationType){
		// Validates the form in a fixed order and stops at the first problem with a toast: bank
		// chosen, card number, for xinyongka_rd the validity month and year and the security code,
		// then phone number, the code when ismsg is true, and a card type. It calls payOrder only
		// when every check passes, and it fills the fields payOrder reads, so it must run first.
		this.verifyCode=verifyCode;
		this.operationType=operationType;
		if(open_paper_ck.isChecked()){
			invoice="1";
		}else{
			invoice="0";
		}
		if(bank ==null){
			Toast.makeText(PptbillBandPayActivity.this, "请选择银行",
					Toast.LENGTH_SHORT).show();
		}else{
			bankCode = bank.getBankCode();
			// cardType is "10" when chuxuka_rd is checked and "20" otherwise, including when
			// neither is checked; that case is still rejected by the card-type check further down,
			// before any request is sent.
			if(chuxuka_rd.isChecked()){
			cardType="10";
			}else{
			cardType="20";
			}
			cardNo =bank_cardno_et.getText().toString();
			phoneNum=bank_phonenum_et.getText().toString();//手机号
			// Validity is the month text followed by the year text, so "07" and "26" give "0726".
			cardValidity=month_et.getText().toString()+year_et.getText().toString();
			safetyCode=bank_safecode_et.getText().toString();
			userId=app.getBaseBean().getUserId();
			
			if(StringUtil.isEmpty(cardNo)){
				Toast.makeText(PptbillBandPayActivity.this, "请填写卡号", Toast.LENGTH_SHORT).show();
			}else if(xinyongka_rd.isChecked() && StringUtil.isEmpty(cardValidity)){
				Toast.makeText(PptbillBandPayActivity.this, "请输入卡有效期", Toast.LENGTH_SHORT).show();
			}else{
				if(xinyongka_rd.isChecked()){
					String month=month_et.getText().toString();
					String year=year_et.getText().toString();
					if(StringUtil.isEmpty(month)||StringUtil.isEmpty(year)){
						Toast.makeText(PptbillBandPayActivity.this, "请输入卡有效期", Toast.LENGTH_SHORT).show();
						return;
					}
					// The month must parse to a value from 1 to 12, so "13" or "0" is rejected;
					// the year is only checked for being non-empty.
					if(Integer.parseInt(month)>12||Integer.parseInt(month)<1){
						Toast.makeText(PptbillBandPayActivity.this, "请输入有效月份", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (xinyongka_rd.isChecked() && StringUtil.isEmpty(safetyCode)) {
					Toast.makeText(PptbillBandPayActivity.this, "请输入卡安全码", Toast.LENGTH_SHORT).show();
				} else if(StringUtil.isEmpty(phoneNum)){
					Toast.makeText(PptbillBandPayActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
				}else{
					// The pay path requires a code, while the get-code path clears verifyCode so
					// the request carries an empty one.
					if(ismsg){
						if(StringUtil.isEmpty(verifyCode)){
							Toast.makeText(PptbillBandPayActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
							return;
						}
					}else{
						this.verifyCode="";
					}
					if(!xinyongka_rd.isChecked()&&!chuxuka_rd.isChecked()){
						Toast.makeText(PptbillBandPayActivity.this, "请选择卡类型", Toast.LENGTH_SHORT).show();
					} else{//检查通过调用网络
						  payOrder();
					}
				}
			}
		}
	}
	/**
	 * 费用清单
	 */
	public void getDetailInfoNet() {
		// encryptManager is initialised first because both the request parameters and the mobKey
		// come from it; if initialisation throws, a toast is shown and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(PptbillBandPayActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsPptbillDetails request = RequestParamesUtil
				.getPptBillDetailsParams(app,
						encryptManager, feeType,app.getBaseBean().getXqId(),
						app.getBaseBean().getPhoneNum(),orderId);
		request.setMobKey(encryptManager.getMobKey());

		// getMobResSign takes the comma-split name list from resqsign_2003 together with this map
		// of values, and its result is stored as the request's sign.
		String[] params = SignUtil.resqsign_2003.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("feeType", request.getFeeType());
		map.put("districtId", request.getDistrictId());
		map.put("phoneNum", request.getPhoneNum());

		try {
			String reqSign = encryptManager.getMobResSign(params, map);
			request.setSign(reqSign);
		} catch (Exception e) {
			// If signing throws, the exception is logged and the method returns, so no request is
			// sent.
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		// The whole request object, sign included, is serialised to JSON and handed with the
		// endpoint address to billMoneyHandler.
		String request_url = gson.toJson(request);
		billMoneyHandler.getHttpsResponse(PptbillBandPayActivity.this,
				"https://pay.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,
				false);
	}
	public void getrealInfo() {
		// Same pattern for the identity request: only the phone number goes into its builder, and
		// the signed map holds just seq, funCode, IMEI, MAC, IP and mobKey, signed over
		// resqsign_2004.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable("异常", Log.DEBUG)) {
				Log.d("异常", "加密管理者 Exception", e);
			}
			Toast.makeText(PptbillBandPayActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsSelectBankHistory request = RequestParamesUtil
				.getRealInfo(app, encryptManager, app
						.getBaseBean().getPhoneNum());
		request.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_2004.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		try {
			String reqSign = encryptManager.getMobResSign(params, map);
			request.setSign(reqSign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		realNameHandler.getHttpsResponse(
				PptbillBandPayActivity.this,
				"https://pay.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,
				false);
	}
	/**
	 * 支付
	 */
	public void payOrder() {
		// Both the code request and the actual payment come through here; they differ only in
		// verifyCode, which is empty for the code request, and ismsg decides what payHandler does
		// with the reply. realName and idNo come from the identity reply, and the rest from
		// checkParams.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(PptbillBandPayActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		ResquestParamsOrderPay request = RequestParamesUtil
				.getOrderPayParams(app, encryptManager, invoice,
						orderAmt,realName, idNo, bankCode,cardType,
						cardNo, phoneNum, verifyCode,cardValidity,
						safetyCode, userId,operationType,orderId);
		request.setMobKey(encryptManager.getMobKey());

		// Signed over resqsign_2001; the phone number goes into the map under the key
		// phoneForCode, and realName is passed to the builder but not added to this map.
		String[] params = SignUtil.resqsign_2001.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("invoice", request.getInvoice());
		map.put("orderAmt", request.getOrderAmt());
		map.put("idNo", request.getIdNo());
		map.put("bankCode", request.getBankCode());
		map.put("cardType", request.getCardType());
		map.put("cardNo", request.getCardNo());
		map.put("phoneForCode", request.getPhoneForCode());
		map.put("verifyCode", request.getVerifyCode());
		map.put("cardValidity", request.getCardValidity());
		map.put("safetyCode", request.getSafetyCode());
		map.put("userId", request.getUserId());
		map.put("orderId", request.getOrderId());
		try {
			String reqSign = encryptManager.getMobResSign(params, map);
			request.setSign(reqSign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		payHandler.getHttpsResponse(PptbillBandPayActivity.this,
				"https://pay.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,
				false);
	}
	@Override
	public void onClick(View v) {
		// One Intent is created for every click, but only the detail and bank-selection branches
		// use it.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left://返回
            finish() ;
			break;
		case R.id.iv_look_detail://查看详单
			 intent.setClass(PptbillBandPayActivity.this, PayDetailActivity.class);
			 // PayDetailActivity gets the same phone number, orderId and feeType that the detail
			 // request used.
			 intent.putExtra("phoneNum", app.getBaseBean().getPhoneNum());
			 intent.putExtra("orderId", orderId);
			 intent.putExtra("feeType", feeType);
			 startActivity(intent);
			break;
		case R.id.select_bank_tv: //选择银行
			intent.setClass(PptbillBandPayActivity.this,SelectedBankActivity.class);
			// Request code 3 is the case matched in onActivityResult.
			startActivityForResult(intent,3);
			break;
		case R.id.get_msg_code_bt://获取验证码
			// ismsg is set before checkParams because checkParams and, later, payHandler both read
			// it.
			ismsg=false;
			checkParams("","3");
			break;
		case R.id.to_band_pay_bt://支付
			String msgcode=bank_msgcode_et.getText().toString();
			ismsg=true;
			checkParams(msgcode,"3");
			break;
		case R.id.cancel_bt://取消订单
			// This activity is passed as the dialog's confirm listener, so confirming calls
			// confirm() below, which sends the cancel request.
			new AlertDialogView(PptbillBandPayActivity.this, DialogEvent.order, PptbillBandPayActivity.this).show("温馨提示","您确定要取消订单吗", "否", "是", null);
			break;
		}
	}
	/**
	 * Applies the bank picked in SelectedBankActivity. Banktype "0" shows only chuxuka_rd and
	 * hides the validity and security rows, "1" shows only xinyongka_rd with every row, and any
	 * other value shows both buttons with chuxuka_rd checked. Calling setChecked here also fires
	 * the listener set in initWidgetActions.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:
			if(resultCode==Activity.RESULT_OK){
				// data is read only for RESULT_OK, so a cancelled pick leaves bank and the form as
				// they were; the chosen bank's name replaces the select label.
				bank =(SelctBank) data.getSerializableExtra("bank");
				select_bank_tv.setText(bank.getBankName());
				if("0".equals(bank.getBanktype())){
					cazhong_tr.setVisibility(View.VISIBLE);
					cahao_tr.setVisibility(View.VISIBLE);
					cayouxiaoqi_tr.setVisibility(View.GONE);
					caanquanma_tr.setVisibility(View.GONE);
					phonenum_tr.setVisibility(View.VISIBLE);
					yanzhengma_tr.setVisibility(View.VISIBLE);
					chuxuka_rd.setChecked(true);
					chuxuka_rd.setVisibility(View.VISIBLE);
					xinyongka_rd.setVisibility(View.GONE);
				}else if("1".equals(bank.getBanktype())){
					cazhong_tr.setVisibility(View.VISIBLE);
					cahao_tr.setVisibility(View.VISIBLE);
					cayouxiaoqi_tr.setVisibility(View.VISIBLE);
					caanquanma_tr.setVisibility(View.VISIBLE);
					phonenum_tr.setVisibility(View.VISIBLE);
					yanzhengma_tr.setVisibility(View.VISIBLE);
					xinyongka_rd.setChecked(true);
					xinyongka_rd.setVisibility(View.VISIBLE);
					chuxuka_rd.setVisibility(View.GONE);
				}else{
					cazhong_tr.setVisibility(View.VISIBLE);
					cahao_tr.setVisibility(View.VISIBLE);
					cayouxiaoqi_tr.setVisibility(View.GONE);
					caanquanma_tr.setVisibility(View.GONE);
					phonenum_tr.setVisibility(View.VISIBLE);
					yanzhengma_tr.setVisibility(View.VISIBLE);
					chuxuka_rd.setChecked(true);
					chuxuka_rd.setVisibility(View.VISIBLE);
					xinyongka_rd.setVisibility(View.VISIBLE);
				}
			
			}
			break;
		}
	}
	//重获验证码
	private void reGetMsgCode(){
		// Counts down 60 seconds in one-second ticks and keeps the get-code button disabled
		// meanwhile; the label shows whole seconds by integer division, so 59998 ms reads 59. When
		// it finishes, the button is enabled again with a resend label. Each verified code reply
		// starts a new timer.
		new CountDownTimer(60000,1000) {
			public void onTick(long millisUntilFinished) {
				get_msg_code_bt.setEnabled(false);
				get_msg_code_bt.setText("倒计时"+millisUntilFinished/1000+"秒");
			}
			public void onFinish() {
	
				get_msg_code_bt.setEnabled(true);
				get_msg_code_bt.setText("重新获取");
			}
			
		}.start();
	}
	
	/**
	 * Sends the cancel request for orderId, signed over resqsign_2008 with orderId added to the
	 * common fields, and cancelHandler opens PropertybillActivity once the reply verifies. If
	 * encryptManager cannot be initialised, a toast is shown and nothing is sent.
	 */
	public void  cancelOrder(){
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(PptbillBandPayActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsCancelOrderId request = RequestParamesUtil
				.getCancelOrder(app, encryptManager, orderId);
		request.setMobKey(encryptManager.getMobKey());

		String[] params = SignUtil.resqsign_2008.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("orderId", request.getOrderId());

		
		try {
			String reqSign = encryptManager.getMobResSign(params, map);
			request.setSign(reqSign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		cancelHandler.getHttpsResponse(PptbillBandPayActivity.this,
				"https://pay.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,
				false);
	}
	/**
	 * Confirm callback of the AlertDialogView opened by the cancel button; it only starts
	 * cancelOrder.
	 */
	@Override
	public void confirm() {
		cancelOrder();
	}

}
