/*
 * Lets the user pick a complaint type from a tree up to three levels deep, one level per list
 * view. Every level is fetched by searchComplaintType, which signs and sends a request carrying
 * the parent type id, with an empty id for the top level. The flags flag1, flag2 and flag3 decide
 * which list the next verified response fills. A click in list1 or list2 sets the flags, remembers
 * its position and asks for that type's children. A click in list3 returns the chosen type to the
 * caller. When a level-2 or level-3 query comes back empty, the selected parent type is returned
 * instead. The flags, positions, lists and encryptManager are shared by the click handlers, the
 * request method and the response handler.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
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
import com.pribevan.xygj.dao.ResponseParamsComplaintType;
import com.pribevan.xygj.dao.RquestParamsComplaintType;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.ComplaintTypeList1;
import com.pribevan.xygj.ui.adapter.SelectComplaintTypeAdapter;
import com.pribevan.xygj.ui.adapter.SelectComplaintTypeAdapter2;
import com.pribevan.xygj.ui.adapter.SelectComplaintTypeAdapter3;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectComplaintTypeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView action_bar_title;
    private LinearLayout action_bar_left;
    /**
     * list1, list2 and list3 show levels one, two and three of the type tree.
     */
    private ListView list1 = null;
    private ListView list2 = null;
    private ListView list3 = null;

    /**
     * Level-one adapter is made on the first response; the level-two and level-three adapters are
     * rebuilt for each response.
     */
    private SelectComplaintTypeAdapter selectComplaintTypeAdapter;// 适配器
    private SelectComplaintTypeAdapter2 selectComplaintTypeAdapter2;
    private SelectComplaintTypeAdapter3 selectComplaintTypeAdapter3;

    /**
     * A fresh manager is fetched for each request and used again by the handler to verify that
     * request's response.
     */
    private EncryptManager encryptManager;// 加密管理者

    /**
     * Each list holds one level's types as parsed from the latest verified response for that
     * level; the click handlers index them by row position.
     */
    private List<ComplaintTypeList1> complaintTypList1;
    private List<ComplaintTypeList1> complaintTypList2;
    private List<ComplaintTypeList1> complaintTypList3;

    /**
     * Only one flag is expected to be true when a response arrives; flag1 starts true so the first
     * response fills list1.
     */
    private boolean flag1 = true;
    private boolean flag2 = false;
    private boolean flag3 = false;

    /**
     * position1 and position2 record the last chosen rows so an empty child level can return that
     * parent type.
     */
    private int position1 = 0;
    private int position2 = 0;
    private int position3 = 0;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_complaint_type);
    }

    @Override
    protected void initWidgetActions() {
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("选择投诉类型");
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        list1 = (ListView) findViewById(R.id.list1);
        list2 = (ListView) findViewById(R.id.list2);
        list3 = (ListView) findViewById(R.id.list3);
        // 第一次请求，传的type是空的
        searchComplaintType("");
        setListener();
    }

    private void setListener() {
        action_bar_left.setOnClickListener(this);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The flags must be set before the request so the response lands in list2; e.g.
                // tapping row 2 stores position1 = 2 and queries list1's row-2 typeId, and an
                // empty reply returns that row-2 type.
                setListFlags(false, true, false);
                // Marks the tapped row in the adapter and invalidates it so the highlight is
                // redrawn.
                selectComplaintTypeAdapter.setSelectItem(position);
                selectComplaintTypeAdapter.notifyDataSetInvalidated();

                position1 = position;
                searchComplaintType(complaintTypList1.get(position).getTypeId());
            }
        });

        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Routes the coming response to list3 and keeps position2 for the empty-result
                // case.
                setListFlags(false, false, true);
                selectComplaintTypeAdapter2.setSelectItem(position);
                selectComplaintTypeAdapter2.notifyDataSetInvalidated();

                position2 = position;
                searchComplaintType(complaintTypList2.get(position).getTypeId());

            }
        });
        list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Level three is the last one, so its row's typeId and typeName are returned as
                // the result without another request.
                Intent in = new Intent();
                in.putExtra("complaintType", complaintTypList3.get(position)
                        .getTypeId());
                in.putExtra("typeName", complaintTypList3.get(position)
                        .getTypeName());
                setResult(RESULT_OK, in);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:// 返回
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Signs and sends one level's query with id as the parent type; the result arrives
     * asynchronously in complaintTypeHandler.
     */
    public void searchComplaintType(String id) {
        try {
            // If fetching or initializing the manager throws, the method returns after printing
            // the stack trace and no request is sent.
            encryptManager = app.getAdapter(EncryptManager.class);
            encryptManager.initEncrypt();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        RquestParamsComplaintType request = RequestParamesUtil.getComplaintType(
                app, encryptManager, id);
        // 加入Key
        request.setMobKey(encryptManager.getMobKey());
        // The signature covers seq, funCode, IMEI, MAC, IP and mobKey, and the split list names
        // which fields are used.
        String[] params = SignUtil.resqsign_3007.split(",");
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        try {
            request.setSign(encryptManager.getMobResSign(params, map));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }
        Gson gson = new Gson();
        String request_url = gson.toJson(request);
        // The signed request goes out as JSON; which list it fills is decided later by the flags,
        // not by this call.
        complaintTypeHandler.getHttpsResponse(this,
                "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
    }

    /**
     * onHttpStart shows the loading dialog and each of the other four callbacks hides it again.
     */
    private HttpsHandler complaintTypeHandler = new HttpsHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            Toast.makeText(SelectComplaintTypeActivity.this, msg.obj.toString(),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            // The failure body is parsed as BaseResponseParams to show its retMsg.
            BaseResponseParams resp = gson.fromJson(
                    msg.obj != null ? msg.obj.toString() : null,
                    BaseResponseParams.class);

            Toast.makeText(SelectComplaintTypeActivity.this, resp.getRetMsg(),
                    Toast.LENGTH_SHORT).show();
            // 请求失败，加密管理者设置为null
            encryptManager = null;
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            ResponseParamsComplaintType response = gson.fromJson(msg.obj
                            .toString(), ResponseParamsComplaintType.class);
            // The response is verified over seq, funCode, retCode and sign; if verification
            // throws, the handler returns without updating any list.
            String[] params = SignUtil.respsign_3007.split(",");
            Map<String, String> map = new HashMap<String, String>();

            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());
            boolean verifyMobRequestSign;
            try {
                verifyMobRequestSign = encryptManager.verifyMobRequestSign(
                        params, map);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (!verifyMobRequestSign) {

                Toast.makeText(SelectComplaintTypeActivity.this, "响应验签失败",
                        Toast.LENGTH_SHORT).show();
            } else {

                // Only a verified response reaches this point, and the flag set by the last click
                // picks the list it fills.
                if (flag1) {
                    complaintTypList1 = response.getTypeList();
                    if (selectComplaintTypeAdapter == null) {
                        selectComplaintTypeAdapter = new SelectComplaintTypeAdapter(
                                SelectComplaintTypeActivity.this,
                                complaintTypList1);
                        list1.setAdapter(selectComplaintTypeAdapter);
                    } else {
                        selectComplaintTypeAdapter.notifyDataSetChanged();
                    }
                } else if (flag2) {
                    complaintTypList2 = response.getTypeList();
                    // An empty level two means the chosen level-one type is a leaf, so it is
                    // returned as the result.
                    if (complaintTypList2 == null
                            || complaintTypList2.size() == 0) {
                        Intent in = new Intent();
                        in.putExtra("complaintType", complaintTypList1.get(
                                position1).getTypeId());
                        in.putExtra("typeName", complaintTypList1.get(
                                position1).getTypeName());
                        setResult(RESULT_OK, in);
                        finish();
                    }

                    // A new adapter replaces list2's contents, so choosing another level-one type
                    // swaps out the previous children.
                    selectComplaintTypeAdapter2 = new SelectComplaintTypeAdapter2(
                            SelectComplaintTypeActivity.this,
                            complaintTypList2);
                    list2.setAdapter(selectComplaintTypeAdapter2);
                } else if (flag3) {
                    complaintTypList3 = response.getTypeList();
                    // An empty level three makes the chosen level-two type the result.
                    if (complaintTypList3 == null
                            || complaintTypList3.size() == 0) {
                        Intent in = new Intent();
                        in.putExtra("complaintType", complaintTypList2.get(
                                position2).getTypeId());
                        in.putExtra("typeName", complaintTypList2.get(
                                position2).getTypeName());
                        setResult(RESULT_OK, in);
                        finish();
                    }
                    selectComplaintTypeAdapter3 = new SelectComplaintTypeAdapter3(
                            SelectComplaintTypeActivity.this,
                            complaintTypList3);
                    list3.setAdapter(selectComplaintTypeAdapter3);
                }
                // 验签成功，加密管理者设置为null
                encryptManager = null;
            }

        }

        // A session timeout only hides the dialog and shows no message.
        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();

        }
    };

    /**
     * Called from the click handlers before each child request to choose which list the response
     * fills.
     */
    public void setListFlags(boolean flag1, boolean flag2, boolean flag3) {
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
    }
}
