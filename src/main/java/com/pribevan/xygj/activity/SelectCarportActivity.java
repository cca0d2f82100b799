/*
 * Lists the parking garages of the user's district, fetched from the server, and hands the user's
 * choice on to the area screen. getGarageNet builds the request, signs it with an EncryptManager,
 * serializes it as JSON and sends it through garageHandler. The handler verifies the response
 * signature with that same EncryptManager, so the request must run before any response can be
 * checked. Only after verification does it fill garageList and the list view. Tapping a garage
 * opens SelectCarAreaActivity, and an OK result from that screen is passed straight back to this
 * screen's caller.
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
import com.pribevan.xygj.dao.RequestParamsSelectGarage;
import com.pribevan.xygj.dao.ResponseParamsSelectGarage;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.Garage;
import com.pribevan.xygj.ui.adapter.SelectGarageAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车位
 *
 */
public class SelectCarportActivity extends BaseFragmentActivity {
    private TextView action_bar_title;// 标题
    private LinearLayout action_bar_left;
    /**
     * Read from the app's base bean in getGarageNet and sent as the district the garages are
     * requested for.
     */
    private String districtId;

    private ListView listview;

    /**
     * Set only after a response passes signature verification; the item click reads it by
     * position, so it must be the same list the adapter was built from.
     */
    private List<Garage> garageList;//车库返回的信息

    private String TAG = "SelectCarportActivity";
    /**
     * Fetched and initialized per request in getGarageNet, reused by the handler to verify the
     * response, and nulled once verification succeeds.
     */
    private EncryptManager encryptManager;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The findViewById lookups in initWidgetActions depend on this layout already being set.
        setContentView(R.layout.activity_select_carport);

    }

    @Override
    protected void initWidgetActions() {
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("选择车位");

        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        // A garage tap starts the area screen with request code 1, which onActivityResult matches
        // to forward its result.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes garageList directly, which works because
                // SelectGarageAdapter was given that same list in the same order.
                String garageId = garageList.get(position).getGarageId();
                Intent inte = new Intent(SelectCarportActivity.this, SelectCarAreaActivity.class);
                inte.putExtra("garageId", garageId);
                startActivityForResult(inte, 1);
            }
        });
        //请求网络获取数据
        getGarageNet();
    }


    /**
     * Builds, signs and sends the garage query; the outcome arrives asynchronously in
     * garageHandler rather than as a return value.
     */
    public void getGarageNet() {
        encryptManager = app.getAdapter(EncryptManager.class);
        districtId = app.getBaseBean().getXqId();

        try {
            // The manager must be initialized before getMobKey and signing are used; on failure a
            // toast is shown and no request is sent.
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParamsSelectGarage request = RequestParamesUtil.getSelectGarage(app,
                encryptManager, districtId);
        // The mobKey has to be set before the map is filled, because the map reads it back from
        // the request.
        request.setMobKey(encryptManager.getMobKey());

        //sign验签
        String[] params = SignUtil.resqsign_3013.split(",");//请求 参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());
        map.put("districtId", request.getDistrictId());

        try {
            // If signing throws, the method only logs and returns, so the screen shows no list and
            // no message.
            request.setSign(encryptManager.getMobResSign(params, map));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }
        //请求 参数
        Gson gson = new Gson();
        // The whole signed request object becomes the JSON payload handed to garageHandler.
        String request_url = gson.toJson(request);

        //请求网络
        garageHandler.getHttpsResponse(this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);

    }

    /**
     * onHttpStart shows the loading dialog and each of the other four callbacks hides it again.
     */
    private HttpsHandler garageHandler = new HttpsHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            Toast.makeText(SelectCarportActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            // On a failure the body is read as BaseResponseParams just to show its retMsg.
            BaseResponseParams resp = gson.fromJson(msg.obj != null ? msg.obj.toString() : null, BaseResponseParams.class);
            Toast.makeText(SelectCarportActivity.this, resp.getRetMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            //解析数据
            Gson gson = new Gson();
            ResponseParamsSelectGarage response = gson.fromJson(msg.obj.toString(), ResponseParamsSelectGarage.class);
            //sign验签
            String[] params = SignUtil.respsign_3013.split(",");//响应 参数
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());
            boolean flag;
            try {
                flag = encryptManager.verifyMobRequestSign(params, map);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (!flag) {
                Toast.makeText(SelectCarportActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
            } else {

                garageList = response.getGarageList();
                SelectGarageAdapter adapter = new SelectGarageAdapter(garageList, SelectCarportActivity.this);
                listview.setAdapter(adapter);
                //验签成功，加密管理者设置为null
                encryptManager = null;

            }
        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
            Toast.makeText(SelectCarportActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the garage tap; on RESULT_OK the area screen's data intent becomes this
        // screen's result and this screen closes, while other results leave it open.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }

                break;

            default:
                break;
        }
    }


}
