/*
 * Shows the detail of one complaint and lets the user rate it once it is handled, reusing the
 * service-detail layout with its captions relabelled. Building the views sends a signed detail
 * request for the id held by ComplaintDetailUtil. detailHandler verifies the response signature,
 * decrypts the amount and passes the data to initSetView, which fills the text, loads up to three
 * photos per list and makes them open a full-screen pager. When ComplaintDetailUtil's state equals
 * the service_ok string, toGetMyProblemNet fetches any existing rating, and showView then chooses
 * between the rating form and the saved rating. Submitting the form calls toCommentReqNet, and its
 * handler fetches the rating again. All three requests share the encryptManager field.
 */
package com.pribevan.xygj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsComment;
import com.pribevan.xygj.dao.RequestParamsMyProblem;
import com.pribevan.xygj.dao.RequestParamsMyServiceOrComDetail;
import com.pribevan.xygj.dao.ResponseParamsMyProblem;
import com.pribevan.xygj.dao.ResponseParamsMyServiceOrComDetail;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.ComplaintDetailUtil;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.example.imagedemo.ImagePagerActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseViewPagerFragment, which supplies app, mContext, the loading dialog and the
 * initData/initViews/refreshData/initWidgetActions hooks overridden here.
 */
public class ComplaintDetailFragment extends BaseViewPagerFragment
{

    /**
     * Root of the inflated layout. Every later findViewById, including those in the network
     * callbacks and in showView, goes through it.
     */
    private View view;

    private String TAG = "ComplaintDetailFragment";

    /**
     * Shared by all three request flows. Each request method replaces it with the adapter from app
     * and initialises it, and the matching handler uses that same instance to verify the response
     * signature. The problem and comment handlers set it to null when they finish, so every new
     * request must reassign it before use.
     */
    private EncryptManager encryptManager;

    /**
     * Caption views whose text initViews replaces with complaint wording. service_pic is also
     * hidden by initSetView when there is no usable before-photo.
     */
    private TextView service_house;

    private TextView service_type;

    private TextView service_time;

    private TextView service_describe;

    private TextView service_pic;

    /**
     * Last verified-or-not detail response, assigned by detailHandler as soon as it is parsed. The
     * comment button reads it.
     */
    private ResponseParamsMyServiceOrComDetail response;

    /**
     * Last rating response parsed by myProblemHandle.
     */
    private ResponseParamsMyProblem responsePro;

    /**
     * Shared image loader used for all six photo slots.
     */
    private ImageLoader imageLoader;
    /**
     * Display options for every photo: cached in memory and on disk, EXIF orientation respected,
     * and scaled EXACTLY to the target view.
     */
    private DisplayImageOptions avatarOptions;

    /** 维修支出 */
    private LinearLayout ll_pay_type, ll_pay_num;

    /** 维修支出 */
    private String happenAmt;

    /**
     * Rows holding the before-photos and after-photos. Their visibility is decided in initSetView
     * from the photo lists and the state.
     */
    private LinearLayout ll_img_befor, ll_img_after;

    private TextView tv_img_after;

    private ImageView iv_line_01;

    /**
     * Rating choices. The first character of the checked button's label becomes the score that is
     * sent.
     */
    private RadioGroup rg_RadioGroup;

    private Button comment_btn;

    private EditText comment_edt;

    /**
     * Copy of the complaint's photo URLs. The whole list goes to ImagePagerActivity so the pager
     * can page through all of them. It is rebuilt on every initSetView.
     */
    private ArrayList<String> picUrlList;

    /**
     * Copy of the handling photo URLs, used the same way as picUrlList for the after-photo slots.
     */
    private ArrayList<String> hanUrlList;

    @Override
    protected void initData()
    {
        // Image loading state is prepared here so that it exists before initSetView uses
        // imageLoader and avatarOptions.
        imageLoader = ImageLoader.getInstance();
        avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();

    }

