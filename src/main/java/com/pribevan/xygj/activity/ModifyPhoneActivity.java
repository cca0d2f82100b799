/*
 * Lets the signed-in user replace their phone number in two network round trips: request an SMS
 * code for the new number, then submit the number and code together. Each request is built by
 * RequestParamesUtil, signed by an EncryptManager over a field list taken from SignUtil,
 * serialized with Gson and sent through one of two HttpsHandler instances whose callbacks show and
 * hide the loading dialog. The encryptManager field is shared by the request methods and the
 * handlers, so a response can only be verified after a request method has set it. A verified code
 * response starts a 60-second resend countdown; a verified change response logs the user out and
 * leads to LoginActivity.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.login.LoginActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsgetMsgCode;
import com.pribevan.xygj.dao.ResqusetParamsChangePhoneNum;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.util.ViewUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneActivity extends BaseFragmentActivity implements View.OnClickListener{

    private LinearLayout action_bar_left;
    private TextView action_bar_title;
    private String TAG = "ModifyPhoneActivity";
    private EditText new_phonenum_edt;
    private RelativeLayout get_verification_rela;
    private TextView getmsgcode_tv;
    private EditText input_new_nickname;
    private Button save_btn;
    /**
     * Fetched again from app.getAdapter and initialized at the start of each request method, then
     * read by the handlers' success callbacks to verify the response; it is set to null after a
     * successful phone change.
     */
    private EncryptManager encryptManager;
    /**
     * Holds the trimmed phone text as read when toChangePhone runs; the code request reads the
     * field directly instead.
     */
    private String newPhoneNum;
    private String smsCode;
    /**
     * Read once from the app's base bean when the widgets are set up and sent with the change
     * request; the bean's copy is blanked only after a successful change is confirmed.
     */
    private String userId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidgetActions() {
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("修改手机");
        new_phonenum_edt = (EditText) findViewById(R.id.new_phonenum_edt);
        get_verification_rela = (RelativeLayout) findViewById(R.id.get_verification_rela);
        getmsgcode_tv = (TextView) findViewById(R.id.getmsgcode_tv);
        input_new_nickname = (EditText) findViewById(R.id.input_new_nickname);
        save_btn = (Button) findViewById(R.id.save_btn);
        // Must follow the lookups above, because setListener dereferences the three view fields.
        setListener();

        // Captured here, so a change request sends whatever user id the bean held when the screen
        // opened.
        userId = app.getBaseBean().getUserId();

    }

    /*
     * register all the button listener
     */
    private void setListener() {
        action_bar_left.setOnClickListener(this);
        get_verification_rela.setOnClickListener(this);
        save_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.get_verification_rela:
                // Only the code button passes through ViewUtil.isFastClick, so a quick double tap
                // is dropped rather than starting a second code request.
                if (!ViewUtil.isFastClick()) {
                    getMsgCodeNet();
                }
                break;
            case R.id.save_btn:
                // Validation runs first; toChangePhone is reached only when every check passes.
                checkParams();
                break;
        }
    }

    /**
     * 重新获取验证码倒计时
     */
    private void reGetMsgCode() {
        // Runs 60,000 ms with a tick every 1,000 ms; with 45,300 ms left, integer division shows
        // 45 seconds.
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling on each tick keeps the code button from sending another request until
                // onFinish re-enables it.
                get_verification_rela.setEnabled(false);
                getmsgcode_tv.setText("倒计时" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                get_verification_rela.setEnabled(true);
                getmsgcode_tv.setText("重新获取");
            }
        };
        countDownTimer.start();
    }

    /**
     * Callbacks for the SMS-code request; error and session-timeout show msg.obj as a toast, and
     * only the success path checks the response signature.
     */
    private HttpsHandler msgcodeHandler = new HttpsHandler() {

        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg) {
            super.onHttpError(msg);
            hideLoadingDialog();
            Toast.makeText(ModifyPhoneActivity.this, msg.obj.toString(),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg) {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            Gson gson = new Gson();
            // Guards a null msg.obj so Gson gets null rather than a NullPointerException from
            // toString.
            String strmsg = msg.obj != null ? msg.obj.toString() : null;
            BaseResponseParams response = gson.fromJson(strmsg,
                    BaseResponseParams.class);
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            hideLoadingDialog();

            Gson gson = new Gson();
            String strmsg = msg.obj != null ? msg.obj.toString() : null;
            BaseResponseParams response = gson.fromJson(strmsg,
                    BaseResponseParams.class);
            // The response fields to check are named by the comma-separated list respsign_1007;
            // the map supplies seq, funCode, retCode and the returned sign.
            String[] resSignKey = SignUtil.respsign_1007.split(",");

            Map<String, String> signMap = new HashMap<String, String>();

            signMap.put("seq", response.getSeq());
            signMap.put("funCode", response.getFunCode());
            signMap.put("retCode", response.getRetCode());

            signMap.put("sign", response.getSign());

            boolean isOk = false;

            try {

                // Relies on the manager that getMsgCodeNet set and initialized; if verification
                // throws, the stack trace is printed and the method returns with no toast and no
                // countdown.
                isOk = encryptManager.verifyMobRequestSign(resSignKey,
                        signMap);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // The countdown starts only when the signature matches; on a mismatch the button stays
            // enabled so the user can try again.
            if (!isOk) {

                Toast.makeText(ModifyPhoneActivity.this, "响应验签失败",
                        Toast.LENGTH_SHORT).show();
            } else {

                // 验证码发送成功
                reGetMsgCode();
            }

        }

        @Override
        public void onHttpSessionTimeOut(Message msg) {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
            Toast.makeText(ModifyPhoneActivity.this, msg.obj.toString(),
                    Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Callbacks for the phone-change request; error, failure and session-timeout only close the
     * loading dialog and tell the user nothing.
     */
    private HttpsHandler changePhoneHandler = new HttpsHandler() {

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
            Gson gson = new Gson();
            String strmsg = msg.obj != null ? msg.obj.toString() : null;
            gson.fromJson(strmsg, BaseResponseParams.class);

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
            String strmsg = msg.obj.toString();

            BaseResponseParams response = gson.fromJson(strmsg,
                    BaseResponseParams.class);

            // Checked against the respsign_0011 list using the same four response fields as the
            // code response.
            String[] resSignKey = SignUtil.respsign_0011.split(",");

            Map<String, String> signMap = new HashMap<String, String>();

            signMap.put("seq", response.getSeq());
            signMap.put("funCode", response.getFunCode());
            signMap.put("retCode", response.getRetCode());

            signMap.put("sign", response.getSign());

            boolean isOk = false;

            try {

                isOk = encryptManager.verifyMobRequestSign(resSignKey,
                        signMap);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Returning here leaves the login flag and the stored user data untouched; past this
            // check the login flag is cleared before the dialog appears, not when it is confirmed.
            if (!isOk) {

                Toast.makeText(ModifyPhoneActivity.this, "响应验签失败",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // 修改手机成功
            app.getBaseBean().setLogin(false);
            //退出登录
            AlertDialog.Builder builder = new AlertDialog.Builder(ModifyPhoneActivity.this);
            builder.setMessage("修改成功，请重新登录");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Confirming opens LoginActivity, finishes this screen, then blanks xqState,
                    // userId and phoneNum in the base bean.
                    Intent inte = new Intent(ModifyPhoneActivity.this,
                            LoginActivity.class);
                    startActivity(inte);
                    finish();
                    app.getBaseBean().setXqState("");
                    app.getBaseBean().setUserId("");
                    app.getBaseBean().setPhoneNum("");
                }
            });
            builder.create().show();
            // Cleared as soon as the dialog is shown; any later request fetches a fresh manager
            // through app.getAdapter.
            encryptManager = null;

        }

    };

    /**
     * 获取验证码
     */
    public void getMsgCodeNet() {
        // The raw, untrimmed text is validated and sent; an empty or non-mobile value stops with a
        // toast before any encryption work.
        String phonenum = new_phonenum_edt.getText().toString();

        if (StringUtil.isEmpty(phonenum)) {
            Toast.makeText(ModifyPhoneActivity.this, "请输入手机号",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isMobileNumber(phonenum)) {
            Toast.makeText(ModifyPhoneActivity.this, "请输入有效手机号",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Must be initialized before the params are built, since the builder and getMobKey both
        // read from it; if initEncrypt throws, a toast shows encrypt_manager_error and nothing is
        // sent.
        encryptManager = app.getAdapter(EncryptManager.class);

        try {
            encryptManager.initEncrypt();

        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            // 加密初始化失败
            Toast.makeText(this, getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;

        }

        RequestParamsgetMsgCode codeParms = RequestParamesUtil
                .getMsgCodeParams(app, encryptManager, phonenum, "0011");

        // Set before the sign map is filled, so the signed mobKey is the same value that is sent.
        codeParms.setMobKey(encryptManager.getMobKey());
        // 签名计算
        String[] reqSignKey = SignUtil.resqsign_0007.split(",");
        Map<String, String> signMap = new HashMap<String, String>();

        signMap.put("seq", codeParms.getSeq());
        signMap.put("funCode", codeParms.getFunCode());
        signMap.put("IMEI", codeParms.getIMEI());
        signMap.put("MAC", codeParms.getMAC());
        signMap.put("IP", codeParms.getIP());
        signMap.put("mobKey", codeParms.getMobKey());
        signMap.put("phoneNum", codeParms.getPhoneNum());
        try {
            String sign = encryptManager.getMobResSign(reqSignKey, signMap);
            codeParms.setSign(sign);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }

        Gson gson = new Gson();
        // The serialized object carries the sign set above, and msgcodeHandler receives the start,
        // success or failure callbacks.
        String request_url = gson.toJson(codeParms);
        msgcodeHandler.getHttpsResponse(this, "https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }

    /**
     * 判断请检查手机号,验证码.
     */
    public void checkParams() {
        // Checks run in order (phone present, phone valid, code present), and the first one that
        // fails shows its toast and stops.
        if (StringUtil.isEmpty(new_phonenum_edt.getText().toString().trim())) {
            Toast.makeText(ModifyPhoneActivity.this, "请输入手机号",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isMobileNumber(new_phonenum_edt.getText().toString()
                .trim())) {
            Toast.makeText(ModifyPhoneActivity.this, "请输入有效手机号码",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmpty(input_new_nickname.getText().toString().trim())) {
            Toast.makeText(ModifyPhoneActivity.this, "请输入验证码",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        toChangePhone();
    }

    /**
     * 修改手机号
     */
    public void toChangePhone() {

        // The inputs are trimmed and stored into the fields before initEncrypt, so they are set
        // even when encryption setup fails.
        encryptManager = app.getAdapter(EncryptManager.class);
        // 获取用户输入信息
        newPhoneNum = new_phonenum_edt.getText().toString().trim();
        smsCode = input_new_nickname.getText().toString().trim();

        try {
            encryptManager.initEncrypt();

        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            // 加密初始化失败
            Toast.makeText(ModifyPhoneActivity.this, getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;

        }

        // 手机号 验证码, Id
        ResqusetParamsChangePhoneNum changePhoneNum = RequestParamesUtil
                .getChangePhoneNum(app, encryptManager, userId, newPhoneNum,
                        smsCode);
        // Set before the sign map is built, for the same reason as in getMsgCodeNet.
        changePhoneNum.setMobKey(encryptManager.getMobKey());

        // Uses the resqsign_0011 list and adds userId, newPhoneNum and smsCode to the six common
        // request fields.
        String[] signKey = SignUtil.resqsign_0011.split(",");

        Map<String, String> signMap = new HashMap<String, String>();

        signMap.put("seq", changePhoneNum.getSeq());
        signMap.put("funCode", changePhoneNum.getFunCode());
        signMap.put("IMEI", changePhoneNum.getIMEI());
        signMap.put("MAC", changePhoneNum.getMAC());
        signMap.put("IP", changePhoneNum.getIP());
        signMap.put("mobKey", changePhoneNum.getMobKey());

        signMap.put("userId", changePhoneNum.getUserId());
        signMap.put("newPhoneNum", changePhoneNum.getNewPhoneNum());
        signMap.put("smsCode", changePhoneNum.getSmsCode());

        // If signing throws, nothing is sent and the user sees no message.
        try {
            String postsign = encryptManager.getMobResSign(signKey, signMap);
            changePhoneNum.setSign(postsign);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }

        Gson gson = new Gson();
        String request_url = gson.toJson(changePhoneNum);
        // The signed JSON goes out through changePhoneHandler, whose success path performs the
        // logout.
        changePhoneHandler.getHttpsResponse(this, "https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);

    }

}
