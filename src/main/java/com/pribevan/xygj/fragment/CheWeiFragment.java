/*
 * Fetches the current user's records for their district and lists them, opening a different screen
 * per record state when a row is tapped. toReqNet reads the user and district ids from app, signs
 * the request with an EncryptManager it keeps in a field, and sends it through cheweiHandler.
 * onHttpSuccess verifies the response with that same manager before it sets carList and the
 * adapter. The row listener indexes carList by position, so it relies on the adapter being built
 * from that same list. The manager is not cleared after a load.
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
import com.pribevan.xygj.activity.CarDetailActivity;
import com.pribevan.xygj.activity.ModifyCarAuthInfoActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsCheWei;
import com.pribevan.xygj.dao.ResponseParamsCar;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.CheWei;
import com.pribevan.xygj.ui.adapter.CheWeiAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheWeiFragment extends BaseViewPagerFragment{

    private ListView chewei_ListView;
    private List<CheWei> carList;
    private EncryptManager encryptManager;
    private String  TAG = "CheWeiFragment";
    private String userId;
    private String districtId;
    /**
     * Callbacks for the list request: onHttpStart shows the loading dialog and each of the other
     * four hides it; an error here shows no message.
     */
    private HttpsHandler cheweiHandler = new HttpsHandler() {

        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();

        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();

            // A null body leaves resultJson null, and Gson returns null for it instead of
            // throwing.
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
            ResponseParamsCar responseParams = gson.fromJson(msg.obj.toString(), ResponseParamsCar.class);



            // The response key list and resMap, which holds seq, funCode, retCode and sign, are
            // passed to verifyMobRequestSign; the list changes only when it returns true.
            String[] signKeys = SignUtil.respsign_5002.split(",");
            Map<String, String> resMap = new HashMap<String, String>();

           /*
            * 响应数据存map中
            */
            resMap.put("seq", responseParams.getSeq()); // 请求流水号
            resMap.put("funCode", responseParams.getFunCode()); // 系统功能码
            resMap.put("retCode", responseParams.getRetCode()); // 返回码
            resMap.put("sign", responseParams.getSign()); // sign
            boolean doVerifySign = false;

            // An exception during verification prints the trace and returns, leaving the current
            // rows and showing no toast.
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
                carList= responseParams.getCarList();
                // A null list shows a message and clears the rows, so no row indexes the null list.
                if(carList==null){
                    Toast.makeText(getActivity(), "您在当前小区没有认证车位",Toast.LENGTH_SHORT).show();
                    chewei_ListView.setAdapter(null);
                }else {
                    // A new adapter over carList replaces the old one on each verified response.
                    CheWeiAdapter adapter = new CheWeiAdapter(carList, getActivity(), app);
                    chewei_ListView.setAdapter(adapter);
                }
            }
        }
    };

    @Override
	protected void refreshData() {

        // Each refresh resends the request with the ids current at that moment, since toReqNet
        // rereads them from app.
        toReqNet();//网络请求

	}
    @Override
	protected void initData() {
	}

	@Override
	protected View initViews(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View view=mInflater.inflate(R.layout.fragment_chewei, container,false);
        chewei_ListView=(ListView)view.findViewById(R.id.chewei_listView);//列表
		// Only the view is looked up here; initWidgetActions attaches the listener later, so it
		// must run after initViews, because chewei_ListView is null until this line.
		return view;
	}

    @Override
    protected void initWidgetActions() {
        chewei_ListView.setOnItemClickListener(listener);//列表监听事件
    }

    /**
     * Created with the fragment, so it already exists when initWidgetActions attaches it.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Intent inte=new Intent();
            // Routing depends on the tapped entry's state: "1" opens CarDetailActivity with carId,
            // "2" opens ModifyCarAuthInfoActivity with carId and checkId, and "3" or any other
            // state does nothing.
            if("1".equals(carList.get(index).getState())){//车位详情
                inte.setClass(getActivity(), CarDetailActivity.class);
                inte.putExtra("carId", carList.get(index).getCarId());
                startActivity(inte);
            }else if("2".equals(carList.get(index).getState())){//修改认证信息
                inte.setClass(getActivity(), ModifyCarAuthInfoActivity.class);
                inte.putExtra("carId", carList.get(index).getCarId());
                inte.putExtra("checkId", carList.get(index).getCheckId());
                startActivity(inte);
            }else if("3".equals(carList.get(index).getState())){

            }
        }
    };
    public void toReqNet() {
        // A fresh manager, userId and districtId are read on every call; if initEncrypt throws, a
        // toast is shown and no request goes out.
        encryptManager = app.getAdapter(EncryptManager.class);
        userId = app.getBaseBean().getUserId(); // 用户ID
        districtId = app.getBaseBean().getXqId(); // 小区ID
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
        RequestParamsCheWei reqParams = RequestParamesUtil.getCheWei(app, encryptManager, userId, districtId);
        // mobKey is copied after initEncrypt, so the key sent and the key used for signing come
        // from the same initialised manager.
        reqParams.setMobKey(encryptManager.getMobKey());

        // The split key list goes to getMobResSign with reqMap, whose values are read from
        // reqParams, so the signed fields are the ones serialised below.
        String[] signKeys = SignUtil.resqsign_5002.split(",");
        Map<String, String> reqMap = new HashMap<String, String>();

         /* 将请求数据存map中*/
        reqMap.put("seq", reqParams.getSeq()); // 请求流水号
        reqMap.put("funCode", reqParams.getFunCode()); // 系统功能码
        reqMap.put("IMEI", reqParams.getIMEI()); // 手机序列号
        reqMap.put("MAC", reqParams.getMAC()); // 手机mac地址
        reqMap.put("IP", reqParams.getIP()); // 手机IP
        reqMap.put("mobKey", reqParams.getMobKey()); // 手机密钥

        reqMap.put("userId", reqParams.getUserId()); //id
        reqMap.put("districtId", reqParams.getDistrictId()); // 小区ID

        /* 对请求签名 */


        try {

            String sign = encryptManager.getMobResSign(signKeys, reqMap);


            reqParams.setSign(sign); //签名

        } catch (Exception e) {

            // A signing failure logs and returns, so nothing is sent.
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }
        Gson gson = new Gson();
        // The signed params are serialised with Gson and sent; the result arrives in
        // cheweiHandler's callbacks.
        String request = gson.toJson(reqParams);
        cheweiHandler.getHttpsResponse(
                getActivity(),
                "https://zone.app.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request, false);
    }
}
