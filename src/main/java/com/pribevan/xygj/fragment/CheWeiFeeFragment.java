/*
 * Loads bills of one type from the backend and lists them, opening a detail screen when a row is
 * tapped. toReqNet builds a request, signs it with an EncryptManager it keeps in a field, and
 * sends it through billsHandler. billsHandler's onHttpSuccess verifies the response with that same
 * stored manager before it fills billList and builds the adapter. The click listener reads
 * billList by row position, so rows and entries line up only because the adapter is built from
 * that same list. toReqNet must run before a success callback, because verification needs the
 * manager it sets.
 */
package com.pribevan.xygj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.MyBillsDeatilActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMyBills;
import com.pribevan.xygj.dao.ResponseParamsMyBills;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.MyBills;
import com.pribevan.xygj.ui.adapter.MyBillsAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示车位费账单页面
 */
public class CheWeiFeeFragment extends BaseViewPagerFragment{
	private String TAG = "CheWeiFeeFragment";

    ListView listView;
    private List<MyBills> billList;
    private EncryptManager encryptManager;

    /**
     * Callbacks for the bill request: onHttpStart shows the loading dialog, and each of the other
     * four callbacks hides it, so the dialog does not outlive the request.
     */
    private HttpsHandler billsHandler = new HttpsHandler() {

        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            Toast.makeText(getActivity(),msg.obj.toString(),Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();

            // A missing body leaves resultJson null, and Gson returns null for a null string
            // instead of throwing.
            String resultJson = null;
            if (msg.obj != null) {
                resultJson = msg.obj.toString();
            }
            Gson gson = new Gson();
            BaseResponseParams response = gson.fromJson(resultJson,
                    BaseResponseParams.class);
        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            ResponseParamsMyBills responseParams = gson.fromJson(msg.obj.toString(), ResponseParamsMyBills.class);

            // SignUtil.respsign_4001 is a comma-separated list of field names; splitting it gives
            // the key array passed with resMap to verifyMobRequestSign.
            String resKeys = SignUtil.respsign_4001;
            String[] signKeys = resKeys.split(",");
            Map<String, String> resMap = new HashMap<String, String>();

           /*
            * 响应数据存map中
            */
            resMap.put("seq", responseParams.getSeq()); // 请求流水号
            resMap.put("funCode", responseParams.getFunCode()); // 系统功能码
            resMap.put("retCode", responseParams.getRetCode()); // 返回码
            resMap.put("sign", responseParams.getSign()); // sign
            // Starts false, so the list is updated only when verification runs and returns true.
            boolean doVerifySign = false;

            // If verification throws, the trace is printed and the callback returns, which leaves
            // the current rows and shows no message.
            try {
                doVerifySign = encryptManager.verifyMobRequestSign(signKeys,
                        resMap);
            } catch (Exception e) {

                e.printStackTrace();
                return;
            }

            if (!doVerifySign) {
                Toast.makeText(getActivity(), "响应验签失败",Toast.LENGTH_SHORT).show();
            } else {
                // billList is the list the click listener indexes into, so each row position maps
                // to the entry at that position here. A response without a list means no bills.
                billList = responseParams.getBillList() != null ? responseParams.getBillList() : new ArrayList<MyBills>();
                // A new adapter over billList replaces any earlier rows on each verified response.
                MyBillsAdapter billsadapter=new MyBillsAdapter(billList,getActivity());
                if(billList!=null){
                    listView.setAdapter(billsadapter);
                }else{
                    billsadapter.notifyDataSetChanged();
                }
                // The manager is dropped after a verified load; the next toReqNet fetches and
                // initialises one again before sending, so the field is only needed between a
                // request and its response.
                encryptManager=null;
            }
        }
    };

	@Override
	protected void refreshData() {
		// Each refresh sends a new request for bill type "2"; the rows change only when a verified
		// response arrives.
		toReqNet("2");//请求网络数据
	}

	@Override
	protected void initData() {

	}

	@Override
	protected View initViews(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached for the caller to add.
        View view=mInflater.inflate(R.layout.view_listview, container,false);
        listView=(ListView) view.findViewById(R.id.lv_fm_listview);//列表
        // The listener is set as soon as the list view exists, before any data; rows, and so taps,
        // only appear after onHttpSuccess has assigned billList.
        setClickListener();
		return view;
	}

    //跳轉详细账单内容
    private void setClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent=new Intent();
                Bundle data=new Bundle();
                // Each value comes from the tapped entry, and all of them travel inside one Bundle
                // under the key "MyBillsActivity" rather than as separate extras.
                data.putString("custId", billList.get(position).getCustId());//客户ID
                data.putString("billType", billList.get(position).getBillType());//账单类型
                data.putString("billTime", billList.get(position).getRegDate());//账单时间
                data.putString("billState", billList.get(position).getState());//账单状态
                data.putString("assetId", billList.get(position).getAssetId());//资产ID
                data.putString("payTime",  billList.get(position).getPayTime());//支付时间
                data.putString("orderAmt",  billList.get(position).getBillAmt());//账单金额
                data.putString("roomDetailed",  billList.get(position).getRoomDetailed());//房间详情


                intent.putExtra("MyBillsActivity", data);

                intent.setClass(getActivity(), MyBillsDeatilActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initWidgetActions() {

    }

    public void toReqNet(String billType) {
        // A fresh EncryptManager is fetched and initialised on every request; if initialisation
        // throws, a toast is shown and nothing is sent.
        encryptManager = app.getAdapter(EncryptManager.class);
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(getActivity(),
                    this.getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParamsMyBills reqParams=RequestParamesUtil.getMyBills(app,encryptManager,billType);
        // mobKey is set after initEncrypt, so it comes from the same manager that signs the
        // request below.
        reqParams.setMobKey(encryptManager.getMobKey());
        // The key list and reqMap go to getMobResSign together; reqMap is filled from reqParams
        // after mobKey is set, so the signed values and the sent values agree.
        String resKeys = SignUtil.resqsign_4001;
        String[] signKeys = resKeys.split(",");
        Map<String, String> reqMap = new HashMap<String, String>();

         /* 将请求数据存map中*/
        reqMap.put("seq", reqParams.getSeq()); // 请求流水号
        reqMap.put("funCode", reqParams.getFunCode()); // 系统功能码
        reqMap.put("IMEI", reqParams.getIMEI()); // 手机序列号
        reqMap.put("MAC", reqParams.getMAC()); // 手机mac地址
        reqMap.put("IP", reqParams.getIP()); // 手机IP
        reqMap.put("mobKey", reqParams.getMobKey()); // 手机密钥

        reqMap.put("billType", reqParams.getBillType()); //账单类型
        reqMap.put("districtId", reqParams.getDistrictId()); // 小区ID
        reqMap.put("phoneNum", reqParams.getPhoneNum()); // 电话号码

        /* 对请求签名 */
        try {
            // A signing failure logs and returns before anything is sent.
            String sign = encryptManager.getMobResSign(signKeys, reqMap);
            reqParams.setSign(sign); //签名
        } catch (Exception e) {

            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }
        Gson gson = new Gson();
        // The whole request, sign included, is serialised to JSON and passed to the handler; the
        // result arrives in billsHandler's callbacks.
        String request = gson.toJson(reqParams);
        billsHandler.getHttpsResponse(
                getActivity(),
                "https://zone.app.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request, false);

    }
}
