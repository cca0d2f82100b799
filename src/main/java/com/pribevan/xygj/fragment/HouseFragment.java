/*
 * Lists the houses of the current user in the current district and opens a detail or edit screen
 * when a row is tapped. initWidgetActions stores userId and districtId from the app's base bean,
 * and refreshData then sends a signed request carrying them. houseHandler checks the signature of
 * the reply before putting the returned list into house_ListView. The house_list field is shared:
 * the reply sets it and the click listener indexes into it by position, which matches the adapter
 * built from the same list.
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
import com.pribevan.xygj.activity.HouseInfoActivity;
import com.pribevan.xygj.activity.ModifyAuthInfoActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsHouse;
import com.pribevan.xygj.dao.ResponseParamsHouse;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.House;
import com.pribevan.xygj.ui.adapter.HouseAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseFragment extends BaseViewPagerFragment{
	
	private String TAG = "HouseFragment";

	private ListView house_ListView;
	/**
	 * Set only by a verified reply, and null until then.
	 */
	private List<House> house_list;
	
	private String userId;
	/**
	 * Both are filled in initWidgetActions; toReqNet sends whatever they hold, which is null if
	 * that method has not run.
	 */
	private String districtId;
	
	private EncryptManager encryptManager;
	
	@Override
	protected void refreshData() {
		
		toReqNet();
	}
	
  
    @Override
	protected void initData() {
    	
    	
    }

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chewei, container, false);
	      house_ListView = (ListView)view.findViewById(R.id.chewei_listView);
	      
		return view;
	}

	@Override
	protected void initWidgetActions() {
		
		house_ListView.setOnItemClickListener(listener);
		userId = app.getBaseBean().getUserId();
		districtId = app.getBaseBean().getXqId();
	}

      
    /**
     * Branches on the tapped house's state. "1" opens HouseInfoActivity with houseId and
     * isDefault, "2" opens ModifyAuthInfoActivity with checkId and houseId, and "3" or any other
     * value does nothing.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			
			if("1".equals(house_list.get(position).getState())){
				
				Intent toIn = new Intent(getActivity(),HouseInfoActivity.class);
				toIn.putExtra("houseId", house_list.get(position).getHouseId());
				toIn.putExtra("isDefault", house_list.get(position).getIsDefault());
				startActivity(toIn);
			}else if("2".equals(house_list.get(position).getState())){
				
				Intent toIn =new Intent(getActivity(),ModifyAuthInfoActivity.class) ;
				toIn.putExtra("checkId", house_list.get(position).getCheckId());
				toIn.putExtra("houseId", house_list.get(position).getHouseId()); 
				
				// This branch starts the screen through mContext rather than through the fragment.
				mContext.startActivity(toIn);
			}else if ("3".equals(house_list.get(position).getState())){
				
			}
			
            
		}
	};


	public void toReqNet() {
		
		// Fetched again on each request; houseHandler checks the reply with this same instance,
		// and it is not cleared afterwards.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "\u52a0\u5bc6\u7ba1\u7406\u8005 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error),Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsHouse requestParams = RequestParamesUtil.getHouse(app, encryptManager, userId, districtId);
		
		requestParams.setMobKey(encryptManager.getMobKey());
		// The signed field names come from SignUtil, and mobKey is set before signing because it
		// is one of the signed values.
		String[] resqsigns = SignUtil.resqsign_5001.split(",");
		Map<String, String> resqsignsMap = new HashMap<String, String>();
		resqsignsMap.put("seq", requestParams.getSeq());
		resqsignsMap.put("funCode", requestParams.getFunCode());
		resqsignsMap.put("IMEI", requestParams.getIMEI());
		resqsignsMap.put("MAC", requestParams.getMAC());
		resqsignsMap.put("IP", requestParams.getIP());
		resqsignsMap.put("mobKey", requestParams.getMobKey());
		resqsignsMap.put("userId", requestParams.getUserId());
		resqsignsMap.put("districtId", requestParams.getDistrictId());
		String sign;
		try {
			sign = encryptManager.getMobResSign(resqsigns, resqsignsMap);
			requestParams.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			// A signing failure is only logged and no request is sent.
			return;
		}

		Gson gson = new Gson();
		String request_url = gson.toJson(requestParams);
		houseHandler.getHttpsResponse(getActivity(),
				"https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}
	
	/**
	 * Handles the reply to toReqNet; onHttpStart shows the loading dialog and each of the other
	 * callbacks hides it.
	 */
	private HttpsHandler houseHandler = new HttpsHandler(){

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			// Hides the dialog and shows no message to the user.
			hideLoadingDialog();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String responseServerResult = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams responseParams = gson.fromJson(responseServerResult,BaseResponseParams.class);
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
			ResponseParamsHouse responseParams = gson.fromJson(msg.obj.toString(),
					ResponseParamsHouse.class);
			// Checks seq, funCode, retCode and the returned sign against SignUtil's field list; if
			// the check throws, the callback ends silently.
			String[] respsigns = SignUtil.respsign_5001.split(",");
			Map<String, String> respsignsMap = new HashMap<String, String>();
			respsignsMap.put("seq", responseParams.getSeq());
			respsignsMap.put("funCode", responseParams.getFunCode());
			respsignsMap.put("retCode", responseParams.getRetCode());
			respsignsMap.put("sign", responseParams.getSign());
			
			boolean result;
			try {
				result = encryptManager.verifyMobRequestSign(respsigns, respsignsMap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!result) {
				// 签名验证检查出错，提示给用户
				Toast.makeText(getActivity(), "\u54cd\u5e94\u9a8c\u7b7e\u5931\u8d25", Toast.LENGTH_SHORT).show();
			} else {
				// 签名验证检查成功，进行后续操作
				house_list = responseParams.getHouseList();
				// A null list leaves the earlier adapter, if any, in place.
				if(house_list != null){
					
					HouseAdapter houseAdapter = new HouseAdapter(house_list,getActivity(),app);
					
					house_ListView.setAdapter(houseAdapter);
					
				}
			}

		}
		
	};
}