    @Override
    protected void refreshData()
    {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false; the inflated root is returned from initViews for the
        // caller to attach.
        view = inflater.inflate(R.layout.fragment_service_detail,
                container, false);
        ll_img_befor = (LinearLayout) view.findViewById(R.id.ll_img_befor);
        tv_img_after = (TextView) view.findViewById(R.id.tv_img_after);
        ll_img_after = (LinearLayout) view.findViewById(R.id.ll_img_after);
        iv_line_01 = (ImageView) view.findViewById(R.id.iv_line_01);

        // Requests the detail of the current complaint with type "2" and userType "1". The result
        // is handled by detailHandler.
        toReqNet(ComplaintDetailUtil.getId(), "2", "1");

        ll_pay_type = (LinearLayout) view.findViewById(R.id.ll_pay_type);
        ll_pay_num = (LinearLayout) view.findViewById(R.id.ll_pay_num);
        // The extra icon and both payment rows are hidden for complaints. initSetView still writes
        // the pay way and fee into their text views.
        view.findViewById(R.id.iv_iv_iviv).setVisibility(View.GONE);

        ll_pay_type.setVisibility(View.GONE);
        ll_pay_num.setVisibility(View.GONE);
        service_house = (TextView) view.findViewById(R.id.service_house);
        // Relabels the reused service captions with complaint wording: housing estate, type, time,
        // content and photos.
        service_house.setText("投诉小区：");
        service_type = (TextView) view.findViewById(R.id.service_type);
        service_type.setText("投诉类型：");
        service_time = (TextView) view.findViewById(R.id.service_time);
        service_time.setText("投诉时间：");
        service_describe = (TextView) view.findViewById(R.id.service_describe);
        service_describe.setText("投诉内容：");
        service_pic = (TextView) view.findViewById(R.id.service_pic);
        service_pic.setText("投诉照片：");

        comment_btn = (Button) view.findViewById(R.id.comment_btn);
        rg_RadioGroup = (RadioGroup) view.findViewById(R.id.rg_RadioGroup);
        comment_edt = (EditText) view.findViewById(R.id.comment_edt);
        // The submit listener is attached only after the radio group and edit text are found,
        // because it reads them when clicked.
        setOnclickListener();
        return view;
    }

