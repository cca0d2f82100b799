/*
 * Shows the handling progress of one service record as a list of date groups, kept expanded, with
 * status lines under each group. refreshData sends a signed request for the record id taken from
 * ServiceDetailUtil. The progressHandler callbacks check the reply's signature with the same
 * EncryptManager. A verified reply stores theList and rebuilds the list through
 * initMyProgressView, initExpandListView and getListData. The encryptManager field is shared
 * between the request and its reply, so it must still be set when onHttpSuccess runs; it is
 * cleared only after a verified reply.
 */
package com.pribevan.xygj.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMyServiceOrComProgress;
import com.pribevan.xygj.dao.ResponseParamsMyServiceOrComProgress;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.ChildStatusEntity;
import com.pribevan.xygj.model.GroupStatusEntity;
import com.pribevan.xygj.model.MyProgress;
import com.pribevan.xygj.ui.adapter.StatusExpandAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.ServiceDetailUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandleProgressFragment extends BaseViewPagerFragment {
	private View view ;
    private StatusExpandAdapter statusAdapter;
    private ExpandableListView expandlistView;
    /**
     * Child text rows rebuilt by getListData on each reply; row i belongs to group i, newest entry
     * first.
     */
    private String[][] childTimeArrays;
    
    private String TAG = "HandleProgressFragment";
    
    /**
     * Progress entries from the last verified reply; getListData reads it, so it must be set
     * before initExpandListView runs.
     */
    private List<MyProgress> theList;
    
    @Override
    protected void refreshData() {
    	
    	// Type "1" goes unchanged into the request and into the signed field values.
    	toReqNet(ServiceDetailUtil.getId(), "1");
    }
    
    @Override
    protected void initData() {
    	
    	
    }

    /**
     * 实例化视图
     * @param inflater 解析器
     * @param container 父容器
     * @return 绑定视图的根视图
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	view = inflater.inflate(R.layout.activity_progress, container, false);
		return view;
    }

    @Override
    protected void initWidgetActions() {
    	
    }
    /**
     * Builds a new adapter on every verified reply, expands every group and consumes group clicks
     * so the groups stay open.
     */
    private void initExpandListView(){
        statusAdapter = new StatusExpandAdapter(getActivity(),getListData());
        expandlistView.setAdapter(statusAdapter);
        expandlistView.setGroupIndicator(null);
        expandlistView.setSelection(0);
        // Read once before the loop, because expanding a group adds its child rows to the flat
        // item count and would move the loop bound.
        int groupCount = expandlistView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandlistView.expandGroup(i);
        }
        expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Returning true marks the click as handled, so the list neither collapses nor
                // expands the group.
                return true;
            }
        });
    }


    /**
     * Makes one group per entry, titled by date in reverse order so the last entry comes first.
     * For example, with six entries there are six groups: groups 0 to 3 get child rows from
     * entries 5, 4, 3 and 2, and groups 4 and 5 get none, because childTimeArrays has at most four
     * rows.
     */
    private List<GroupStatusEntity> getListData() {
    	// Sized from theList, so an empty list gives no groups and the loop below never runs.
    	String[] dateArray = new String[theList.size()];
    	List<String> dateList = new ArrayList<String>();
    	for(int i = 0;i<theList.size();i++){
    		dateList.add(theList.get(i).getDate());
    	}
    	Collections.reverse(dateList);//倒序
    	for(int j = 0;j<dateList.size();j++){
    		dateArray[j] = dateList.get(j);
    	}
        
        //每个节点的子项文字，按倒序与日期对应
       if(theList.size() == 1){
    	   // Child rows follow the same reversed order, so group 0 takes the last entry's text.
    	   // Only the newest four entries feed child rows. The extra handle-man and message lines
    	   // appear only for the newest two of four or more, and the newest of three.
    	   childTimeArrays = new String[][]{{""+theList.get(0).getDescription()}};
        }else if(theList.size() == 2){
        	childTimeArrays = new String[][]{{""+theList.get(1).getDescription()},{""+theList.get(0).getDescription()}};
        }else if(theList.size() == 3){
        	childTimeArrays = new String[][]{{""+theList.get(2).getDescription(),"\u5904\u7406\u4eba\uff1a"+theList.get(2).getHandleMan()},{""+theList.get(1).getDescription()},{""+theList.get(0).getDescription()}};
        }else if(theList.size() >= 4){
        	childTimeArrays = new String[][]{{"\u5904\u7406\u7ed3\u679c :"+theList.get(theList.size()-1).getDescription(),"\u5904\u7406\u4eba\uff1a"+theList.get(theList.size()-1).getHandleMan(),"\u7559\u8a00:"+theList.get(theList.size()-1).getMessage()},{""+theList.get(theList.size()-2).getDescription(),"\u5904\u7406\u4eba\uff1a"+theList.get(theList.size()-2).getHandleMan()},{""+theList.get(theList.size()-3).getDescription()},{""+theList.get(theList.size()-4).getDescription()}};
        }
        
        List<GroupStatusEntity> groupList = new ArrayList<GroupStatusEntity>();
        for (int i = 0; i < dateArray.length ; i++) {
            GroupStatusEntity groupStatusEntity = new GroupStatusEntity();
            groupStatusEntity.setGroupName(dateArray[i]);
            List<ChildStatusEntity> childList = new ArrayList<ChildStatusEntity>();
            // Groups past the rows in childTimeArrays get an empty child list instead of an index
            // error.
            if(childTimeArrays != null && i < childTimeArrays.length){
	            for (int j = 0; j < childTimeArrays[i].length; j++) {
	                ChildStatusEntity childStatusEntity = new ChildStatusEntity();
	                childStatusEntity.setCompleteTime(childTimeArrays[i][j]);
	                // Every row is marked finished; nothing in the entry decides this.
	                childStatusEntity.setIsfinished(true);
	                
	                childList.add(childStatusEntity);
	            }
            }
            groupStatusEntity.setChildList(childList);
            groupList.add(groupStatusEntity);
        }
        
        return groupList;
    }
    
    private EncryptManager encryptManager;
    
    public void toReqNet(String id,String type){
		
		// Fetches and initialises an EncryptManager on each request; if initialisation throws, a
		// toast is shown and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "\u52a0\u5bc6\u7ba1\u7406\u8005 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsMyServiceOrComProgress requestParams = RequestParamesUtil.getMyServiceOrComProgress(app, encryptManager, id,type);
		
		requestParams.setMobKey(encryptManager.getMobKey());
		// The names of the signed fields come from SignUtil as a comma-separated list, and the map
		// supplies their values. The signature is computed after setMobKey because mobKey is one
		// of those values.
		String[] resqsigns = SignUtil.resqsign_4007.split(",");
		Map<String, String> resqsignsMap = new HashMap<String, String>();
		resqsignsMap.put("seq", requestParams.getSeq());
		resqsignsMap.put("funCode", requestParams.getFunCode());
		resqsignsMap.put("IMEI", requestParams.getIMEI());
		resqsignsMap.put("MAC", requestParams.getMAC());
		resqsignsMap.put("IP", requestParams.getIP());
		resqsignsMap.put("mobKey", requestParams.getMobKey());
		resqsignsMap.put("id", requestParams.getId());
		resqsignsMap.put("type", requestParams.getType());
		String sign;
		try {
			sign = encryptManager.getMobResSign(resqsigns, resqsignsMap);
			requestParams.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			// A signing failure is only logged; no request is sent and no loading dialog has been
			// shown yet.
			return;
		}

		Gson gson = new Gson();
		// The request object is sent as JSON with the base address, and the false flag is passed
		// unchanged to HttpsHandler.
		String request_url = gson.toJson(requestParams);
		progressHandler.getHttpsResponse(getActivity(),
				"https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}
	
	/**
	 * Receives the callbacks for the request sent by toReqNet; onHttpStart shows the loading
	 * dialog and each of the other callbacks hides it.
	 */
	private HttpsHandler progressHandler = new HttpsHandler(){

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// Shows the error text carried in msg.obj.
			Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
			ResponseParamsMyServiceOrComProgress responseParams = gson.fromJson(msg.obj.toString(),
					ResponseParamsMyServiceOrComProgress.class);
			// Checks the reply against the field list from SignUtil, using seq, funCode, retCode
			// and the returned sign. If the check throws, the callback ends without a message.
			String[] respsigns = SignUtil.respsign_4007.split(",");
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
				theList = responseParams.getTheList();
				initMyProgressView(theList);
				// Cleared after use; the next refresh gets a new one in toReqNet.
				encryptManager = null;
			}

		}
		
	};
	
	protected void initMyProgressView(List<MyProgress> theList) {
	        		// Looks up the list in the view inflated by initViews, so initViews must have
	        		// run first. getListData reads the field theList, which onHttpSuccess sets
	        		// just before this call.
	        		expandlistView = (ExpandableListView) view.findViewById(R.id.expandlist);
	    			initExpandListView();
	        
	}
}
