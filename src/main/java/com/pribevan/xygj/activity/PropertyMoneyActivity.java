/*
 * Loads the open fee records of one fee type, lets the user tick them, totals the selection,
 * requests an order and then opens the payment screen. initData reads the PptBillModel from the
 * intent, and initWidgetActions wires the views and starts getDetailInfoNet. billMoneyHandler
 * checks the reply's signature and hands the fee list to initList, which flattens rooms into
 * header rows and date rows for PropertyAdapter. Selection state lives in PropertyAdapter's static
 * isSelected map, keyed by adapterList position, and the select-all box and onRefresh both call
 * getTotalFee to fill money, amt and feeIdSp. The pay button runs toGetOrderIdNet, which relies on
 * that state; orderHandler checks the reply, decrypts the amount and starts PaymentActivity.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsOrderId;
import com.pribevan.xygj.dao.RequestParamsPptbillDetails;
import com.pribevan.xygj.dao.ResponseParamsOrderId;
import com.pribevan.xygj.dao.ResponseParamsPptBillDetails;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.BillsDetailModle;
import com.pribevan.xygj.model.PptBillDetailsOneModel;
import com.pribevan.xygj.model.PptBillDetailsTwoModel;
import com.pribevan.xygj.model.PptBillModel;
import com.pribevan.xygj.ui.adapter.PropertyAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.widget.CheckNotifyInterface;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业缴费,物业费缴费二级界面
 */
public class PropertyMoneyActivity extends BaseFragmentActivity implements View.OnClickListener,CheckNotifyInterface{
    private ListView lv;
    private LinearLayout action_bar_left;
    private TextView action_bar_title;
    private CheckBox cb_all_checkBox;
    private Button bt_sure_pay;
    private TextView total_money_ev,total_num_tv;
    private PptBillModel model;
    private List<String> detailList;
    private List<PptBillDetailsTwoModel> dateList;
    private List<PptBillDetailsOneModel> feeList;
    /**
     * The fee type is taken from the intent's model; it picks the title, goes into the order
     * request and is passed on to PaymentActivity.
     */
    private String operType;
    private PropertyAdapter myAdapter;
    private List<Integer> indexList = new ArrayList<Integer>();
    private List<BillsDetailModle> adapterList;
    private String phoneNum;
    /**
     * A new instance is fetched and initialised before each request is signed; the detail reply
     * handler sets it to null after a successful check.
     */
    private EncryptManager encryptManager;
    private String districtId,userId,amt,orderAmt ;
    private String feeId;
    /**
     * Holds the fee ids of the selected rows, each followed by "|", so two selected rows give
     * "id1|id2|" with a trailing separator.
     */
    private StringBuffer feeIdSp;
    private String TAG = "PropertyMoneyActivity";
    private int num;
    private double totalAmt = 0;
    private String money;

    /**物业费详情*/
    private HttpsHandler billMoneyHandler = new HttpsHandler() {

        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            // Every callback that ends a request hides the loading dialog shown here.
            showLoadingDialog();
        }

        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            Toast.makeText(PropertyMoneyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            String message = null;
            if(msg.obj != null) {
                message = msg.obj.toString();
            }
            BaseResponseParams params = gson.fromJson(message, BaseResponseParams.class);
        }

        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            String message = null;
            if (msg.obj != null) {
                message = msg.obj.toString();
            }
            ResponseParamsPptBillDetails mResponse = gson.fromJson(message, ResponseParamsPptBillDetails.class);
            // The signature spec is split on commas and passed, together with the map of four
            // response values, to verifyMobRequestSign.
            String respSign = SignUtil.respsign_2003;
            String[] signs = respSign.split(",");