    private void setOnclickListener()
    {
        comment_btn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Finds the checked RadioButton through the root view, using the id the group
                // reports as checked.
                RadioButton radioButton = (RadioButton) view
                        .findViewById(rg_RadioGroup.getCheckedRadioButtonId());
                String score = null;
                // Takes only the first character of the label. For example, a label starting with
                // 4 sends the score "4".
                score = radioButton.getText().toString().substring(0, 1);
                String comment = comment_edt.getText().toString();
                response.getType();
                // Uses the same id the detail was loaded with, so the comment is tied to the
                // complaint on screen.
                String serviceNum = ComplaintDetailUtil.getId();
                // Service type "2" matches the type used by toReqNet and toGetMyProblemNet for
                // complaints.
                toCommentReqNet(serviceNum, "2", score, comment);
            }
        });
    }

    @Override
    protected void initWidgetActions()
    {
    }

    /**
     * 报修要求的公共信息
     * 
     * @param id
     */
    public void toReqNet(String id, String type, String userType)
    {
        // Gets the EncryptManager adapter again and initialises it. If initialisation throws, a
        // toast is shown and no request is sent.
        encryptManager = app.getAdapter(EncryptManager.class);

        try
        {
            encryptManager.initEncrypt();
        }
        catch (Exception e)
        {
            // Stack traces are logged only when DEBUG logging is enabled for this tag.
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(getActivity(),
                    getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Builds the detail request from the app context, the encryption manager and the three
        // arguments.
        RequestParamsMyServiceOrComDetail myService = RequestParamesUtil
                .getMyServiceOrComDetail(app, encryptManager, id, type,
                        userType);
        // mobKey is set before the signing map is built, so its value is part of what gets signed.
        myService.setMobKey(encryptManager.getMobKey());
        // resqsign_4006 is a comma-separated list of field names. The split names and the map of
        // named values below are passed together to getMobResSign.
        String[] signTexts = SignUtil.resqsign_4006.split(",");
        Map<String, String> signValue = new HashMap<String, String>();
        // The map offers every request field by name, including the device fields IMEI, MAC and IP
        // filled by the builder.
        signValue.put("seq", myService.getSeq());
        signValue.put("funCode", myService.getFunCode());
        signValue.put("IMEI", myService.getIMEI());
        signValue.put("MAC", myService.getMAC());
        signValue.put("IP", myService.getIP());
        signValue.put("mobKey", myService.getMobKey());
        signValue.put("id", myService.getId());
        signValue.put("type", myService.getType());
        signValue.put("userType", myService.getUserType());
        try
        {
            // If signing throws, the request is dropped after logging, and the user sees no
            // message.
            myService.setSign(encryptManager.getMobResSign(signTexts,
                    signValue));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }

        Gson gson = new Gson();
        // The signed request object, sign included, is serialised to JSON and handed to the
        // handler together with the endpoint that ends in reqJson=.
        String request_url = gson.toJson(myService);
        detailHandler.getHttpsResponse(getActivity(),
                "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }

    /**
     * Callbacks for the detail request. onHttpStart shows the loading dialog, and each of the
     * other callbacks hides it.
     */
    private HttpsHandler detailHandler = new HttpsHandler()
    {
        @Override
        public void onHttpStart(Message msg)
        {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg)
        {
            super.onHttpError(msg);
            hideLoadingDialog();
            // The error object's text is shown to the user as is.
            String message = msg.obj.toString();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg)
        {
            super.onHttpFailure(msg);
            hideLoadingDialog();
        // msg.obj may be null here. Gson then parses null to null rather than throwing.
        String message = msg.obj != null ? msg.obj.toString() : null;
        BaseResponseParams response = new Gson().fromJson(message,
                BaseResponseParams.class);
        }

        // A session timeout only dismisses the dialog. The screen keeps its captions without data.
        public void onHttpSessionTimeOut(Message msg)
        {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
        }

        @Override
        public void onHttpSuccess(Message msg)
        {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            String message = msg.obj.toString();
            // Stored in the field before verification, so the comment button can reach it even if
            // verification later fails.
            response = new Gson().fromJson(message,
                    ResponseParamsMyServiceOrComDetail.class);
            // The response names come from respsign_4006. The map carries the received sign and
            // happenAmt still in encrypted form, as they came over the wire.
            String[] signTexts = SignUtil.respsign_4006.split(",");
            Map<String, String> signValue = new HashMap<String, String>();
            signValue.put("seq", response.getSeq());
            signValue.put("funCode", response.getFunCode());
            signValue.put("retCode", response.getRetCode());
            signValue.put("sign", response.getSign());
            signValue.put("type", response.getType());
            signValue.put("time", response.getTime());
            // 维修费用
            signValue.put("happenAmt", response.getHappenAmt());
            boolean isPass;
            try
            {
                // If verification throws, the callback returns with the dialog already hidden and
                // the detail left unfilled.
                isPass = encryptManager
                        .verifyMobRequestSign(signTexts, signValue);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            if (isPass)
            {
                // The amount is decrypted only when present. Otherwise happenAmt keeps its
                // previous value, which is null on first load, and initSetView shows that as the
                // fee.
                if (response.getHappenAmt() != null)
                {
                    happenAmt = encryptManager.getDecryptDES(response
                            .getHappenAmt());
                }
                // The view is filled only after a passed signature check.
                initSetView(response);
            }
            else
            {
                // On a failed check the user is told that response verification failed, and
                // nothing is filled in.
                Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /**
     * 初始化界面
     * 
     * @param response
     */
    protected void initSetView(
            ResponseParamsMyServiceOrComDetail response)
    {
        // Views are looked up on every call instead of being cached, so initSetView can run again
        // after a new response.
        TextView service_house_tv = (TextView) view
                .findViewById(R.id.service_house_tv);
        TextView service_type_tv = (TextView) view
                .findViewById(R.id.service_type_tv);
        TextView service_date_tv = (TextView) view
                .findViewById(R.id.service_date_tv);
        TextView service_describe_tv = (TextView) view
                .findViewById(R.id.service_describe_tv);

        TextView tv_pay_type = (TextView) view.findViewById(R.id.tv_pay_type);
        TextView service_fee_tv = (TextView) view
                .findViewById(R.id.service_fee_tv);

        ImageView service_iv1 = (ImageView) view.findViewById(R.id.service_iv1);
        ImageView service_iv2 = (ImageView) view.findViewById(R.id.service_iv2);
        ImageView service_iv3 = (ImageView) view.findViewById(R.id.service_iv3);

        ImageView handle_iv1 = (ImageView) view.findViewById(R.id.handle_iv1);
        ImageView handle_iv2 = (ImageView) view.findViewById(R.id.handle_iv2);
        ImageView handle_iv3 = (ImageView) view.findViewById(R.id.handle_iv3);

        // The lists are read with size() directly, so the response must carry a picture list and a
        // handle picture list here.
        picUrlList = new ArrayList<String>();
        for (int i = 0; i < response.getPictureList().size(); i++)
        {
            picUrlList.add(response.getPictureList().get(i));

        }
        // The first three slots each get a click listener only if that URL ends in .jpeg, .jpg or
        // .png. The match is case-sensitive, so "a.JPG" gets none. With two image URLs, iv1 and
        // iv2 become clickable and iv3 does not.
        if (picUrlList.size() > 0)
        {
            if (picUrlList.get(0).endsWith(".jpeg")
                    || picUrlList.get(0).endsWith(".jpg")
                    || picUrlList.get(0).endsWith(".png"))
            {
                service_iv1.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(getActivity(),
                                ImagePagerActivity.class);
                        // The listener reads the picUrlList field when clicked, so the pager
                        // receives the list from the latest initSetView call. It opens at this
                        // slot's index.
                        intent.putExtra("image_urls", picUrlList);
                        intent.putExtra("image_index", 0);
                        startActivity(intent);
                    }
                });
            }
        }

        if (picUrlList.size() > 1)
        {
            if (picUrlList.get(1).endsWith(".jpeg")
                    || picUrlList.get(1).endsWith(".jpg")
                    || picUrlList.get(1).endsWith(".png"))
            {
                service_iv2.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(getActivity(),
                                ImagePagerActivity.class);
                        intent.putExtra("image_urls", picUrlList);
                        intent.putExtra("image_index", 1);
                        startActivity(intent);
                    }
                });
            }
        }

        if (picUrlList.size() > 2)
        {
            if (picUrlList.get(2).endsWith(".jpeg")
                    || picUrlList.get(2).endsWith(".jpg")
                    || picUrlList.get(2).endsWith(".png"))
            {
                service_iv3.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(getActivity(),
                                ImagePagerActivity.class);
                        intent.putExtra("image_urls", picUrlList);
                        intent.putExtra("image_index", 2);
                        startActivity(intent);
                    }
                });
            }
        }

        // Same pattern for the handling photos, which open the pager with hanUrlList at indices 0
        // to 2.
        hanUrlList = new ArrayList<String>();
        for (int i = 0; i < response.getHandlePicList().size(); i++)
        {
            hanUrlList.add(response.getHandlePicList().get(i));

        }
        if (hanUrlList.size() > 0)
        {
            if (hanUrlList.get(0).endsWith(".jpeg")
                    || hanUrlList.get(0).endsWith(".jpg")
                    || hanUrlList.get(0).endsWith(".png"))
            {
                handle_iv1.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(),
                                ImagePagerActivity.class);
                        intent.putExtra("image_urls", hanUrlList);
                        intent.putExtra("image_index", 0);
                        startActivity(intent);
                    }
                });
            }
        }

        if (hanUrlList.size() > 1)
        {
            if (hanUrlList.get(1).endsWith(".jpeg")
                    || hanUrlList.get(1).endsWith(".jpg")
                    || hanUrlList.get(1).endsWith(".png"))
            {
                handle_iv2.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(getActivity(),
                                ImagePagerActivity.class);
                        intent.putExtra("image_urls", hanUrlList);
                        intent.putExtra("image_index", 1);
                        startActivity(intent);
                    }
                });
            }
        }

        if (hanUrlList.size() > 2)
        {
            if (hanUrlList.get(2).endsWith(".jpeg")
                    || hanUrlList.get(2).endsWith(".jpg")
                    || hanUrlList.get(2).endsWith(".png"))
            {
                handle_iv3.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(),
                                ImagePagerActivity.class);
                        intent.putExtra("image_urls", hanUrlList);
                        intent.putExtra("image_index", 2);
                        startActivity(intent);
                    }
                });
            }
        }

        // Text fields are filled straight from the response. A null value leaves the text view
        // empty.
        service_type_tv.setText(response.getType());
        service_date_tv.setText(response.getTime());
        service_describe_tv.setText(response.getDescription());

        tv_pay_type.setText(response.getPayWay());
        // The fee comes from the decrypted happenAmt field, not from the response object.
        service_fee_tv.setText(happenAmt);

        service_house_tv.setText(response.getHrName());
        // After-photos are shown only when the state is "3" and the first handling URL has an
        // image extension. A response in state "2" hides them even if photos exist.
        if (TextUtils.equals(response.getState(), "3"))
        {
            if (!response.getHandlePicList().isEmpty() && (response.getHandlePicList().get(0).endsWith(".jpeg")
                    || response.getHandlePicList().get(0).endsWith(".jpg")
                    || response.getHandlePicList().get(0).endsWith(".png")))
            {
                ll_img_after.setVisibility(View.VISIBLE);
                tv_img_after.setVisibility(View.VISIBLE);
            }
            else
            {
                ll_img_after.setVisibility(View.GONE);
                tv_img_after.setVisibility(View.GONE);
            }

        }
        else
        {
            ll_img_after.setVisibility(View.GONE);
            tv_img_after.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so the before-photo section is hidden when the list is empty
        // or its first URL has none of the three extensions. For example, ["a.gif"] hides it and
        // ["a.png"] shows it. iv_line_01 is hidden in the first branch and not changed in the
        // second.
        if (response.getPictureList().isEmpty() || !response.getPictureList().get(0).endsWith(".jpeg")
                && !response.getPictureList().get(0).endsWith(".jpg")
                && !response.getPictureList().get(0).endsWith(".png"))
        {
            service_pic.setVisibility(View.GONE);
            ll_img_befor.setVisibility(View.GONE);
            iv_line_01.setVisibility(View.GONE);
        }
        else
        {
            service_pic.setVisibility(View.VISIBLE);
            ll_img_befor.setVisibility(View.VISIBLE);
        }
        // Each of the first three URLs is loaded into its slot whatever its extension, and any
        // URLs after the third are ignored. Clickability was decided separately above.
        if (response.getPictureList() != null
                && response.getPictureList().size() > 0)
        {
            imageLoader.displayImage(
                    response.getPictureList()
                            .get(0), service_iv1,
                    avatarOptions);

        }

        if (response.getPictureList() != null
                && response.getPictureList().size() > 1)
        {
            imageLoader.displayImage(
                    response.getPictureList()
                            .get(1), service_iv2,
                    avatarOptions);
        }

        if (response.getPictureList() != null
                && response.getPictureList().size() > 2)
        {
            imageLoader.displayImage(
                    response.getPictureList()
                            .get(2), service_iv3,
                    avatarOptions);
        }

        // Handling photos are loaded the same way, into handle_iv1 to handle_iv3.
        if (response.getHandlePicList() != null
                && response.getHandlePicList().size() > 0)
        {
            imageLoader.displayImage(
                    response.getHandlePicList()
                            .get(0), handle_iv1,
                    avatarOptions);
        }

        if (response.getHandlePicList() != null
                && response.getHandlePicList().size() > 1)
        {
            imageLoader.displayImage(
                    response.getHandlePicList()
                            .get(1), handle_iv2,
                    avatarOptions);
        }

        if (response.getHandlePicList() != null
                && response.getHandlePicList().size() > 2)
        {
            imageLoader.displayImage(
                    response.getHandlePicList()
                            .get(2), handle_iv3,
                    avatarOptions);
        }
        // Rating depends on the state held by ComplaintDetailUtil compared with the service_ok
        // string, not on the state in this response.
        if (TextUtils.equals(ComplaintDetailUtil.getState(), getActivity()
                .getResources().getString(R.string.service_ok)))
        {
            view.findViewById(R.id.ll_comment_problem)
                    .setVisibility(View.VISIBLE);
            // Fetches any existing rating. showView may then swap the form for the saved rating.
            toGetMyProblemNet(ComplaintDetailUtil.getId(), "2");
        }
        else
        {
            view.findViewById(R.id.ll_comment_problem).setVisibility(View.GONE);
        }

    }

    /**
     * 获取我的问题接口
     */
    public void toGetMyProblemNet(String repairId, String serviceType)
    {
        // Same setup as toReqNet: a fresh adapter, initialised. On failure there is a toast and no
        // request.
        encryptManager = app.getAdapter(EncryptManager.class);

        try
        {
            encryptManager.initEncrypt();
        }
        catch (Exception e)
        {
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "加密管理者 Exception", e);
            }

            Toast.makeText(getActivity(),
                    getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
                    .show();

            return;
        }

        // The builder also fills districtId, which the caller does not pass but which is signed
        // below.
        RequestParamsMyProblem myProblem = RequestParamesUtil.getMyProblem(
                app, encryptManager, repairId, serviceType);

        myProblem.setMobKey(encryptManager.getMobKey());

        // resqsign_3010 names the request fields to sign. The map supplies them by name.
        String[] signTexts = SignUtil.resqsign_3010.split(",");
        Map<String, String> signValue = new HashMap<String, String>();
        signValue.put("seq", myProblem.getSeq());
        signValue.put("funCode", myProblem.getFunCode());
        signValue.put("IMEI", myProblem.getIMEI());
        signValue.put("MAC", myProblem.getMAC());
        signValue.put("IP", myProblem.getIP());
        signValue.put("mobKey", myProblem.getMobKey());
        signValue.put("repairId", myProblem.getRepairId());
        signValue.put("districtId", myProblem.getDistrictId());
        signValue.put("serviceType", myProblem.getServiceType());

        try
        {
            // If signing throws, the rating request is dropped after logging.
            myProblem.setSign(encryptManager.getMobResSign(signTexts,
                    signValue));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }

        Gson gson = new Gson();
        String request_url = gson.toJson(myProblem);

        // The response is handled by myProblemHandle.
        myProblemHandle.getHttpsResponse(getActivity(),
                "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }

    /**
     * Callbacks for the rating query. They follow the same dialog pattern as detailHandler.
     */
    private HttpsHandler myProblemHandle = new HttpsHandler()
    {
        @Override
        public void onHttpStart(Message msg)
        {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg)
        {
            super.onHttpError(msg);
            hideLoadingDialog();

            // The error text is shown to the user as is.
            String message = msg.obj.toString();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg)
        {
            super.onHttpFailure(msg);
            hideLoadingDialog();
            // msg.obj may be null, and Gson then parses null to null.
            String message = msg.obj != null ? msg.obj.toString() : null;
            BaseResponseParams response = new Gson().fromJson(message,
                    BaseResponseParams.class);
        }

        // A timeout only dismisses the dialog. The rating area keeps the visibility set by
        // initSetView.
        public void onHttpSessionTimeOut(Message msg)
        {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
        }

        @Override
        public void onHttpSuccess(Message msg)
        {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            String message = msg.obj.toString();
            // The same JSON is parsed twice: as ResponseParamsMyProblem for the rating fields, and
            // as BaseResponseParams for the envelope fields used in verification.
            responsePro = new Gson().fromJson(message,
                    ResponseParamsMyProblem.class);
            BaseResponseParams baseResponse = new Gson().fromJson(message,
                    BaseResponseParams.class);

            String[] signTexts = SignUtil.respsign_3010.split(",");
            Map<String, String> signValue = new HashMap<String, String>();
            signValue.put("seq", baseResponse.getSeq());
            signValue.put("funCode", baseResponse.getFunCode());
            signValue.put("retCode", baseResponse.getRetCode());
            signValue.put("sign", baseResponse.getSign());
            // Only score and commentTime of the rating are signed. The comment text is displayed
            // without being part of this map.
            signValue.put("score", responsePro.getScore());
            signValue.put("commentTime", responsePro.getCommentTime());
            boolean isPass;
            try
            {
                isPass = encryptManager
                        .verifyMobRequestSign(signTexts, signValue);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            if (isPass)
            {
                // Only a passed check updates the rating area.
                showView(responsePro);
            }
            else
            {
                Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT)
                        .show();
            }
            // Cleared after every completed check, passed or failed. It is not cleared when
            // verification throws, because that path returns early.
            encryptManager = null;
        }
    };

    /**
     * 如果已评价，则显示已评价信息。
     * 
     * @param responsePro
     */
    protected void showView(ResponseParamsMyProblem responsePro)
    {
        // Score "0" means not yet rated: the saved-rating block is hidden and the form keeps the
        // visibility initSetView gave it. Any other score, including null, hides the form and
        // shows the saved rating.
        if (TextUtils.equals("0", responsePro.getScore()))
        {
            view.findViewById(R.id.ll_comment_myproblem).setVisibility(
                    View.GONE);
        }
        else
        {
            view.findViewById(R.id.ll_comment_problem).setVisibility(View.GONE);
            view.findViewById(R.id.ll_comment_myproblem).setVisibility(
                    View.VISIBLE);

            TextView tv_my_score = (TextView) view
                    .findViewById(R.id.tv_my_score);
            TextView tv_my_comment = (TextView) view
                    .findViewById(R.id.tv_my_comment);
            TextView tv_my_commenttime = (TextView) view
                    .findViewById(R.id.tv_my_commenttime);

            // Concatenating with "" turns a null score into the text "null" instead of clearing
            // the view.
            tv_my_score.setText(responsePro.getScore() + "");
            tv_my_comment.setText(responsePro.getComment());
            tv_my_commenttime.setText(responsePro.getCommentTime());
        }
    }

    /**
     * 设置评价
     */
    public void toCommentReqNet(String serviceNum, String serviceType,
            String score, String comment)
    {
        // Same setup as the other requests: a fresh adapter, initialised. On failure there is a
        // toast and no request.
        encryptManager = app.getAdapter(EncryptManager.class);

        try
        {
            encryptManager.initEncrypt();
        }
        catch (Exception e)
        {
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "加密管理者 Exception", e);
            }

            Toast.makeText(getActivity(),
                    getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
                    .show();

            return;
        }

        // getComment takes serviceType before serviceNum, the reverse of this method's parameter
        // order.
        RequestParamsComment repairComment = RequestParamesUtil.getComment(app,
                encryptManager, serviceType, serviceNum, score, comment);

        repairComment.setMobKey(encryptManager.getMobKey());

        // resqsign_3011 names the signed fields. The comment text is not in the map, while the
        // score is.
        String[] signTexts = SignUtil.resqsign_3011.split(",");
        Map<String, String> signValue = new HashMap<String, String>();
        signValue.put("seq", repairComment.getSeq());
        signValue.put("funCode", repairComment.getFunCode());
        signValue.put("IMEI", repairComment.getIMEI());
        signValue.put("MAC", repairComment.getMAC());
        signValue.put("IP", repairComment.getIP());
        signValue.put("mobKey", repairComment.getMobKey());
        signValue.put("serviceType", repairComment.getServiceType());
        signValue.put("serviceNum", repairComment.getServiceNum());
        signValue.put("score", repairComment.getScore());

        try
        {
            // If signing throws, the comment is not sent and the user sees no message.
            repairComment.setSign(encryptManager.getMobResSign(signTexts,
                    signValue));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }

        Gson gson = new Gson();
        String request_url = gson.toJson(repairComment);

        // The response is handled by myCommentHandler.
        myCommentHandler.getHttpsResponse(getActivity(),
                "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);
    }

    /**
     * Callbacks for submitting a rating. They follow the same dialog pattern as the other
     * handlers.
     */
    private HttpsHandler myCommentHandler = new HttpsHandler()
    {
        @Override
        public void onHttpStart(Message msg)
        {
            super.onHttpStart(msg);
            showLoadingDialog();
        }

        @Override
        public void onHttpError(Message msg)
        {
            super.onHttpError(msg);
            hideLoadingDialog();

            // The error text is shown to the user as is.
            String message = msg.obj.toString();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpFailure(Message msg)
        {
            super.onHttpFailure(msg);
            hideLoadingDialog();
        // msg.obj may be null, and Gson then parses null to null.
        String message = msg.obj != null ? msg.obj.toString() : null;

        BaseResponseParams response = new Gson().fromJson(message,
                BaseResponseParams.class);
        }

        // A timeout only dismisses the dialog. The rating may or may not have been stored, and the
        // screen is not refreshed.
        public void onHttpSessionTimeOut(Message msg)
        {
            super.onHttpSessionTimeOut(msg);
            hideLoadingDialog();
        }

        @Override
        public void onHttpSuccess(Message msg)
        {
            super.onHttpSuccess(msg);
            hideLoadingDialog();
            String message = msg.obj.toString();
            BaseResponseParams response = new Gson().fromJson(message,
                    BaseResponseParams.class);

            // publicrepsign covers only the envelope fields seq, funCode, retCode and sign,
            // because this response carries no payload to check.
            String[] signTexts = SignUtil.publicrepsign.split(",");
            Map<String, String> signValue = new HashMap<String, String>();
            signValue.put("seq", response.getSeq());
            signValue.put("funCode", response.getFunCode());
            signValue.put("retCode", response.getRetCode());
            signValue.put("sign", response.getSign());

            boolean isPass;
            try
            {
                isPass = encryptManager
                        .verifyMobRequestSign(signTexts, signValue);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }

            // Cleared before the result is checked. toGetMyProblemNet below gets and initialises a
            // new instance, so the refresh does not depend on this one.
            encryptManager = null;

            if (!isPass)
            {
                Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            // Fetches the rating again so that showView replaces the form with the saved rating.
            // The success toast uses mContext.
            toGetMyProblemNet(ComplaintDetailUtil.getId(), "2");
            Toast.makeText(mContext, "发表成功", Toast.LENGTH_SHORT).show();

        }
    };

}
