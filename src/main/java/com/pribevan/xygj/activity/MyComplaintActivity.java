/*
 * Lists the user's complaints. On setup it sends a signed list request with type "2", verifies the
 * reply's signature and hands the returned items to a MyServiceAdapter, together with the listType
 * extra from the intent. The returned list is kept in theList, which the item click listener
 * indexes to open ComplaintDetailActivity for the tapped entry. toReqNet and the success callback
 * share one EncryptManager, so the reply is checked with the instance that signed the request.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMyServiceOrCom;
import com.pribevan.xygj.dao.ResponseParamsMyServiceOrCom;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.MyServiceOrCom;
import com.pribevan.xygj.ui.adapter.MyServiceAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyComplaintActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView action_bar_title;
    private LinearLayout action_bar_left;
    private ListView complaintListView;
    /**
     * Read from the intent extra "listType" and passed unchanged to the adapter; null when the
     * extra is absent.
     */
    private String listType;
    private String TAG = "MyComplaintActivity";
    /**
     * The same list the adapter shows, so a click position indexes the matching entry; null until
     * a verified reply arrives, and until then the list has no adapter and no rows to tap.
     */
    private List<MyServiceOrCom> theList;
    private EncryptManager encryptManager;
    
    
    /**
     * Passes the tapped entry's Id and state to ComplaintDetailActivity in a bundle stored under
     * the key "MyComplaintActivity".
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent listInte = new Intent(MyComplaintActivity.this, ComplaintDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Id", theList.get(position).getId());
            bundle.putString("state", theList.get(position).getState());
            listInte.putExtra("MyComplaintActivity", bundle);
            MyComplaintActivity.this.startActivity(listInte);
            
        }
    };
    
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.action_bar_left:
            this.finish();
            break;

        default:
            break;
        }
        
    }

    @Override
    protected void initData() {
        

       
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_service);
    }

    @Override
    protected void initWidgetActions() {
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("我的投诉");
        complaintListView = (ListView) findViewById(R.id.service_listView);
        listType = getIntent().getStringExtra("listType");
    
        
        // "2" is the type code sent for this screen; the list itself is filled by
        // myComplaintHandler's success callback, not here.
        toReqNet("2");
        
        complaintListView.setOnItemClickListener(listener);
        setListener();
    }
    
    
    private void setListener() {
        action_bar_left.setOnClickListener(this);
    }

    public void toReqNet(String type) {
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
        
        // RequestParamesUtil fills the request from the app, the manager and the type; mobKey is
        // added afterwards because it is one of the signed fields.
        RequestParamsMyServiceOrCom request = RequestParamesUtil.getMyServiceOrCom(app,encryptManager,type);
        request.setMobKey(encryptManager.getMobKey());//获取秘钥
        // 获取签名的参数
        String[] params = SignUtil.resqsign_4005.split(",");

        // Nine request fields go into the signing map; SignUtil.resqsign_4005 is split on commas
        // into the list of field names passed with it.
        Map<String , String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("type", request.getType());
        map.put("phoneNum", request.getPhoneNum());
        map.put("districtId",request.getDistrictId());
        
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
        
        myComplaintHandler.getHttpsResponse(this,  "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
    }
    

    //我的投诉列表
    private HttpsHandler myComplaintHandler = new HttpsHandler() {

        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            // Opens the loading dialog; each of the closing callbacks below hides it again.
            showLoadingDialog();
        }
        
        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            // The message object itself is used as the toast text.
            Toast.makeText(MyComplaintActivity.this, msg.obj.toString()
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
            // field list from SignUtil.respsign_4005.
            ResponseParamsMyServiceOrCom response = new Gson().fromJson(result,
                    ResponseParamsMyServiceOrCom.class);

            // 读取响应验签参数
            String[] params = SignUtil.respsign_4005.split(",");

            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());
            
            boolean verify;
            try{
                // An exception during verification returns quietly, leaving the list without an
                // adapter.
                verify = encryptManager.verifyMobRequestSign(params, map);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
            
            if (!verify) {// 验签失败

                Toast.makeText(MyComplaintActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
            } else {
                // A verified reply replaces theList before the adapter is built from it, so clicks
                // and rows refer to the same entries.
                theList = response.getTheList();
                initList(theList);
                encryptManager = null;
            }
        }
    };

    protected void initList(List<MyServiceOrCom> theList) {
        
        // A new adapter is built on every call instead of updating an existing one.
        MyServiceAdapter serviceAdapter = new MyServiceAdapter(MyComplaintActivity.this,theList,listType);
        complaintListView.setAdapter(serviceAdapter);
        
    }


    
}
