/*
 * Loads the progress steps of one complaint and shows them as an expandable list in reverse of the
 * response order, with every group expanded and kept open. refreshData calls toReqNet with the id
 * held by ComplaintDetailUtil. progressHandler verifies the signed response with the
 * EncryptManager that toReqNet stored, saves the steps in theList and calls initMyProgressView.
 * That method looks up the list in the inflated view, and initExpandListView builds the adapter
 * from getListData, which reads theList and fills childTimeArrays. Both initViews and a verified
 * response must come before the list is built.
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
import com.pribevan.xygj.util.ComplaintDetailUtil;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉状态
 *
 */
public class ComProgressFragment extends BaseViewPagerFragment {
    private String TAG = "HandleProgressFragment";
    private ExpandableListView expandlistView;
    private StatusExpandAdapter statusAdapter;
    /**
     * Replaced on each verified response and read by getListData, which reverses its order for the
     * groups.
     */
    private List<MyProgress> theList;//响应中所有数据
    private View view;
    private EncryptManager encryptManager;
    /**
     * One row of child texts per group, built by getListData; row i belongs to group i after the
     * dates are reversed.
     */
    private String[][] childTimeArrays;
    /**
     * Callbacks for the progress request: onHttpStart shows the loading dialog, each of the other
     * four hides it, and an error also shows the text in msg.obj.
     */
    private HttpsHandler progressHandler = new HttpsHandler() {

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
            ResponseParamsMyServiceOrComProgress responseParams = gson.fromJson(msg.obj.toString(), ResponseParamsMyServiceOrComProgress.class);

            // The response key list and resMap, which holds seq, funCode, retCode and sign, go to
            // verifyMobRequestSign; if it throws, the callback returns and the list is left as it
            // was.
            String[] signKeys = SignUtil.respsign_4007.split(",");
            Map<String, String> resMap = new HashMap<String, String>();

           /*
            * 响应数据存map中
            */
            resMap.put("seq", responseParams.getSeq()); // 请求流水号
            resMap.put("funCode", responseParams.getFunCode()); // 系统功能码
            resMap.put("retCode", responseParams.getRetCode()); // 返回码
            resMap.put("sign", responseParams.getSign()); // sign
            boolean doVerifySign = false;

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
                // theList is replaced and the list rebuilt from it; the manager is then dropped,
                // and the next toReqNet fetches a fresh one.
                theList=responseParams.getTheList();
                initMyProgressView(theList);
                encryptManager=null;

            }

        }
    };

    @Override
    protected void refreshData() {
        // Whatever id ComplaintDetailUtil holds at refresh time is requested, with type "2".
        toReqNet(ComplaintDetailUtil.getId(), "2");//网络请求
    }

    @Override
    protected void initData() {


    }

    @Override
    protected View initViews(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because the ExpandableListView is looked up from it
        // only when data arrives.
        view=mInflater.inflate(R.layout.activity_progress, container,false);
        return view;
    }

    @Override
    protected void initWidgetActions() {
    }
    /**
     * The rows come from the theList field, which onHttpSuccess assigns just before calling this.
     */
    protected void initMyProgressView(List<MyProgress> list){
        expandlistView=(ExpandableListView) view.findViewById(R.id.expandlist);
        initExpandListView();
    }

    /**
     * 初始化ExpandListView
     * */
    private void initExpandListView() {
        try {
            // If building the data throws, the trace is printed and statusAdapter keeps its
            // earlier value (null on the first load), which is then set on the list.
            statusAdapter =new StatusExpandAdapter(getActivity(), getListData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        expandlistView.setAdapter(statusAdapter);
        expandlistView.setGroupIndicator(null);
        expandlistView.setSelection(0);
        // getCount is read right after a new adapter is set, when no group is expanded yet, so it
        // equals the number of groups.
        int groupCount = expandlistView.getCount();
        //默认展开所有子节点
        for (int i=0; i<groupCount; i++) {
            expandlistView.expandGroup(i);
        }
        //此处设置监听事件
        expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });


    }

    /**
     * 获取ExpandListView数据
     * @throws Exception
     */
    private List<GroupStatusEntity> getListData() throws Exception {
        // Dates are copied in response order, reversed, and placed in strArray, which has one slot
        // per entry; for example, dates [a, b, c] give strArray [c, b, a].
        String[] strArray=new String[theList.size()];
        List<String> strList = new ArrayList<String>();
        for (int i=0;i<theList.size();i++){
            strList.add(theList.get(i).getDate());
        }

        Collections.reverse(strList);
        for(int i=0;i<strList.size();i++) {
            strArray[i] = strList.get(i);
        }
        // 子项顺序与倒序后的日期对应
        if(theList.size()==1){
            childTimeArrays = new String[][] {
                    {""+theList.get(0).getDescription()}
            };
        }else if(theList.size()==2){
            childTimeArrays = new String[][] {
                    {""+theList.get(1).getDescription()},
                    {""+theList.get(0).getDescription()}
            };
        }else if(theList.size()==3){
            // With three entries, group 0 (entry 2's date) gets entry 2's description and handler,
            // group 1 gets entry 1's description and group 2 gets entry 0's.
            childTimeArrays = new String[][] {
                    {""+theList.get(2).getDescription(),"处理人："+theList.get(2).getHandleMan()},
                    {""+theList.get(1).getDescription()},
                    {""+theList.get(0).getDescription()}
            };
        }else if(theList.size()>=4){
            // Four or more entries fill four rows from entry 3 down to entry 0; entry 3's row,
            // shown first, carries its result, handler and message lines.
            childTimeArrays = new String[][] {
                    {"处理结果 :" + theList.get(3).getDescription(), "处理人："+theList.get(3).getHandleMan(), "留言:" + theList.get(3).getMessage()},
                    {"" + theList.get(2).getDescription(),"处理人："+theList.get(2).getHandleMan()},
                    {"" + theList.get(1).getDescription()},
                    {"" + theList.get(0).getDescription()}
            };
        }
        // One group per date in strArray, named by the date and given the child texts at the same
        // index in childTimeArrays; an empty theList gives an empty group list because the loop
        // never runs.
        List<GroupStatusEntity> groupList = new ArrayList<GroupStatusEntity>();
        for (int i = 0; i < strArray.length; i++) {//属组数据

            GroupStatusEntity group=new GroupStatusEntity();
            group.setGroupName(strArray[i]);

            List<ChildStatusEntity> childList = new ArrayList<ChildStatusEntity>();

            // The child count follows the row length: with four entries the groups get 3, 2, 1 and
            // 1 children, each marked finished.
            for (int j = 0; j < childTimeArrays[i].length; j++) {//子组数据

                ChildStatusEntity child = new ChildStatusEntity();
                child.setCompleteTime(childTimeArrays[i][j]);
                child.setIsfinished(true);
                childList.add(child);
            }
            group.setChildList(childList);
            groupList.add(group);
        }
        return groupList;
    }
    public void toReqNet(String id,String type) {
        // A fresh manager is fetched and initialised on each request; if initEncrypt throws, a
        // toast is shown and nothing is sent.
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
        RequestParamsMyServiceOrComProgress reqParams=RequestParamesUtil.getMyServiceOrComProgress(app,encryptManager,id,type);
        // mobKey is set after initEncrypt, so it comes from the manager that signs the request.
        reqParams.setMobKey(encryptManager.getMobKey());
        // The split key list goes to getMobResSign with reqMap, whose values, including id and
        // type, are read from reqParams.
        String[] signKeys = SignUtil.resqsign_4007.split(",");
        Map<String, String> reqMap = new HashMap<String, String>();

         /* 将请求数据存map中*/
        reqMap.put("seq", reqParams.getSeq()); // 请求流水号
        reqMap.put("funCode", reqParams.getFunCode()); // 系统功能码
        reqMap.put("IMEI", reqParams.getIMEI()); // 手机序列号
        reqMap.put("MAC", reqParams.getMAC()); // 手机mac地址
        reqMap.put("IP", reqParams.getIP()); // 手机IP
        reqMap.put("mobKey", reqParams.getMobKey()); // 手机密钥
        reqMap.put("id", reqParams.getId()); // id
        reqMap.put("type", reqParams.getType()); // 类型

        /* 对请求签名 */
        try {
            String sign = encryptManager.getMobResSign(signKeys, reqMap);
            reqParams.setSign(sign); //签名
        } catch (Exception e) {

            // A signing failure logs and returns before anything is sent.
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }
        Gson gson = new Gson();
        // The signed params are serialised with Gson and sent; the result arrives in
        // progressHandler's callbacks.
        String request = gson.toJson(reqParams);
        progressHandler.getHttpsResponse(
                getActivity(),
                "https://zone.app.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request, false);

    }
}
