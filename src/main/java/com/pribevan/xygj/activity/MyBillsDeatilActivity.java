/*
 * Shows the detail of one bill. It reads the bill fields handed over in the launching intent,
 * sends a signed request for that bill, checks the signature on the reply and then fills the
 * header, the fee summary and the item rows. toReqNet builds the request with an EncryptManager
 * and passes it to myBillsHandler. The handler's success callback reuses that same manager to
 * check the reply, so toReqNet must have sent a request before any reply can be verified. Bill
 * type, pay time, amount and room text shown on screen come from the saved intent fields, not from
 * the reply.
 */
package com.pribevan.xygj.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMyBillsDetail;
import com.pribevan.xygj.dao.ResponseParamsMyBillsDetail;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.MyBillsDetail;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的账单详情
 */
public class MyBillsDeatilActivity extends BaseFragmentActivity implements View.OnClickListener {
    
    private String TAG = "PropertyFeeFragment"; // 日志标签
    
    private LinearLayout action_bar_left;
    
    private TextView tv_mypay_deatil,tv_mypay_time,tv_mypay_user;
    private TextView tv_mypay_type;//账目类型
    
    private MyBillsDetail model;// 我的账单订实体类
    
    private TextView tv_fee_type,tv_fee_time,tv_fee_sum;//详情中缴费类型，缴费时间，金额
    private LinearLayout itemLayout;//账单详情列表
    /**
     * Holds the entries of the last verified reply; each entry is a |-separated string that
     * becomes one row of the item list.
     */
    private List<String> itemList;
    /**
     * Set in toReqNet and read again in myBillsHandler's success callback, so signing and
     * verification use the same initialized instance; cleared once a verified reply has been
     * displayed.
     */
    private EncryptManager encryptManager;
    
    //账单保存的信息
    private String roomDetailed;//房间详细信息
    /**
     * Kept from the intent; the codes "1", "2" and "3" pick the fee label, which is shown twice on
     * success, and any other value leaves both labels as laid out.
     */
    private String billType;//账目标识
    /**
     * The amount shown comes from this intent value; the reply is not consulted for it.
     */
    private String orderAmt;
    /**
     * Shown in full in the header, and cut to the part before the first space in the fee section.
     */
    private String payTime;
    private String custId;
    private String billTime;
    private String billState;
    private String assetId;
    