            Map<String, String> params = new HashMap<String, String>();
            params.put("seq", mResponse.getSeq());
            params.put("funCode", mResponse.getFunCode());
            params.put("retCode", mResponse.getRetCode());
            params.put("sign", mResponse.getSign());
            boolean verifyMobRequestSign;
            try {
                verifyMobRequestSign = encryptManager.verifyMobRequestSign(signs, params);
            } catch (Exception e) {
                e.printStackTrace();
                // If verification throws, the callback ends quietly with no toast; the dialog is
                // already hidden at this point.
                return;
            }
            if (!verifyMobRequestSign) {// 验证失败才进入这里来
                Toast.makeText(PropertyMoneyActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();

            } else {
                // Only a non-empty fee list builds the list, so an empty or missing list leaves
                // the ListView and myAdapter unset.
                feeList = mResponse.getFeeList();
                if(feeList != null && feeList.size() > 0)
                    initList(feeList);
                encryptManager = null;
            }
        }

        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
            Toast.makeText(PropertyMoneyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**初始物业费详情列表数据*/
    protected void initList(List<PptBillDetailsOneModel> feeList2) {
        // k follows the adapterList position of each room's header. For example, room A with two
        // dates gets header 0 and rows 1 and 2; k reaches 2 after the rows and 3 after the extra
        // step, so room B's header gets index 3, which is its actual position. An empty, non-null
        // date list adds no rows and leaves k unchanged.
        int k = 0 ;
        adapterList = new ArrayList<BillsDetailModle>();
        for(int i = 0 ;i < feeList2.size();i++){
            BillsDetailModle sectionModel = new BillsDetailModle();
            sectionModel.setIndex(k);
            sectionModel.setRoomMsg(feeList2.get(i).getRoomMsg());
            //当前几楼时加入的第一个item
            adapterList.add(sectionModel);
            List<PptBillDetailsTwoModel> dateList2 = feeList2.get(i).getDateList();
            // A room with a null date list keeps only its header, whose position k moves past, and
            // the build goes on with the later rooms.
            if(dateList2 == null) {
                k++;
                continue;
            }
            if(dateList2 != null){
                for(int j = 0; j < dateList2.size();j++){
                    BillsDetailModle model = new BillsDetailModle();
                    model.setRoomMsg(feeList2.get(i).getRoomMsg());
                    model.setDate(dateList2.get(j).getDate());
                    model.setFeeId(dateList2.get(j).getFeeId());
                    model.setFeeType(dateList2.get(j).getFeeType());
                    model.setTotalMoney(dateList2.get(j).getTotalMoney());
                    adapterList.add(model);
                    // The details list is attached after the add; the same object is in the list,
                    // so the stored row sees it.
                    model.setDetailsList(dateList2.get(j).getDetailList());
                    k++;
                    if(j == dateList2.size()-1)
                        k++;
                }
            }
        }
        // feeList here is the field that billMoneyHandler just assigned and passed in as feeList2,
        // so both refer to the same list.
        myAdapter = new PropertyAdapter(PropertyMoneyActivity.this, feeList, adapterList, indexList, this);
        lv.setAdapter(myAdapter);
        cb_all_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all click flips every entry of the static map to the opposite of
                // isAllChecked. The flag only changes when at least one entry actually flips. Each
                // position below adapterList.size() must have a value in the map, because a null
                // Boolean would throw when unboxed.
                if(!myAdapter.isAllChecked){
                    for(int i = 0 ;i < adapterList.size();i++){
                        Boolean b = PropertyAdapter.getIsSelected().get(i);
                        if(!b){
                            PropertyAdapter.getIsSelected().put(i, true);
                            myAdapter.isAllChecked = true;
                        }
                    }
                }else{
                    for(int i = 0 ;i < adapterList.size();i++){
                        Boolean b = PropertyAdapter.getIsSelected().get(i);
                        if(b){
                            PropertyAdapter.getIsSelected().put(i, false);
                            myAdapter.isAllChecked = false;
                        }
                    }
                }
                // Redraws the rows so their check boxes match the map, then recomputes the totals
                // from the same map.
                myAdapter.notifyDataSetChanged();
                getTotalFee();
            }
        });
        System.out.println("adapterList:" + adapterList.size());
    }

    @Override
    protected void initData() {
        // The launching intent must carry a PptBillModel under "model"; without it, reading the
        // fee type throws.
        model = (PptBillModel)this.getIntent().getSerializableExtra("model");
        operType = model.getFeeType();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_property_money);
    }

    @Override
    protected void initWidgetActions() {
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_left.setOnClickListener(this);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        // Only the values "1", "2" and "3" set a title; any other fee type keeps the layout's
        // default title.
        if("1".equals(operType))
            action_bar_title.setText("物业费");
        else if("2".equals(operType))
            action_bar_title.setText("车位费");
        else if("3".equals(operType))
            action_bar_title.setText("服务费");
        bt_sure_pay = (Button)findViewById(R.id.bt_sure_pay);
        total_money_ev = (TextView)findViewById(R.id.total_money_ev);
        total_num_tv = (TextView)findViewById(R.id.total_num_tv);
        bt_sure_pay.setOnClickListener(this);
        // initListView is called last because it starts the network load, and the success callback
        // needs lv and cb_all_checkBox to be found already.
        initListView();
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;

            case R.id.bt_sure_pay:
                toGetOrderIdNet();
                break;

            default:
                break;
        }
    }


    private void initListView() {
        lv = (ListView) findViewById(R.id.lv_listview);
        cb_all_checkBox = (CheckBox)findViewById(R.id.cb_all_checkBox);

        getDetailInfoNet();
    }

    /**
     * 统计总的支付金额
     */
    public void getTotalFee(){
        // Every counter is reset, so each call recomputes from scratch rather than adding on top
        // of an earlier total.
        totalAmt= 0;
        num = 0;
        feeIdSp = new StringBuffer();
        // The loop runs over the map's size and indexes adapterList with the same index, so the
        // map must not hold more entries than adapterList. Header rows have no total and are
        // skipped. For example, ticked rows holding "100" and "200" give totalAmt 300.0, num 2 and
        // feeIdSp "id1|id2|".
        for(int i = 0;i<PropertyAdapter.isSelected.size();i++){
            if (PropertyAdapter.isSelected.get(i) && adapterList.get(i).getTotalMoney() != null){
                totalAmt += Double.parseDouble(adapterList.get(i).getTotalMoney());
                feeIdSp.append(adapterList.get(i).getFeeId()).append("|");
                num ++;
            }
        }
        // money is the sum rounded to cents in plain form, e.g. "300.00", never a rounding tail or
        // an exponent form, and becomes the order amount sent to the server; amt is only for
        // display and uses locale grouping, e.g. 1234.5 shows as "1,234.5" in an English locale.
        money = new BigDecimal(totalAmt).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        amt = NumberFormat.getInstance().format(totalAmt);
        total_money_ev.setText("￥"+amt);
        total_num_tv.setText("数量："+num);
    }

    /**获取物业费详情数据*/
    public void getDetailInfoNet() {

        // The encryption manager must initialise before any signing; if it fails, a toast is shown
        // and no request is sent.
        phoneNum = app.getBaseBean().getPhoneNum();
        encryptManager = app.getAdapter(EncryptManager.class);
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The last argument is passed as null for this detail request.
        RequestParamsPptbillDetails mRequestParams = RequestParamesUtil.getPptBillDetailsParams(app, encryptManager, model.getFeeType(), app.getBaseBean().getXqId(), phoneNum, null);
        mRequestParams.setMobKey(encryptManager.getMobKey());
        // -- 请求json的签名字段
        String reqSign = SignUtil.resqsign_2003;
        String[] reqSigns = reqSign.split(",");
        Map<String, String> reqSignMap = new HashMap<String, String>();
        reqSignMap.put("seq", mRequestParams.getSeq());
        reqSignMap.put("funCode", mRequestParams.getFunCode());
        reqSignMap.put("IMEI", mRequestParams.getIMEI());
        reqSignMap.put("MAC", mRequestParams.getMAC());
        reqSignMap.put("IP", mRequestParams.getIP());
        reqSignMap.put("mobKey", mRequestParams.getMobKey());
        reqSignMap.put("feeType", mRequestParams.getFeeType());
        reqSignMap.put("districtId", mRequestParams.getDistrictId());
        reqSignMap.put("phoneNum", mRequestParams.getPhoneNum());
        try {
            // 并获取签名
            String mobResSign = encryptManager.getMobResSign(reqSigns, reqSignMap);
            mRequestParams.setSign(mobResSign);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }
        // The signed parameters are serialised with Gson and sent; the reply arrives in
        // billMoneyHandler.
        Gson gson = new Gson();
        String jsonString = gson.toJson(mRequestParams);
        billMoneyHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", jsonString, false);
    }

    /**获取订单ID*/
    private HttpsHandler orderHandler = new HttpsHandler() {

        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            Toast.makeText(PropertyMoneyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            String message = null;
            if(msg.obj != null) {
                message = msg.obj.toString();
            }
            BaseResponseParams params = gson.fromJson(message, BaseResponseParams.class);
            // Only the return code "2222" gets a response: a dialog whose confirm button starts
            // AddBankCardActivity with request code 1. Any other failure just hides the loading
            // dialog.
            if("2222".equals(params.getRetCode())){
                AlertDialog.Builder builder = new AlertDialog.Builder(PropertyMoneyActivity.this);
                builder.setMessage("您还没有绑卡，请先去绑卡");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确定绑卡", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent i = new Intent(PropertyMoneyActivity.this, AddBankCardActivity.class);
                        PropertyMoneyActivity.this.startActivityForResult(i, 1);
                    }
                });
                builder.create().show();
            }
        }

        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            String message = null;
            if (msg.obj != null) {
                message = msg.obj.toString();
            }
            ResponseParamsOrderId mResponse = gson.fromJson(message, ResponseParamsOrderId.class);
            String respSign = SignUtil.respsign_2006;
            String[] signs = respSign.split(",");

            // This reply is checked over eight fields, including the order id, user id, amount and
            // time, instead of the four used for the detail reply.
            Map<String, String> params = new HashMap<String, String>();
            params.put("seq", mResponse.getSeq());
            params.put("funCode", mResponse.getFunCode());
            params.put("retCode", mResponse.getRetCode());
            params.put("sign", mResponse.getSign());
            params.put("orderId", mResponse.getOrderId());
            params.put("userId", mResponse.getUserId());
            params.put("orderAmt", mResponse.getOrderAmt());
            params.put("orderTime", mResponse.getOrderTime());
            boolean verifyMobRequestSign;
            try {
                verifyMobRequestSign = encryptManager.verifyMobRequestSign(signs, params);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (!verifyMobRequestSign) {// 验证失败才进入这里来
                Toast.makeText(PropertyMoneyActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();

            } else {
                String orderId = mResponse.getOrderId();
                // Only the order amount is DES-decrypted before it is passed on; the order id and
                // time go to PaymentActivity as received.
                String orderMoney = encryptManager.getDecryptDES(mResponse.getOrderAmt());
                String orderTime = mResponse.getOrderTime();
                Intent mIntent = new Intent();
                mIntent.setClass(PropertyMoneyActivity.this, PaymentActivity.class);
                mIntent.putExtra("orderId", orderId);
                mIntent.putExtra("orderAmt", orderMoney);
                mIntent.putExtra("orderTime", orderTime);
                mIntent.putExtra("feeType", operType);
                startActivity(mIntent);
                // This screen finishes after starting the payment screen, so going back from
                // payment does not return here.
                finish();
            }
        }

        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
            Toast.makeText(PropertyMoneyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**获取订单ID*/
    public void toGetOrderIdNet() {

        districtId = app.getBaseBean().getXqId();
        userId = app.getBaseBean().getUserId();
        // orderAmt is the value of money from the last getTotalFee call. A total that does not
        // parse above zero, such as "0.00", stops here with a toast.
        orderAmt = money;

        // money and feeIdSp are set together in getTotalFee, so once the amount check passes
        // feeIdSp is not null.
        if(!StringUtil.isEmpty(orderAmt) && Double.parseDouble(orderAmt)>0){

        }else{
            Toast.makeText(this, "请选择支付账单", Toast.LENGTH_SHORT).show();
            return;
        }
        // trim only removes whitespace, so the trailing "|" from getTotalFee stays in the fee id
        // string that is sent.
        feeId = feeIdSp.toString().trim();

        if(!StringUtil.isEmpty(feeId) ){

        }else{
            Toast.makeText(this, "请选择支付账单", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh manager is fetched and initialised here because the detail reply handler sets
        // the field to null after use.
        encryptManager = app.getAdapter(EncryptManager.class);
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // feeId and districtId are passed into the request but are not added to the signature map
        // below.
        RequestParamsOrderId mRequestParams = RequestParamesUtil.getOrderIdParams(app, encryptManager,userId,orderAmt,operType,feeId,districtId);
        mRequestParams.setMobKey(encryptManager.getMobKey());
        // -- 请求json的签名字段
        String reqSign = SignUtil.resqsign_2006;
        String[] reqSigns = reqSign.split(",");
        Map<String, String> reqSignMap = new HashMap<String, String>();
        reqSignMap.put("seq", mRequestParams.getSeq());
        reqSignMap.put("funCode", mRequestParams.getFunCode());
        reqSignMap.put("IMEI", mRequestParams.getIMEI());
        reqSignMap.put("MAC", mRequestParams.getMAC());
        reqSignMap.put("IP", mRequestParams.getIP());
        reqSignMap.put("mobKey", mRequestParams.getMobKey());
        reqSignMap.put("userId", mRequestParams.getUserId());
        reqSignMap.put("orderAmt", mRequestParams.getOrderAmt());
        reqSignMap.put("operType", mRequestParams.getOperType());
        try {
            // 并获取签名
            String mobResSign = encryptManager.getMobResSign(reqSigns, reqSignMap);
            mRequestParams.setSign(mobResSign);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(mRequestParams);
        orderHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", jsonString, false);
    }

    /**
     * PropertyAdapter calls this through CheckNotifyInterface after a row changes. It syncs the
     * select-all box with isAllChecked and recomputes the totals, so it needs myAdapter to exist.
     */
    @Override
    public void onRefresh() {
        if(!myAdapter.isAllChecked){
            cb_all_checkBox.setChecked(false);
        }else{
            cb_all_checkBox.setChecked(true);
        }
        getTotalFee();
    }
}
