package com.pribevan.xygj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.CommunityActivity;
import com.pribevan.xygj.activity.ComplaPropertyActivity;
import com.pribevan.xygj.activity.ContectPropertyActivity;
import com.pribevan.xygj.activity.MyMsgActivity;
import com.pribevan.xygj.activity.NoticeActivity;
import com.pribevan.xygj.activity.OnlineRepairActivity;
import com.pribevan.xygj.activity.PersonalCenterActivity;
import com.pribevan.xygj.activity.PraisePropertyActivity;
import com.pribevan.xygj.activity.PropertybillActivity;
import com.pribevan.xygj.activity.SmartDoorActivity;
import com.pribevan.xygj.activity.VisitorAuth;
import com.pribevan.xygj.activity.login.MySelectActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.ResponseParamsNewnotify;
import com.pribevan.xygj.dao.ResponseParamsPersonalCenter;
import com.pribevan.xygj.dao.ResquestParamsNewNotify;
import com.pribevan.xygj.dao.ResqusetParamsPersonalCenter;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.HomeDirect;
import com.pribevan.xygj.model.NotifyModel;
import com.pribevan.xygj.sortlistview.SortModel;
import com.pribevan.xygj.ui.adapter.HomeFunctionAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.util.ViewUtil;
import com.pribevan.xygj.webview.WebviewTotalActivity;
import com.pribevan.xygj.widget.RollViewPager2;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的物业
 *
 */