    @Override
    protected void initData() {
     
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.action_bar_left:
                this.finish();
                break;
                
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mybills_detail);
    }

    @Override
    protected void initWidgetActions() {
        // All bill fields come from the bundle stored under the key "MyBillsActivity"; if that
        // bundle is missing, the reads below throw on null.
        Bundle bundle = this.getIntent().getBundleExtra("MyBillsActivity");
        
        custId = bundle.getString("custId");
        billType = bundle.getString("billType");
        billTime = bundle.getString("billTime");
        billState = bundle.getString("billState");
        assetId = bundle.getString("assetId");
        payTime = bundle.getString("payTime");
        orderAmt = bundle.getString("orderAmt");//获取金额
        roomDetailed = bundle.getString("roomDetailed");//房间详细信息
        
        // The request is sent before the views below are looked up; the success callback writes
        // into those view fields, so they must be assigned by the time it runs.
        toReqNet(custId, billType, billTime, billState, assetId, payTime);//请求账单详情
        
        TextView action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("我的账单");    

        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_left.setOnClickListener(this);
        
        //账单顶部信息
        tv_mypay_deatil = (TextView) findViewById(R.id.tv_mypay_deatil);
        tv_mypay_type = (TextView) findViewById(R.id.tv_mypay_type);
        tv_mypay_user = (TextView) findViewById(R.id.tv_mypay_user);
        tv_mypay_time = (TextView) findViewById(R.id.tv_mypay_time);
        
        //账单中缴费信息
        tv_fee_type = (TextView) findViewById(R.id.tv_fee_type);
        tv_fee_time = (TextView) findViewById(R.id.tv_fee_time);
        tv_fee_sum = (TextView) findViewById(R.id.tv_fee_sum);
        //账单详情列表
        itemLayout = (LinearLayout) findViewById(R.id.viw_item);
    }
    
    
    /**
     * 
     *  网络请求
     * @param custId 客户编号
     * @param billType 账目标识
     * @param billTime 账单时间
     * @param billState 缴费状态
     * @param assetId 缴费对象ID
     * @param payTime 缴费时间
     */
    public void toReqNet(String custId,String billType,String billTime,String billState,String assetId,String payTime) {
     // 初始化加密工具类
        encryptManager = app.getAdapter(EncryptManager.class);
        // If the encryption setup throws, only a toast is shown and no request is sent.
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        
        // RequestParamesUtil builds the request from the app, the manager and the six bill values;
        // mobKey is set afterwards because it is one of the signed fields.
        RequestParamsMyBillsDetail request = RequestParamesUtil.getMyBillsDetail(app,encryptManager,custId,billType,billTime,billState,assetId,payTime);//获取参数实列
        
        request.setMobKey(encryptManager.getMobKey());//获取秘钥
        
        // 获取签名的参数
        String[] params = SignUtil.resqsign_4002.split(",");
        // The keys are request field names; SignUtil.resqsign_4002 is split on commas into the
        // list of field names passed with this map to getMobResSign.
        Map<String , String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("custId", request.getCustId());
        map.put("billType", request.getBillType());
        map.put("billTime", request.getBillTime());
        map.put("billState", request.getBillState());
        // A signing failure is only logged and the request is dropped, with no message to the
        // user.
        try {
            request.setSign(encryptManager.getMobResSign(params, map));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }

        Gson gson = new Gson();
        String request_url = gson.toJson(request);
        // The whole request, sign included, travels as JSON in the reqJson parameter; the reply
        // comes back through the callbacks of myBillsHandler below.
        myBillsHandler.getHttpsResponse(this,  "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
    }
    
    //账单
    private HttpsHandler myBillsHandler = new HttpsHandler() {

        @Override
        public void onHttpStart(Message msg) {
            // Opens the loading dialog; each of the closing callbacks below hides it again.
            super.onHttpStart(msg);
            showLoadingDialog();
        }
        
        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            // The message object itself is used as the toast text.
            Toast.makeText(MyBillsDeatilActivity.this, msg.obj.toString()
                    , Toast.LENGTH_SHORT).show();
        }
        
        
        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            String result = msg.obj != null ? msg.obj.toString() : null;
            BaseResponseParams response = new Gson().fromJson(result,
                    BaseResponseParams.class);
        }
        
        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            // Only closes the dialog; nothing is shown to the user.
            hideLoadingDialog();
        }
        
        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            String result = msg.obj.toString();
            // The reply is parsed, then its seq, funCode, retCode and sign are checked against the
            // field list from SignUtil.respsign_4002.
            ResponseParamsMyBillsDetail response = new Gson().fromJson(result,
                    ResponseParamsMyBillsDetail.class);
            // 读取响应验签参数
            String[] params = SignUtil.respsign_4002.split(",");
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());
            boolean verify;
            try{
                // An exception during verification returns quietly; the dialog is already hidden
                // and the screen stays unfilled.
                verify = encryptManager.verifyMobRequestSign(params, map);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
            if (!verify) {// 验签失败
                Toast.makeText(MyBillsDeatilActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
            } else {
               // In the header only the payer's real name comes from the reply; room text and pay
               // time come from the intent.
               tv_mypay_deatil.setText(roomDetailed);
               // Codes 1, 2 and 3 map to the property, parking-space and service fee labels; the
               // same mapping is repeated below for the fee section.
               if ("1".equals(billType)) {
                   tv_mypay_type.setText("物业费");
               } else if ("2".equals(billType)) {
                   tv_mypay_type.setText("车位费");
               } else if("3".equals(billType)) {
                   tv_mypay_type.setText("服务费");
               }
               
               tv_mypay_user.setText(response.getRealName());
               tv_mypay_time.setText(payTime);
               
               
               if ("1".equals(billType)) {
                   tv_fee_type.setText("物业费");
               } else if ("2".equals(billType)) {
                   tv_fee_type.setText("车位费");
               } else if("3".equals(billType)) {
                   tv_fee_type.setText("服务费");
               }
               // Keeps only the text before the first space, so a value "A B" shows as "A"; a
               // value with no space is shown whole.
               if (payTime.indexOf(" ")!=-1) {
               tv_fee_time.setText(payTime.split(" ")[0]);
               }else {
                   tv_fee_time.setText(payTime);
               }
               // Appends the yuan unit to the amount, so 12.50 shows as 12.50元.
               tv_fee_sum.setText(orderAmt+"元");
               
               itemList =  response.getItemList();
               // A null list adds no rows. Rows are appended to itemLayout, which is not cleared first.
               if (itemList!=null) {
                // Each entry becomes one row: its first |-separated part is aligned to the left
                // edge and its second part to the right, so "Water|30" shows Water on the left and
                // 30 on the right.
                for (int i = 0; i < itemList.size(); i++) {
                    String s = itemList.get(i);
                       //动态添加层
                       RelativeLayout ra = new RelativeLayout(MyBillsDeatilActivity.this);
                       LayoutParams pp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                       // The top margin is given in pixels, not density-independent units.
                       pp.topMargin=36;
                       ra.setLayoutParams(pp);
                       
                       LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                       TextView text = new TextView(MyBillsDeatilActivity.this);
                       text.setText(s.split("\\|")[0]);
                       lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                       ra.addView(text,lp);
                       
                       LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                       llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                       TextView text1 = new TextView(MyBillsDeatilActivity.this);
                       text1.setText(s.split("\\|")[1]);
                       ra.addView(text1,llp);
                       
                       itemLayout.addView(ra);
                   }
                }
              // Reached only after a verified reply is displayed; after a failed verification the
              // manager stays set.
              encryptManager = null;
            }
        }
    };
}