public class MyProptyFragment extends BaseViewPagerFragment implements
        View.OnClickListener {

    private GridView func_gridview;// 功能列表
    List<HomeDirect> homedirects = null;
    private HomeFunctionAdapter gridAdapter = null;

    private TextView weather;// 消息

    private TextView seemore_tv;
    private LinearLayout select_estate;// 小区
    private View view;

    private ImageLoader imageLoader; // 图像下载器
    // 头像加载选项
    private DisplayImageOptions avatarOptions;

    private RelativeLayout action_bar_right_iv;// 标题栏右侧按钮

    private LinearLayout action_bar_left;
    private TextView action_bar_title;

    private EncryptManager encryptManager;

    private String TAG = "MyProptyFragment";

    private List<NotifyModel> bannerModels;
    private String userId;

    private TextView home_xqname_tv;

    private RollViewPager2 rollViewPager2;
    private ArrayList<View> dots;
    private ArrayList<String> imageUrls;

    @Override
    protected void refreshData() {
        // 设置小区名称
        home_xqname_tv.setText(app.getBaseBean().getXqName());

        getNewNotify();

    }

    /**
     * 重写的方法调用入口
     */
    protected void initData() {

        imageLoader = ImageLoader.getInstance();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
                .build();
    }

    /**
     * 重写的方法调用入口
     */
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_mypro, container, false);

        action_bar_right_iv = (RelativeLayout) view
                .findViewById(R.id.action_bar_right_iv);
        action_bar_right_iv.setBackgroundResource(R.drawable.personalcenter);

        action_bar_left = (LinearLayout) view.findViewById(R.id.action_bar_left);

        action_bar_left.setVisibility(View.GONE);

        action_bar_title = (TextView) view.findViewById(R.id.action_bar_title);
        action_bar_title.setText("全景社区");

        rollViewPager2 = (RollViewPager2) view.findViewById(R.id.forimg_viewpager);

        func_gridview = (GridView) view.findViewById(R.id.func_gridview); // 功能列表

        // 功能列表数据
        initItems();
        // 查看更多
        seemore_tv = (TextView) view.findViewById(R.id.seemore_tv);
        // 小区名称
        home_xqname_tv = (TextView) view.findViewById(R.id.home_xqname_tv);
        select_estate = (LinearLayout) view.findViewById(R.id.select_estate);

        weather = (TextView) view.findViewById(R.id.weather);

        // 绑定适配器
        gridAdapter = new HomeFunctionAdapter(getActivity(), homedirects);
        func_gridview.setAdapter(gridAdapter);

        dots = new ArrayList<View>();

        weather.setOnClickListener(this);
        action_bar_right_iv.setOnClickListener(this);

        return view;
    }

    /**
     * 重写的方法调用入口
     */
    protected void initWidgetActions() {

        // 查看更多
        seemore_tv.setOnClickListener(this);
        select_estate.setOnClickListener(this);

        // 点击一般服务
        func_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            Intent toFragment = new Intent();

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                switch (position) {
                case 0:
                    if (!ViewUtil.isFastClick()) {
                        toFragment.setClass(mContext, NoticeActivity.class);
                        mContext.startActivity(toFragment);
                    }
                    break;
                case 1:
                    if (!ViewUtil.isFastClick()) {
                        toFragment.setClass(mContext,
                                ContectPropertyActivity.class);
                        mContext.startActivity(toFragment);
                    }
                    break;
                case 2:
                    if (!ViewUtil.isFastClick()) {
                        toFragment.setClass(mContext, CommunityActivity.class);
                        mContext.startActivity(toFragment);
                    }
                    break;
                case 3:
                    if (!ViewUtil.isFastClick() && checkAuthState()) {

                        toFragment.setClass(mContext,
                                PropertybillActivity.class);
                        mContext.startActivity(toFragment);
                    }
                    break;
                case 4:
                    if (!ViewUtil.isFastClick() && checkAuthState()) {

                        toFragment.setClass(mContext,
                                OnlineRepairActivity.class);
                        mContext.startActivity(toFragment);
                    }
                    break;
                case 5:
                    if (!ViewUtil.isFastClick() && checkAuthState()) {

                        toFragment.setClass(mContext, VisitorAuth.class);
                        mContext.startActivity(toFragment);
                    }
                    break;
                case 6:
                    if (!ViewUtil.isFastClick() && checkAuthState()) {

                        toFragment.setClass(mContext, ComplaPropertyActivity.class);
                        mContext.startActivity(toFragment);
                    }
                    break;
                case 7:
                    if (!ViewUtil.isFastClick() && checkAuthState()) {

                        toFragment.setClass(mContext,
                                PraisePropertyActivity.class);
                        mContext.startActivity(toFragment);
                    }
                    break;
                case 8:
                    if (!ViewUtil.isFastClick() && checkAuthState()) {

                        toFragment.setClass(mContext,
                                SmartDoorActivity.class);
                        mContext.startActivity(toFragment);
                    }
                    break;

                default:
                    break;
                }
            }
        });

    }

    public void forImg(List<NotifyModel> bannerMod) {
        Log.e("tag", "uriList=" + bannerMod.size());

        if (dots != null) {

            dots.clear();
        }
        if (bannerMod.size() == 1) {

            dots.add(view.findViewById(R.id.dot_0));
            view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_1).setVisibility(View.GONE);
            view.findViewById(R.id.dot_2).setVisibility(View.GONE);
        } else if (bannerMod.size() == 2) {

            dots.add(view.findViewById(R.id.dot_0));
            dots.add(view.findViewById(R.id.dot_1));
            view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_2).setVisibility(View.GONE);
        } else if (bannerMod.size() == 3) {

            dots.add(view.findViewById(R.id.dot_0));
            dots.add(view.findViewById(R.id.dot_1));
            dots.add(view.findViewById(R.id.dot_2));
            view.findViewById(R.id.dot_0).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dot_2).setVisibility(View.VISIBLE);
        }

        rollViewPager2.setDot(dots, R.drawable.dot_focus,
                R.drawable.dot_normal); // 设置底部点、focus和normal
        rollViewPager2
                .setPagerCallback(new RollViewPager2.OnPagerClickCallback() {

                    @Override
                    public void onPagerClick(int position) {

                        if (bannerModels != null) {

                            try {
                                if (bannerModels.get(position).getId() != null) {
                                    Intent toIN = new Intent(getActivity(), WebviewTotalActivity.class);
                                    toIN.putExtra("title", "公告详情");

                                    String finalurl = "http://portal.example//pptMobWeb/details.do?id="
                                            + bannerModels.get(position).getId();

                                    toIN.putExtra("url", finalurl);
                                    startActivity(toIN);
                                }
                            } catch (Exception e) {

                            }

                        }

                    }
                });
        rollViewPager2.setUriList(bannerMod); // 网络图片
        rollViewPager2.startRoll();

    }

    /**
     * 初始化 Items
     */
    private void initItems() {
        // 一般服务功能名称
        String[] name = {"通知公告", "联系物业", "社区黄页", "物业账单", "在线报修", "访客授权", "投诉物业",
                "表扬物业", "智能门禁"};

        // 功能图片
        int[] image = {R.drawable.icon01, R.drawable.icon02, R.drawable.icon03,
                R.drawable.icon04, R.drawable.icon05, R.drawable.icon06,
                R.drawable.icon07, R.drawable.icon08, R.drawable.icon09,};

        homedirects = new ArrayList<HomeDirect>();
        // 为grid赋值
        for (int i = 1; i < image.length + 1; i++) {

            HomeDirect direct = new HomeDirect();
            direct.setId(i);
            direct.setName(name[i - 1]);
            direct.setImage(image[i - 1]);
            homedirects.add(direct);
        }

    }

    /**
     * 点击事件监听
     */
    public void onClick(View view) {

        switch (view.getId()) {
            // 个人中心
            case R.id.action_bar_right_iv :
                startActivity(new Intent(mContext, PersonalCenterActivity.class));
                break;
            case R.id.select_estate :
                Intent inselect = new Intent(mContext, MySelectActivity.class);
                inselect.putExtra("type", "home");
                startActivityForResult(inselect, 1);
                break;
            case R.id.seemore_tv :
                Intent inNotify = new Intent();
                inNotify.setClass(mContext, NoticeActivity.class);
                mContext.startActivity(inNotify);

                break;
            case R.id.weather :

                Intent inte = new Intent();
                inte.setClass(mContext, MyMsgActivity.class);
                startActivity(inte);

                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

        // 选择小区返回
            case 1 : {
                if (resultCode == Activity.RESULT_OK) {
                    // 获取返回值

                    SortModel model = (SortModel) data
                            .getSerializableExtra("result");
                    if (null != model) {
                        app.getBaseBean().setXqName(model.getDistrictName());
                        app.getBaseBean().setXqId(model.getDistrictId());
                    }
                }

            }
        }
    }

    /**
     * 获取最新公告和小区审核状态
     */
    public void getNewNotify() {
        encryptManager = app.getAdapter(EncryptManager.class);
        try {
            // 1、初始化加密
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者 Exception", e);
            }
            Toast.makeText(mContext,
                    getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // 3、准备请求参数
        ResquestParamsNewNotify request = RequestParamesUtil.getNewNotify(app,
                encryptManager, RequestParamesUtil.FUNC_SEARCHNEWNOTIFY, app.getBaseBean().getXqId(), app
                .getBaseBean().getUserId());
        // 4、获取mob key
        request.setMobKey(encryptManager.getMobKey());
        // 5、signature签名
        // 5.1、构造签名参数
        String[] params = SignUtil.resqsign_1003.split(",");
        Map<String, String> map = new HashMap<>();
        map.put("seq", request.getSeq());

        map.put("funCode", request.getFunCode());

        map.put("IMEI", request.getIMEI());

        map.put("MAC", request.getMAC());

        map.put("IP", request.getIP());

        map.put("mobKey", request.getMobKey());

        // 5.2、添加请求签名
        try {
            request.setSign(encryptManager.getMobResSign(params, map));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }
        Gson gson = new Gson();
        String request_url = gson.toJson(request);
        // 6、发送请求信息

        newNotifyHandler.getHttpsResponse(
                mContext,
                "https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);

    }

    private HttpsHandler newNotifyHandler = new HttpsHandler() {

        @Override
        public void onHttpStart(Message message) {
            super.onHttpStart(message);
            showLoadingDialog();
        }

        @Override
        public void onHttpSuccess(Message message) {
            super.onHttpSuccess(message);
            hideLoadingDialog();

            try {
                ResponseParamsNewnotify response = new Gson().fromJson(message.obj.toString(), ResponseParamsNewnotify.class);
                // 2、验证签名
                // 2.1、构造签名参数
                String[] respsign_1003 = SignUtil.respsign_1003.split(",");
                Map<String, String> map = new HashMap<String, String>();
                map.put("seq", response.getSeq());
                map.put("funCode", response.getFunCode());
                map.put("retCode", response.getRetCode());
                map.put("sign", response.getSign());

                try {
                    boolean flag = encryptManager.verifyMobRequestSign(
                            respsign_1003, map);
                    if (!flag) {
                        Toast.makeText(mContext, "响应验签失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (response.getState() == null) {
                    app.getBaseBean().setXqState("4");
                } else {
                    app.getBaseBean().setXqState(response.getState());

                }
                app.getBaseBean().setAssetTyp(response.getAssetTyp());

                bannerModels = response.getNoticeList();

                rollViewPager2 = (RollViewPager2) view.findViewById(R.id.forimg_viewpager);

                if (bannerModels != null && bannerModels.size() > 0) {
                    forImg(bannerModels);
                }

                encryptManager = null;

                if (!StringUtil.isEmpty(app.getBaseBean().getUserId())) {
                    toMesNumNet();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onHttpError(Message message) {
            super.onHttpError(message);
            hideLoadingDialog();
            Toast.makeText(mContext, message.obj.toString(), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onHttpFailure(Message message) {
            super.onHttpFailure(message);
            hideLoadingDialog();

            String jsonStr = null;
            if (message.obj != null) {
                jsonStr = message.obj.toString();
            }
            BaseResponseParams response = new Gson().fromJson(jsonStr,
                    BaseResponseParams.class);

        }

        @Override
        public void onHttpSessionTimeOut(Message message) {
            super.onHttpSessionTimeOut(message);
            hideLoadingDialog();
            Toast.makeText(mContext, message.obj.toString(), Toast.LENGTH_SHORT)
                    .show();

        }

    };

    /**
     * 获取未读消息
     */
    public void toMesNumNet() {
        // 2.1、创建加密管理者对象
        encryptManager = app.getAdapter(EncryptManager.class);

        userId = app.getBaseBean().getUserId();
        String districtId = app.getBaseBean().getXqId();

        try {
            // 2.2、初始化加密
            encryptManager.initEncrypt();
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "加密管理者Exceptiong", e);
            }
            Toast.makeText(mContext,
                    getString(R.string.encrypt_manager_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 2.3、准备请求参数
        ResqusetParamsPersonalCenter request = RequestParamesUtil
                .getPersonalCenter(app, encryptManager, userId, districtId);

        // 2.4、获取mob key
        request.setMobKey(encryptManager.getMobKey());

        // 2.5、signature签名
        // 2.5.1、构造签名参数
        String[] params = SignUtil.resqsign_0009.split(",");
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", request.getSeq());
        map.put("funCode", request.getFunCode());
        map.put("IMEI", request.getIMEI());
        map.put("MAC", request.getMAC());
        map.put("IP", request.getIP());
        map.put("mobKey", request.getMobKey());

        // 2.5.2、添加请求签名
        try {
            request.setSign(encryptManager.getMobResSign(params, map));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
            return;
        }

        Gson gson = new Gson();
        String request_url = gson.toJson(request);

        // 2.6、发送请求信息
        MesNumHandler.getHttpsResponse(
                mContext,
                "https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
                request_url, false);

    }

    private HttpsHandler MesNumHandler = new HttpsHandler() {

        @Override
        public void onHttpStart(Message message) {
            super.onHttpStart(message);

        }

        @Override
        public void onHttpSuccess(Message message) {
            super.onHttpSuccess(message);
            hideLoadingDialog();

            ResponseParamsPersonalCenter response = new Gson().fromJson(message.obj.toString(),
                            ResponseParamsPersonalCenter.class);

            // 2、验证签名
            // 2.1、构造签名参数
            String[] respsign_0009 = SignUtil.respsign_0009.split(",");
            Map<String, String> map = new HashMap<String, String>();
            map.put("seq", response.getSeq());
            map.put("funCode", response.getFunCode());
            map.put("retCode", response.getRetCode());
            map.put("sign", response.getSign());
            map.put("phoneNum", response.getPhoneNum());
            map.put("messageNum", response.getMessageNum());

            // 2.2、验证签名
            boolean flag;
            try {
                flag = encryptManager.verifyMobRequestSign(respsign_0009, map);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // 2.3、判断验签结果
            if (!flag) {
                Toast.makeText(mContext, "响应验签失败", Toast.LENGTH_SHORT).show();
            } else {

                if (!StringUtil.isEmpty(response.getMessageNum())) {
                    weather.setText("最新消息：（" + response.getMessageNum() + "）");
                } else {
                    weather.setText("最新消息：（0）");

                }
                encryptManager = null;
            }

        }

        @Override
        public void onHttpError(Message message) {
            super.onHttpError(message);
            hideLoadingDialog();
            Toast.makeText(mContext, message.obj.toString(), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onHttpFailure(Message message) {
            super.onHttpFailure(message);
            hideLoadingDialog();

            String jsonStr = null;
            if (message.obj != null) {
                jsonStr = message.obj.toString();
            }
            BaseResponseParams response = new Gson().fromJson(jsonStr,
                    BaseResponseParams.class);

        }

        @Override
        public void onHttpSessionTimeOut(Message message) {
            super.onHttpSessionTimeOut(message);
            hideLoadingDialog();

        }

    };
}
