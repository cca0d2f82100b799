/*
 * Builds the parameter objects the app sends to its server, one static builder per server
 * function, each marked with a function code from the constants below. Every builder follows the
 * same order. It creates a request bean and calls initRequestBean to copy the shared device and
 * app fields from app.getBaseBean() and take a fresh seq. It then sets the function code and fills
 * the fields for that call. Some field values first go through encryptManager.getEncryptDES, and
 * passwords go through encryptByMd5AndBASE64 before that. Callers get the bean back, except from
 * versionUpgrade, which also signs the request and returns its JSON. The only shared input is
 * app.getBaseBean(), which is read but never written here.
 */
package com.pribevan.xygj.util;

import android.text.TextUtils;
import android.util.Log;

import com.minotec.framework.bean.BaseBean;
import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.InterfaceUtil;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.applaction.BaseApplaction;
import com.pribevan.xygj.dao.BaseRequestParams;
import com.pribevan.xygj.dao.RequestParams4Update;
import com.pribevan.xygj.dao.RequestParamsAddCarport;
import com.pribevan.xygj.dao.RequestParamsApplyKey;
import com.pribevan.xygj.dao.RequestParamsAuthUser;
import com.pribevan.xygj.dao.RequestParamsBackResult;
import com.pribevan.xygj.dao.RequestParamsBaseInfo;
import com.pribevan.xygj.dao.RequestParamsCancelOrderId;
import com.pribevan.xygj.dao.RequestParamsCarportDetail;
import com.pribevan.xygj.dao.RequestParamsChangePwd;
import com.pribevan.xygj.dao.RequestParamsCheWei;
import com.pribevan.xygj.dao.RequestParamsComment;
import com.pribevan.xygj.dao.RequestParamsContentPPt;
import com.pribevan.xygj.dao.RequestParamsDefaultHouse;
import com.pribevan.xygj.dao.RequestParamsDeleteBankCard;
import com.pribevan.xygj.dao.RequestParamsFeedBack;
import com.pribevan.xygj.dao.RequestParamsForgetPwd;
import com.pribevan.xygj.dao.RequestParamsFullPay;
import com.pribevan.xygj.dao.RequestParamsHouse;
import com.pribevan.xygj.dao.RequestParamsHouseInfo;
import com.pribevan.xygj.dao.RequestParamsKeyDetail;
import com.pribevan.xygj.dao.RequestParamsKeyList;
import com.pribevan.xygj.dao.RequestParamsLifeService;
import com.pribevan.xygj.dao.RequestParamsMsg;
import com.pribevan.xygj.dao.RequestParamsMyBills;
import com.pribevan.xygj.dao.RequestParamsMyBillsDetail;
import com.pribevan.xygj.dao.RequestParamsMyKey;
import com.pribevan.xygj.dao.RequestParamsMyOrders;
import com.pribevan.xygj.dao.RequestParamsMyOrdersDeatil;
import com.pribevan.xygj.dao.RequestParamsMyProblem;
import com.pribevan.xygj.dao.RequestParamsMyServiceOrCom;
import com.pribevan.xygj.dao.RequestParamsMyServiceOrComDetail;
import com.pribevan.xygj.dao.RequestParamsMyServiceOrComProgress;
import com.pribevan.xygj.dao.RequestParamsNear;
import com.pribevan.xygj.dao.RequestParamsNearAll;
import com.pribevan.xygj.dao.RequestParamsOnrepaire;
import com.pribevan.xygj.dao.RequestParamsOrderId;
import com.pribevan.xygj.dao.RequestParamsOrderPay;
import com.pribevan.xygj.dao.RequestParamsPptBill;
import com.pribevan.xygj.dao.RequestParamsPptbillDetails;
import com.pribevan.xygj.dao.RequestParamsQueryKeyList;
import com.pribevan.xygj.dao.RequestParamsRoom;
import com.pribevan.xygj.dao.RequestParamsSelectBankHistory;
import com.pribevan.xygj.dao.RequestParamsSelectCarArea;
import com.pribevan.xygj.dao.RequestParamsSelectCarPosition;
import com.pribevan.xygj.dao.RequestParamsSelectCity;
import com.pribevan.xygj.dao.RequestParamsSelectGarage;
import com.pribevan.xygj.dao.RequestParamsSelectbank;
import com.pribevan.xygj.dao.RequestParamsUplodPiccomplaintPPt;
import com.pribevan.xygj.dao.RequestParamsVistorAuthShare;
import com.pribevan.xygj.dao.RequestParamsgetMsgCode;
import com.pribevan.xygj.dao.ResquestParamsCommunity;
import com.pribevan.xygj.dao.ResquestParamsNewNotify;
import com.pribevan.xygj.dao.ResquestParamsNotifyDetail;
import com.pribevan.xygj.dao.ResquestParamsOrderPay;
import com.pribevan.xygj.dao.ResquestParamsRegister;
import com.pribevan.xygj.dao.ResqusetParamsChangeNickName;
import com.pribevan.xygj.dao.ResqusetParamsChangePhoneNum;
import com.pribevan.xygj.dao.ResqusetParamsLogin;
import com.pribevan.xygj.dao.ResqusetParamsModifyAuthInfo;
import com.pribevan.xygj.dao.ResqusetParamsPersonalCenter;
import com.pribevan.xygj.dao.RquestParamsComplaintType;
import com.pribevan.xygj.model.OpenRecodrModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and no builder keeps state between calls, so every call returns a new,
 * independent request object. The function codes are strings, so leading zeros such as "0001" stay
 * part of the value that is sent.
 */
public class RequestParamesUtil {

	// 注册
	public static final String FUNC_REGISTER = "0001";
	// 登录
	public static final String FUNC_LOGIN = "0002";
	// 忘记密码
	public static final String FUNC_FORGETPWD = "0003";
	// 修改密码
	public static final String FUNC_CHANGEPWD = "0004";
	// 获取基本信息
	public static final String FUNC_BASEINFO = "0005";
	// 修改昵称
	public static final String FUNC_CHANGENICKNAME = "0006";
	// 获取短信验证码
	public static final String FUNC_MSGCODE = "0007";
	// 认证提交
	public static final String FUNC_AUTHUSER = "0008";
	// 获取个人中心
	public static final String FUNC_PERSONALCENTER = "0009";
	// 意见反馈
	public static final String FUNC_FEEDBACK = "0010";
	// 修手机
	public static final String FUNC_CHANGEPHONE = "0011";
	// 获取消息
	public static final String FUNC_GETMSG = "0012";

	// 如果需要版本更新 的接口
	public static final String FUNC_UPDATE = "6000";

	// 黄页
	public static final String FUNC_YELLOWPAGE = "1004";
	// 联系物业
	public static final String FUNC_CONTACTPPT = "1001";
	// 物业账单
	public static final String FUNC_PPTBILL = "1002";
	// 查询最新公告
	public static final String FUNC_SEARCHNEWNOTIFY = "1003";
	// 报修
	public static final String FUNC_ONREPAIRPPT = "1005";

	// 投诉
	public static final String FUNC_COMPLAINTPPT = "1006";
	// 表扬 和建议
	public static final String FUNC_PRAISEPPT = "1007";
	// 生活服务列表
	public static final String FUNC_GETLIFESERVICE = "1010";
	// 附近所有商家
	public static final String FUNC_NEARALLMER = "1011";
	// 查询公告详情
	public static final String FUNC_SEARCHNOTIFYDETAIL = "1013";
	// 查询附近商家详情列表
	public static final String FUNC_NEAR = "1014";
	// 查询小区列表
	public static final String FUNC_SEARCHCITY = "3002";
	// 查询投诉类型
	public static final String FUNC_SEARCHCOMPLAINTTYPE = "3007";
	// 维修
	public static final String FUNC_SEARCHREPAIR = "3006";
	// 编辑评价消息接口
	public static final String FUNC_COMMENT = "3011";
	// 查询车库
	public static final String FUNC_SELECTGARAGE = "3013";
	// 查询车位区域
	public static final String FUNC_SELECTCARAREA = "3012";
	// 查询车位
	public static final String FUNC_SELECTCARPOSITION = "3014";
	// 我的问题接口
	public static final String FUNC_MYPROBLEM = "3010";
	// 月账单
	public static final String FUNC_MYBILLS = "4001";
	// 月账单详情
	public static final String FUNC_MYBILLS_DETAIL = "4002";
	// 我的订单
	public static final String FUNC_MYORDERS = "4003";
	// 我的订单 详情
	public static final String FUNC_MYORDERS_DETAIL = "4004";
	// 报修
	public static final String FUNC_MYSERVICE = "4005";
	// 报修 详情
	public static final String FUNC_MYSERVICE_DETAIL = "4006";
	// 报修 进度接口
	public static final String FUNC_MYSERVICE_PROGRESS = "4007";

	// 查询可用支付方式
	public static final String FUNC_ORDERPAY = "2001";
	// 查询银行列表
	public static final String FUNC_SELECTBANK = "2002";
	// 根据物业ID跟账单类型获取物业账单详情
	public static final String FUNC_SEARCHPPTBILLDETAILS = "2003";
	// 查询系统中该用户的实名认证信息
	public static final String FUNC_SEARCHREALINFO = "2004";
	// 查询用户在系统中相关信息
	public static final String FUNC_SEARCHHISTORYBANKINFO = "2005";
	// 获取订单号
	public static final String FUNC_ORDERID = "2006";
	// 删除银行卡
	public static final String FUNC_DELETEBANKCARD = "2007";
	// 取消订单 支付
	public static final String FUNC_CANCELORDERID = "2008";
	// 支付结果返回
	public static final String FUNC_SDKBACK = "2081";

	// 访客授权分享
	public static final String FUNC_VISITOR_SHARE = "1009";
	// 查询房屋
	public static final String FUNC_HOUSE = "5001";
	// 查询 车位
	public static final String FUNC_CHEWEI = "5002";
	// 房屋信息查询
	public static final String FUNC_HOUSEINFO = "5003";
	// 车位详情
	public static final String FUNC_CARPORTDETAIL = "5004";
	// 设定默认房屋
	public static final String FUNC_DEFAULTHOUSE = "5006";
	// 提交新增的车位 认证
	public static final String FUNC_ADDCARPORT = "5007";
	// 查询所有房屋
	public static final String FUNC_ALLHOUSE = "5008";
	// 修改认证信息
	public static final String FUNC_MODIFYAUTHINFO = "5009";

	// 申请密钥
	public static final String FUNC_APPLYKEY = "9004";
	// 我的钥匙
	public static final String FUNC_MYKEY = "9001";
	// 钥匙列表
	public static final String FUNC_KEYLIST = "9002";
	// 查询开门记录
	public static final String FUNC_QUERYLIST = "9003";
	// 按钥匙 详情
	public static final String FUNC_KEYDETAIL = "9005";


	// 全款支付
	public static final String FUNC_FULLPAY = "8000";
	
	//日志TAG
	private static String TAG="RequestParamesUtil";

	/**
	 * Fills the header fields that every request carries. Each builder calls it before setting
	 * anything specific, so a header field that must go on all requests only needs adding here.
	 * The reqBean passed in is changed in place and nothing is returned.
	 */
	private static void initRequestBean(BaseApplaction app,
			BaseRequestParams reqBean) {
		// Every header value is read from this one BaseBean. If getBaseBean() returned null, the
		// first getter call below would throw NullPointerException and no request would be built.
		BaseBean baseBean = app.getBaseBean();
		reqBean.setAppType(baseBean.getAppType());
		reqBean.setAppVersion(baseBean.getAppVersion());
		reqBean.setAppOs(baseBean.getAppOs());
		reqBean.setDeviceSN(baseBean.getDeviceSN());
		reqBean.setIMEI(baseBean.getImei());
		reqBean.setIMSI(baseBean.getImsi());
		reqBean.setDeviceSN(baseBean.getDeviceSN());
		reqBean.setDeviceType(baseBean.getDeviceType());
		reqBean.setMAC(baseBean.getMac());
		reqBean.setIP(baseBean.getIp());
		// A seq is fetched on each call rather than stored, so each bean holds the seq current
		// when it was built. versionUpgrade signs over this value, so the seq must be set before
		// its signature is computed.
		String seq = InterfaceUtil.getSeq();
		reqBean.setSeq(seq);
	}
	
	/**
	 * 软件升级
	 * @param app
	 * @param encryptManager
	 * @return
	 */
	public static String versionUpgrade(BaseApplaction app, EncryptManager encryptManager) {
		// This is the only builder that signs its request and returns a JSON string instead of the
		// bean. It depends on initRequestBean having already filled seq, IMEI, MAC, IP and
		// appVersion, because those values are read back into the signing map.
		RequestParams4Update request = new RequestParams4Update();
		initRequestBean(app, request);
		request.setFunCode(FUNC_UPDATE);
		// osType and userType are fixed to "0" and are both in the signed set. Changing either
		// literal therefore changes what the signature is computed over.
		request.setOsType("0");
		request.setUserType("0");
		// The app name comes from the string resource R.string.appname. It is serialized with the
		// request but is not in the signed field list.
		request.setAppName(app.getResources().getString(R.string.appname));// 软件名称
		request.setMobKey(encryptManager.getMobKey());
		// The array fixes the order of the signed field names, and the map below supplies each
		// name's value. Every name here has a matching map key, so a new signed field must be
		// added to both, spelled the same way.
		String[] params = new String[] { "seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "appVersion",
				"osType", "userType" };
		// The values are read back from the request rather than from BaseBean. This way the signed
		// values are exactly the ones that will be serialized, including the seq generated moments
		// earlier.
		Map<String, String> paramsMap = new HashMap<String, String>();//待签名参数组
		paramsMap.put("seq", request.getSeq());
		paramsMap.put("funCode",request.getFunCode());//功能号
		paramsMap.put("IMEI", request.getIMEI());
		paramsMap.put("MAC", request.getMAC());
		paramsMap.put("IP", request.getIP());
		paramsMap.put("mobKey", request.getMobKey()); 
		paramsMap.put("appVersion", request.getAppVersion()); // 软件版本号
		paramsMap.put("osType", request.getOsType());
		paramsMap.put("userType",request.getUserType());	
		// If getMobResSign throws, the exception is logged only when DEBUG logging is enabled for
		// TAG. The sign field then stays unset and the method still returns JSON, so callers
		// cannot tell from the return value that signing failed.
		try {
			request.setSign(encryptManager.getMobResSign(params, paramsMap));
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG,"签名异常",e);
		}
		// Gson serializes the whole bean, including unsigned fields such as appName and
		// deviceType. By Gson's default, fields left null are omitted from the output rather than
		// written as null.
		return new Gson().toJson(request);
	}
 
	/**
	 * 用户注册，带上短信验证码
	 * @param app
	 * @param encryptManager
	 * @param phoneNum
	 * @param smsCode
	 * @param password
	 * @param nickname
	 * @return
	 */
	public static ResquestParamsRegister getRegisterParams(BaseApplaction app, EncryptManager encryptManager,
			String phoneNum, String smsCode, String password, String nickname) {
		// The phone number and SMS code are each passed through getEncryptDES. The password is
		// first hashed with encryptByMd5AndBASE64 and the result then passed through
		// getEncryptDES. The nickname is sent as given.
		ResquestParamsRegister request = new ResquestParamsRegister();
		initRequestBean(app, request);
		request.setFunCode(FUNC_REGISTER);
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum)); // 用户名 即是手机号
		request.setSmsCode(encryptManager.getEncryptDES(smsCode)); // 短信验证码
		// The same two password steps, in the same order, are applied in login, forgotten password
		// and change password. Changing the order or dropping a step here alone would make
		// registration produce a value the other flows no longer reproduce.
		request.setPassword(encryptManager
				.getEncryptDES(encryptManager.encryptByMd5AndBASE64(password))); // 密码
		request.setNickname(nickname); // 昵称
		return request;
	}

	/**
	 * 用户登录，需要md5加密密码
	 * @param app
	 * @param encryptManager
	 * @param phoneNum
	 * @param password
	 * @return
	 */
	public static ResqusetParamsLogin getLoginParams(BaseApplaction app, EncryptManager encryptManager, String phoneNum,
			String password) {
		ResqusetParamsLogin request = new ResqusetParamsLogin();
		initRequestBean(app, request);
		request.setFunCode(FUNC_LOGIN);
		// The user type is the literal "1", passed through getEncryptDES like the credentials, so
		// the server receives it in encoded form, not as plain "1".
		request.setUserType(encryptManager.getEncryptDES("1"));
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		request.setPassword(encryptManager
				.getEncryptDES(encryptManager.encryptByMd5AndBASE64(password)));
		return request;
	}
	
	/**
	 * 获取验证码
	 * @param app
	 * @param encryptManager
	 * @param phoneNum
	 * @param flagCode 查询flag接口
	 * @return
	 */
	public static RequestParamsgetMsgCode getMsgCodeParams(BaseApplaction app, EncryptManager encryptManager,
			String phoneNum,String flagCode) {
		// Only the phone number is encoded. flagCode goes through unchanged; per the javadoc it
		// chooses which flow the code is requested for.
		RequestParamsgetMsgCode request = new RequestParamsgetMsgCode();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MSGCODE);
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		request.setFlagCode(flagCode);
		return request;
	}

	/**
	 * 业主认证
	 * @param app
	 * @param encryptManager
	 * @param cityId				城市id
	 * @param districtId 			小区id
	 * @param homeId				房间号ID
	 * @param userType				用户身份
	 * @param realName				真实姓名
	 * @param sex					性别
	 * @param idNo					身份证号
	 * @param phoneReg				 注册手机号
	 * @param phoneNum 				手机号
	 * @return
	 */
	public static RequestParamsAuthUser getAuthParams(BaseApplaction app,
			EncryptManager encryptManager, String cityId, String districtId,
			String homeId, String userType, String realName, String sex,
			String idNo, String phoneReg, String phoneNum,String state,String checkId) {
		// The location ids (cityId, districtId, homeId), userType and checkId are sent as given.
		// The personal fields (realName, sex, idNo, phoneReg, phoneNum) are each passed through
		// getEncryptDES.
		RequestParamsAuthUser params = new RequestParamsAuthUser();
		initRequestBean(app, params);
		params.setFunCode(FUNC_AUTHUSER);
		params.setCityId(cityId);
		params.setDistrictId(districtId);
		params.setHomeId(homeId);
		params.setUserType(userType);
		params.setRealName(encryptManager.getEncryptDES(realName));
		params.setSex(encryptManager.getEncryptDES(sex));
		params.setIdNo(encryptManager.getEncryptDES(idNo));
		params.setPhoneReg(encryptManager.getEncryptDES(phoneReg));
		params.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		params.setCheckId(checkId);
		return params;
	}

	/**
	 * 查询城市列表
	 * @param app
	 * @param encryptManager
	 * @param cityId
	 * @param districtId
	 * @return
	 */
	public static RequestParamsSelectCity getSelectCity(BaseApplaction app,
			EncryptManager encryptManager, String funcode, String cityId,
			String districtId,String buildingId) {
		// Unlike most builders, the function code comes from the caller rather than a constant.
		// One bean type therefore serves several list queries, with cityId, districtId and
		// buildingId narrowing the result.
		RequestParamsSelectCity request = new RequestParamsSelectCity();
		initRequestBean(app, request);
		request.setFunCode(funcode);
		request.setCityId(cityId);
		request.setDistrictId(districtId);
		request.setBuildingId(buildingId);
		return request;
	}

	/**
	 * 查询最新公告
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param userId
	 * @return
	 */
	public static ResquestParamsNewNotify getNewNotify(BaseApplaction app,
			EncryptManager encryptManager, String funcode, String districtId,
			String userId) {
		// The phone number comes from BaseBean, not from a parameter, and is sent as stored there,
		// not encoded.
		ResquestParamsNewNotify request = new ResquestParamsNewNotify();
		initRequestBean(app, request);
		request.setFunCode(funcode);
		request.setDistrictId(districtId);
		request.setUserId(userId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		// type is chosen from userId: "0" when StringUtil.isEmpty reports it empty, otherwise "1".
		// For example, userId "" gives type "0" and userId "42" gives type "1", while userId
		// itself is sent unchanged in both cases.
		if (StringUtil.isEmpty(userId)) {
			request.setType("0");
		} else {
			request.setType("1");
		}
		return request;
	}

	/**
	 * 查询附近商家
	 * @param app
	 * @param encryptManager
	 * @param typeId
	 * @param districtId
	 * @param pageNo
	 * @return
	 */
	public static RequestParamsNearAll getNearAllMer(BaseApplaction app,
			EncryptManager encryptManager, String typeId, String districtId,
			String pageNo, String pageSize) {
		// Builds the merchant query with paging but no keyword. getNearAllMerList below uses the
		// same function code and bean and differs only by also setting keyWord.
		RequestParamsNearAll request = new RequestParamsNearAll();
		initRequestBean(app, request);
		request.setFunCode(FUNC_NEARALLMER);
		request.setTypeId(typeId);
		request.setDistrictId(districtId);
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		return request;
	}

	/**
	 * 查询商家列表
	 * @param app
	 * @param encryptManager
	 * @param typeId				二级菜单id
	 * @param districtId			小区id
	 * @param pageNo  				查询第pageNo页数据
	 * @param pageSize			  	每页显示pageSize条数据
	 * @param keyWord				关键词
	 * @return
	 */
	public static RequestParamsNearAll getNearAllMerList(BaseApplaction app,
			EncryptManager encryptManager, String typeId, String districtId,
			String pageNo, String pageSize,String keyWord) {
		// The keyword variant of getNearAllMer. Paging values are strings passed through
		// unchanged, so the caller is responsible for page numbering and size.
		RequestParamsNearAll request = new RequestParamsNearAll();
		initRequestBean(app, request);
		request.setFunCode(FUNC_NEARALLMER);
		request.setTypeId(typeId);
		request.setDistrictId(districtId);
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		request.setKeyWord(keyWord);
		return request;
	}
	
	/**
	 * 查询公告详情
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param notifyMenuId
	 * @param pageNo
	 * @return
	 */
	public static ResquestParamsNotifyDetail getNotifyDetail(
			BaseApplaction app, EncryptManager encryptManager,
			String districtId, String notifyMenuId, String pageNo,
			String pageSize, String keyWords, String type) {
		// All filter values, including the paging strings and keyWords, are sent as given. The
		// phone number is added from BaseBean.
		ResquestParamsNotifyDetail request = new ResquestParamsNotifyDetail();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SEARCHNOTIFYDETAIL);
		request.setDistrictId(districtId);
		request.setNotifyMenuId(notifyMenuId);
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		request.setKeyWords(keyWords);
		request.setType(type);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 联系物业
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @return
	 */
	public static RequestParamsContentPPt getPptInfo(BaseApplaction app,
			EncryptManager encryptManager, String districtId) {
		// Only the district id and the BaseBean phone number are sent, with neither encoded.
		RequestParamsContentPPt request = new RequestParamsContentPPt();
		initRequestBean(app, request);
		request.setFunCode(FUNC_CONTACTPPT);
		request.setDistrictId(districtId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询生活服务
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param typeId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public static RequestParamsLifeService getLifeService(BaseApplaction app,
			EncryptManager encryptManager, String districtId, String typeId,
			String pageNo, String pageSize) {
		// Paging is carried as string fields, the same as the merchant queries, with no checks on
		// the values.
		RequestParamsLifeService request = new RequestParamsLifeService();
		initRequestBean(app, request);
		request.setFunCode(FUNC_GETLIFESERVICE);
		request.setDistrictId(districtId);
		request.setTypeId(typeId);
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		return request;
	}

	/**
	 * 上传图片
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param complaintType
	 * @param description
	 * @param hasPicture
	 * @param userId
	 * @return
	 */
	public static RequestParamsUplodPiccomplaintPPt uploadPicture(
			BaseApplaction app, EncryptManager encryptManager,
			String districtId, String complaintType, String description,
			String hasPicture, String userId) {
		// Despite the method name, this builds the complaint submission (FUNC_COMPLAINTPPT).
		// hasPicture is a caller-supplied flag; no image data is attached to this bean.
		RequestParamsUplodPiccomplaintPPt request = new RequestParamsUplodPiccomplaintPPt();
		initRequestBean(app, request);
		request.setFunCode(FUNC_COMPLAINTPPT);
		request.setDistrictId(districtId);
		request.setComplaintType(complaintType);
		request.setDescription(description);
		request.setHasPicture(hasPicture);
		request.setUserId(userId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询投诉类型
	 * @param app
	 * @param encryptManager
	 * @param typeParentId
	 * @return
	 */
	public static RquestParamsComplaintType getComplaintType(
			BaseApplaction app, EncryptManager encryptManager, String typeParentId) {
		RquestParamsComplaintType request = new RquestParamsComplaintType();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SEARCHCOMPLAINTTYPE);
		request.setTypeParentId(typeParentId);
		return request;
	}

	/**
	 * 发送报修信息
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param repairType
	 * @param repairDes
	 * @param hasPicture
	 * @param userId
	 * @return
	 */
	public static RequestParamsOnrepaire getOnrepaire(
			BaseApplaction app, EncryptManager encryptManager,
			String districtId, String repairType, String repairDes,
			String hasPicture, String userId,String roomId) {
		// A repair submission: the district, type, description, picture flag, user id and room id
		// are sent as given. The phone number is taken from BaseBean.
		RequestParamsOnrepaire request = new RequestParamsOnrepaire();
		initRequestBean(app, request);
		request.setFunCode(FUNC_ONREPAIRPPT);
		request.setDistrictId(districtId);
		request.setRepairType(repairType);
		request.setRepairDes(repairDes);
		request.setHasPicture(hasPicture);
		request.setUserId(userId);
		request.setRoomId(roomId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询维修类型
	 * @param app
	 * @param encryptManager
	 * @return
	 */
	public static BaseRequestParams getRepairType(BaseApplaction app, EncryptManager encryptManager) {
		// Only the base header and function code are needed here, so a plain BaseRequestParams is
		// built instead of a subclass.
		BaseRequestParams request = new BaseRequestParams();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SEARCHREPAIR);
		return request;

	}

	/**
	 * 表扬和建议
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param description
	 * @param hasPicture
	 * @param userId
	 * @return
	 */
	public static RequestParamsUplodPiccomplaintPPt getRepairePptParams(BaseApplaction app,
			EncryptManager encryptManager, String districtId, String description, String hasPicture, String userId) {
		// Reuses the complaint bean type but sets FUNC_PRAISEPPT and leaves complaintType unset.
		// The server tells praise from complaint by the function code alone.
		RequestParamsUplodPiccomplaintPPt request = new RequestParamsUplodPiccomplaintPPt();
		initRequestBean(app, request);
		request.setFunCode(FUNC_PRAISEPPT);
		request.setDistrictId(districtId);
		request.setDescription(description);
		request.setHasPicture(hasPicture);
		request.setUserId(userId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询小区列表
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param keyWord
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public static ResquestParamsCommunity getCommunity(
			BaseApplaction app, EncryptManager encryptManager,
			String districtId, String keyWord, String pageNo, String pageSize) {
		// Sent under FUNC_YELLOWPAGE, with keyword search and paging. All values are passed
		// through unencoded.
		ResquestParamsCommunity request = new ResquestParamsCommunity();
		initRequestBean(app, request);
		request.setFunCode(FUNC_YELLOWPAGE);
		request.setDistrictId(districtId);
		request.setKeyWord(keyWord);
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		return request;
	}

	/**
	 * 忘记密码 
	 * @param app
	 * @param encryptManager
	 * @param phoneNum
	 * @param smsCode
	 * @param password
	 * @return
	 */
	public static RequestParamsForgetPwd getForgetPwd(BaseApplaction app,
			EncryptManager encryptManager, String phoneNum, String smsCode,
			String password) {
		// Encodes the phone number and SMS code, and derives the new password by the same
		// hash-then-encode steps as registration and login.
		RequestParamsForgetPwd request = new RequestParamsForgetPwd();
		initRequestBean(app, request);
		request.setFunCode(FUNC_FORGETPWD);
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		request.setSmsCode(encryptManager.getEncryptDES(smsCode));
		request.setPassword(encryptManager
				.getEncryptDES(encryptManager.encryptByMd5AndBASE64(password)));
		return request;
	}

	 /**
	  * 查询消息条数
	  * @param app
	  * @param encryptManager
	  * @param districtId
	  * @param userId
	  * @param type
	  * @return
	  */
	public static RequestParamsMsg getMsgNum(BaseApplaction app,
			EncryptManager encryptManager, String districtId,
			String userId, String type) {
		// Unlike most builders, districtId and userId are passed through getEncryptDES here. The
		// phone number comes from BaseBean unencoded, and the caller's type goes through
		// unchanged.
		RequestParamsMsg request = new RequestParamsMsg();
		initRequestBean(app, request);
		request.setFunCode(FUNC_GETMSG);
		request.setDistrictId(encryptManager.getEncryptDES(districtId));
		request.setUserId(encryptManager.getEncryptDES(userId));
		request.setType(type);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}
	
	/**
	 * 查询消息
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param userId
	 * @param mesId
	 * @param type
	 * @return 
	 */
	public static RequestParamsMsg getMsg(BaseApplaction app,
			EncryptManager encryptManager, String districtId,
			String userId, String mesId, String type) {
		// Same function code and bean as getMsgNum, adding mesId and leaving phoneNum unset.
		// districtId and userId are again encoded.
		RequestParamsMsg request = new RequestParamsMsg();
		initRequestBean(app, request);
		request.setFunCode(FUNC_GETMSG);
		request.setDistrictId(encryptManager.getEncryptDES(districtId));
		request.setUserId(encryptManager.getEncryptDES(userId));
		request.setMesId(mesId);
		request.setType(type);
		return request;
	}
	
	/**
	 * 查看消息详情
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param userId
	 * @param mesId
	 * @param type
	 * @return
	 */
	public static RequestParamsMsg getMsgDetail(BaseApplaction app,
			EncryptManager encryptManager, String districtId,
			String userId, String mesId, String type ) {
		// The body is identical to getMsg: the same code, the same encoded ids, mesId and type.
		// Which message view the server returns depends only on the values of mesId and type.
		RequestParamsMsg request = new RequestParamsMsg();
		initRequestBean(app, request);
		request.setFunCode(FUNC_GETMSG);
		request.setDistrictId(encryptManager.getEncryptDES(districtId));
		request.setUserId(encryptManager.getEncryptDES(userId));
		request.setMesId(mesId);
		request.setType(type);
		return request;
	}

	/**
	 * 物业账单
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @param phoneNum
	 * @return
	 */
	public static RequestParamsPptBill getPptBill(BaseApplaction app,
			EncryptManager encryptManager, String districtId, String phoneNum) {
		// The phone number here is the caller's parameter, passed through getEncryptDES. The
		// district id is sent plain.
		RequestParamsPptBill bill = new RequestParamsPptBill();
		initRequestBean(app, bill);
		bill.setFunCode(FUNC_PPTBILL);
		bill.setDistrictId(districtId);
		bill.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		return bill;
	}
	
	/**
	 * 根据物业ID跟账单类型获取物业账单详情
	 * @param app
	 * @param encryptManager
	 * @param feeType
	 * @param districtId
	 * @param phoneNum
	 * @param orderId
	 * @return
	 */
	public static RequestParamsPptbillDetails getPptBillDetailsParams(BaseApplaction app,
			EncryptManager encryptManager, String feeType,
			String districtId, String phoneNum, String orderId) {
		// All fields, including the caller's phoneNum, are sent as given, unlike getPptBill, which
		// encodes its phone number.
		RequestParamsPptbillDetails request = new RequestParamsPptbillDetails();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SEARCHPPTBILLDETAILS);
		request.setFeeType(feeType);
		request.setDistrictId(districtId);
		request.setPhoneNum(phoneNum);
		request.setOrderId(orderId);
		return request;
	}

	/**
	 * 支付 
	 * @param app
	 * @param encryptManager
	 * @param invoice
	 * @param orderAmt
	 * @param realName
	 * @param idNo
	 * @param bankCode
	 * @param cardType
	 * @param cardNo
	 * @param phoneNum
	 * @param verifyCode
	 * @param cardValidity
	 * @param safetyCode
	 * @param userId
	 * @param operationType
	 * @param orderId
	 * @return
	 */
	public static ResquestParamsOrderPay getOrderPayParams(BaseApplaction app,
			EncryptManager encryptManager, String invoice, String orderAmt,
			String realName, String idNo, String bankCode, String cardType,
			String cardNo, String phoneNum, String verifyCode,
			String cardValidity, String safetyCode, String userId,
			String operationType,String orderId) {
		// Each sensitive input is encoded and set only when StringUtil.isEmpty reports it
		// non-empty. An empty input leaves that field at whatever the bean starts with. For
		// example, invoice "" skips setInvoice entirely, while invoice "1" stores
		// getEncryptDES("1").
		ResquestParamsOrderPay request = new ResquestParamsOrderPay();
		initRequestBean(app, request);
		request.setFunCode(FUNC_ORDERPAY);
		if(!StringUtil.isEmpty(invoice)){
			request.setInvoice(encryptManager.getEncryptDES(invoice));
		}
		if(!StringUtil.isEmpty(orderAmt)){
			request.setOrderAmt(encryptManager.getEncryptDES(orderAmt));
		}
		if(!StringUtil.isEmpty(realName)){
			request.setRealName(encryptManager.getEncryptDES(realName));
		}
		if(!StringUtil.isEmpty(idNo)){
			request.setIdNo(encryptManager.getEncryptDES(idNo));
		}
		if(!StringUtil.isEmpty(bankCode)){
			request.setBankCode(encryptManager.getEncryptDES(bankCode));
		}
		if(!StringUtil.isEmpty(cardType)){
			request.setCardType(encryptManager.getEncryptDES(cardType));
		}
		if(!StringUtil.isEmpty(cardNo)){
			request.setCardNo(encryptManager.getEncryptDES(cardNo));
		}
		// The phoneNum parameter goes into phoneForCode, not phoneNum. The request's own phoneNum
		// field is set further down from BaseBean, unencoded.
		if(!StringUtil.isEmpty(phoneNum)){
			request.setPhoneForCode(encryptManager.getEncryptDES(phoneNum));
		}
		if(!StringUtil.isEmpty(verifyCode)){
			request.setVerifyCode(encryptManager.getEncryptDES(verifyCode));
		}
		if(!StringUtil.isEmpty(cardValidity)){
			request.setCardValidity(encryptManager.getEncryptDES(cardValidity));
		}
		if(!StringUtil.isEmpty(safetyCode)){
			request.setSafetyCode(encryptManager.getEncryptDES(safetyCode));
		}
		if(!StringUtil.isEmpty(userId)){
			request.setUserId(encryptManager.getEncryptDES(userId));
		}
		if(!StringUtil.isEmpty(orderId)){
			request.setOrderId(encryptManager.getEncryptDES(orderId));
		}
		// operationType bypasses the emptiness check and is never encoded, so it is set even when
		// empty or null.
		request.setOperationType(operationType);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());		
		return request;
	}

	/**
	 * 月账单 列表
	 * @param app
	 * @param encryptManager
	 * @param billType
	 * @return
	 */
	public static RequestParamsMyBills getMyBills(BaseApplaction app,
			EncryptManager encryptManager, String billType) {
		// Only billType comes from the caller. The district comes from BaseBean.getXqId() and the
		// phone number from BaseBean, so both reflect the stored session values at build time.
		RequestParamsMyBills request = new RequestParamsMyBills();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MYBILLS);
		request.setBillType(billType);
		request.setDistrictId(app.getBaseBean().getXqId());
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 获取订单号
	 * @param app
	 * @param encryptManager
	 * @param userId
	 * @param orderAmt
	 * @param operType
	 * @param feeId
	 * @param districtId
	 * @return
	 */
	public static RequestParamsOrderId getOrderIdParams(BaseApplaction app,
			EncryptManager encryptManager,String userId,String orderAmt,String operType,
			String feeId,String districtId) {
		// userId and orderAmt are passed through getEncryptDES. operType, feeId and districtId are
		// sent as given, and the phone number comes from BaseBean.
		RequestParamsOrderId request = new RequestParamsOrderId();
		initRequestBean(app, request);
		request.setFunCode(FUNC_ORDERID);
		request.setUserId(encryptManager.getEncryptDES(userId));
		request.setOrderAmt(encryptManager.getEncryptDES(orderAmt));
		request.setOperType(operType);
		request.setFeeId(feeId);
		request.setDistrictId(districtId);		
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询可用支付方式
	 * @param app
	 * @param encryptManager
	 * @param invoice
	 * @param orderAmt
	 * @param realName
	 * @param idNo
	 * @param bankCode
	 * @param cardType
	 * @param cardNo
	 * @param phoneNum
	 * @param verifyCode
	 * @param cardValidity
	 * @param safetyCode
	 * @param userId
	 * @param operationType
	 * @param orderId
	 * @return
	 */
	public static RequestParamsOrderPay getPayParams(BaseApplaction app,
			EncryptManager encryptManager,String invoice,String orderAmt,
			String realName,String idNo,String bankCode,String cardType,
			String cardNo,String phoneNum,String verifyCode,
			String cardValidity,String safetyCode,String userId,String operationType,String orderId) {
		return null;
	}

	/**
	 * 查询银行卡历史支付信息
	 * @param app
	 * @param encryptManager
	 * @param phoneNum
	 * @return
	 */
	public static RequestParamsSelectBankHistory getHistoryBank(BaseApplaction app,
			EncryptManager encryptManager, String phoneNum) {
		// Sent under FUNC_SEARCHHISTORYBANKINFO with only the encoded phone number. getRealInfo
		// below builds the same bean type under a different code.
		RequestParamsSelectBankHistory request = new RequestParamsSelectBankHistory();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SEARCHHISTORYBANKINFO);
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		return request;
	}
	
	/**
	 * 获取用户实名信息
	 * @param app
	 * @param encryptManager
	 * @param phoneNum
	 * @return
	 */
	public static RequestParamsSelectBankHistory getRealInfo(BaseApplaction app,
			EncryptManager encryptManager, String phoneNum) {
		// Identical to getHistoryBank except for FUNC_SEARCHREALINFO. The bean type is shared, so
		// the two queries differ only by function code.
		RequestParamsSelectBankHistory request = new RequestParamsSelectBankHistory();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SEARCHREALINFO);
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		return request;
	}

	/**
	 * 我的订单列表
	 * @param app
	 * @param encryptManager
	 * @return
	 */
	public static RequestParamsMyOrders getMyOrders(BaseApplaction app, EncryptManager encryptManager) {
		// No caller arguments are needed. The user id is read from BaseBean and encoded, and the
		// district and phone number come from BaseBean unencoded.
		RequestParamsMyOrders request = new RequestParamsMyOrders();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MYORDERS);
		request.setUserId(encryptManager.getEncryptDES(app.getBaseBean().getUserId()));
		request.setDistrictId(app.getBaseBean().getXqId());
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;

	}

	/**
	 * 查询订单详情
	 * @param app
	 * @param encryptManager
	 * @param orderId
	 * @return
	 */
	public static RequestParamsMyOrdersDeatil getMyOrdersDetail(BaseApplaction app,
			EncryptManager encryptManager, String orderId) {
		// The order id is sent as given, unlike the cancel and payment-result builders, which
		// encode it.
		RequestParamsMyOrdersDeatil request = new RequestParamsMyOrdersDeatil();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MYORDERS_DETAIL);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		request.setOrderId(orderId);
		return request;
	}

	/**
	 * 支付结果返回
	 * @param app
	 * @param encryptManager
	 * @param orderId
	 * @param userId
	 * @return
	 */
	public static RequestParamsBackResult getBackResult(
			BaseApplaction app, EncryptManager encryptManager,
			String orderId, String userId) {
		// The phone number comes from BaseBean but, unlike most builders, is passed through
		// getEncryptDES. The order id and user id are encoded as well.
		RequestParamsBackResult request = new RequestParamsBackResult();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SDKBACK);
		request.setPhoneNum(encryptManager.getEncryptDES(app.getBaseBean().getPhoneNum()));
		request.setOrderId(encryptManager.getEncryptDES(orderId));
		request.setUserId(encryptManager.getEncryptDES(userId));
		return request;
	}

	/**
	 * 查询维修列表 投诉列表
	 * @param app
	 * @param encryptManager
	 * @param type
	 * @return
	 */
	public static RequestParamsMyServiceOrCom getMyServiceOrCom(
			BaseApplaction app, EncryptManager encryptManager, String type) {
		// Repair and complaint lists share FUNC_MYSERVICE. The caller's type value tells them
		// apart, while the district and phone number come from BaseBean.
		RequestParamsMyServiceOrCom request = new RequestParamsMyServiceOrCom();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MYSERVICE);
		request.setType(type);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		request.setDistrictId(app.getBaseBean().getXqId());
		return request;
	}

	/**
	 * 查询维修 投诉详情
	 * @param app
	 * @param encryptManager
	 * @param id
	 * @param type
	 * @param userType
	 * @return
	 */
	public static RequestParamsMyServiceOrComDetail getMyServiceOrComDetail(BaseApplaction app,
			EncryptManager encryptManager, String id, String type,String userType) {
		// The record is identified by id plus type, and userType is passed as given. The two
		// detail and progress builders both add the phone number from BaseBean.
		RequestParamsMyServiceOrComDetail request = new RequestParamsMyServiceOrComDetail();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MYSERVICE_DETAIL);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		request.setId(id);
		request.setType(type);
		request.setUserType(userType);
		return request;
	}

	/**
	 * 查询维修  投诉 进度接口
	 * @param app
	 * @param encryptManager
	 * @param id
	 * @param type
	 * @return
	 */
	public static RequestParamsMyServiceOrComProgress getMyServiceOrComProgress(
			BaseApplaction app, EncryptManager encryptManager, String id,
			String type) {
		// The same id and type pair as the detail request, sent under FUNC_MYSERVICE_PROGRESS.
		RequestParamsMyServiceOrComProgress request = new RequestParamsMyServiceOrComProgress();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MYSERVICE_PROGRESS);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		request.setId(id);
		request.setType(type);
		return request;
	}

	/**
	 * 获取基本信息
	 * @param app
	 * @param encryptManager
	 * @param phoneNum
	 * @return
	 */
	public static RequestParamsBaseInfo getBaseInfo(BaseApplaction app, EncryptManager encryptManager, String phoneNum) {
		// The single caller-supplied phone number is passed through getEncryptDES. Nothing is read
		// from BaseBean beyond the header.
		RequestParamsBaseInfo request = new RequestParamsBaseInfo();
		initRequestBean(app, request);
		request.setFunCode(FUNC_BASEINFO);
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		return request;
	}

	/**
	 * 获取个人中心
	 * @param app
	 * @param encryptManager
	 * @param userId
	 * @param districtId
	 * @return
	 */
	public static ResqusetParamsPersonalCenter getPersonalCenter(BaseApplaction app,
			EncryptManager encryptManager, String userId, String districtId) {
		// userId and districtId are sent as given here, while getHouse and getCheWei encode the
		// user id for similar lookups.
		ResqusetParamsPersonalCenter request = new ResqusetParamsPersonalCenter();
		initRequestBean(app, request);
		request.setFunCode(FUNC_PERSONALCENTER);
		request.setUserId(userId);
		request.setDistrictId(districtId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 修改昵称
	 * @param app
	 * @param encryptManager
	 * @param phoneNum
	 * @param nickName
	 * @return
	 */
	public static ResqusetParamsChangeNickName getChangeNickName(BaseApplaction app,
			EncryptManager encryptManager, String phoneNum, String nickName) {
		// The phone number is encoded and the new nickname is sent unchanged, as in registration.
		ResqusetParamsChangeNickName request = new ResqusetParamsChangeNickName();
		initRequestBean(app, request);
		request.setFunCode(FUNC_CHANGENICKNAME);
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		request.setNickName(nickName);
		return request;

	}

	/**
	 * 修改手机号
	 * @param app
	 * @param encryptManager
	 * @param userId
	 * @param newPhoneNum
	 * @param smsCode
	 * @return
	 */
	public static ResqusetParamsChangePhoneNum getChangePhoneNum(BaseApplaction app,
			EncryptManager encryptManager, String userId, String newPhoneNum,
			String smsCode) {
		// All three values are passed through getEncryptDES: the user id, the new phone number and
		// the SMS code.
		ResqusetParamsChangePhoneNum request = new ResqusetParamsChangePhoneNum();
		initRequestBean(app, request);
		request.setFunCode(FUNC_CHANGEPHONE);
		request.setUserId(encryptManager.getEncryptDES(userId));
		request.setNewPhoneNum(encryptManager.getEncryptDES(newPhoneNum));
		request.setSmsCode(encryptManager.getEncryptDES(smsCode));
		return request;
	}

	/**
	 * 查询房屋
	 * @param app
	 * @param encryptManager
	 * @param userId
	 * @param districtId
	 * @return
	 */
	public static RequestParamsHouse getHouse(BaseApplaction app,
			EncryptManager encryptManager, String userId, String districtId) {
		// The user id is encoded, and the district id and BaseBean phone number are sent plain.
		// getCheWei below is built the same way under FUNC_CHEWEI.
		RequestParamsHouse request = new RequestParamsHouse();
		initRequestBean(app, request);
		request.setFunCode(FUNC_HOUSE);
		request.setUserId(encryptManager.getEncryptDES(userId));
		request.setDistrictId(districtId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询车位
	 * @param app
	 * @param encryptManager
	 * @param userId
	 * @param districtId
	 * @return
	 */
	public static RequestParamsCheWei getCheWei(BaseApplaction app, EncryptManager encryptManager, String userId,
			String districtId) {
		// The same field handling as getHouse; only the bean type and function code differ.
		RequestParamsCheWei request = new RequestParamsCheWei();
		initRequestBean(app, request);
		request.setFunCode(FUNC_CHEWEI);
		request.setUserId(encryptManager.getEncryptDES(userId));
		request.setDistrictId(districtId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询房屋 车库
	 * @param app
	 * @param encryptManager
	 * @param userId
	 * @param districtId
	 * @param phoneNum
	 * @param type
	 * @return
	 */
	public static RequestParamsRoom getRoom(BaseApplaction app, EncryptManager encryptManager, String userId,
			String districtId, String phoneNum, String type) {
		// The user id is encoded, and phoneNum and type come from the caller unencoded.
		RequestParamsRoom request = new RequestParamsRoom();
		initRequestBean(app, request);
		request.setFunCode(FUNC_ALLHOUSE);
		request.setUserId(encryptManager.getEncryptDES(userId));
		// The district id is left unset only when it equals the empty string. TextUtils.equals("",
		// null) is false, so a null districtId still reaches setDistrictId. For example, "" is
		// skipped, while "12" is set.
		if(!TextUtils.equals("", districtId)){
			request.setDistrictId(districtId);
		}
		request.setPhoneNum(phoneNum);
		request.setType(type);
		return request;
	}

	/**
	 * 修改密码
	 * @param app
	 * @param encryptManager
	 * @param oldPassword
	 * @param newPassword
	 * @param phoneNum
	 * @return
	 */
	public static RequestParamsChangePwd getChangePwd(BaseApplaction app,
			EncryptManager encryptManager, String oldPassword,
			String newPassword, String phoneNum) {
		// Both passwords go through the same hash-then-encode steps. The old value must therefore
		// match what registration or the last reset produced for the server to accept it.
		RequestParamsChangePwd request = new RequestParamsChangePwd();
		initRequestBean(app, request);
		request.setFunCode(FUNC_CHANGEPWD);
		request.setOldPassword(encryptManager.getEncryptDES(encryptManager
				.encryptByMd5AndBASE64(oldPassword)));
		request.setNewPassword(encryptManager.getEncryptDES(encryptManager
				.encryptByMd5AndBASE64(newPassword)));
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		return request;
	}

	/**
	 * 月账单详情
	 * @param app
	 * @param encryptManager
	 * @param custId
	 * @param billType
	 * @param billTime
	 * @param billState
	 * @param assetId
	 * @param payTime
	 * @return
	 */
	public static RequestParamsMyBillsDetail getMyBillsDetail(BaseApplaction app,
			EncryptManager encryptManager, String custId, String billType,
			String billTime, String billState, String assetId, String payTime) {
		// All bill-detail filters are sent exactly as the caller passes them, with nothing encoded
		// and nothing added from BaseBean.
		RequestParamsMyBillsDetail request = new RequestParamsMyBillsDetail();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MYBILLS_DETAIL);
		request.setCustId(custId);
		request.setBillType(billType);
		request.setBillTime(billTime);
		request.setBillState(billState);
		request.setAssetId(assetId);
		request.setPayTime(payTime);
		return request;
	}

	/**
	 * 访客授权分享
	 * @param app
	 * @param encryptManager
	 * @param roomList
	 * @param visitor
	 * @param visitorNum
	 * @param visitorName
	 * @param sex
	 * @return
	 */
	public static RequestParamsVistorAuthShare getVisitorShare(BaseApplaction app,
			EncryptManager encryptManager, String roomList, String visitor,
			String visitorName, String visitorNum, String sex) {
		// The parameter order is visitorName before visitorNum, which differs from the javadoc
		// order. Callers must follow the signature, or the two values will be swapped.
		RequestParamsVistorAuthShare request = new RequestParamsVistorAuthShare();
		initRequestBean(app, request);
		request.setFunCode(FUNC_VISITOR_SHARE);
		request.setRoomList(roomList);
		request.setVisitor(visitor);
		request.setVisitorName(visitorName);
		request.setSex(sex);
		request.setVisitorNum(visitorNum);
		// The user id and phone number come from BaseBean unencoded. Only the room list and
		// visitor details come from the caller.
		request.setUserId(app.getBaseBean().getUserId());
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 取消订单
	 * @param app
	 * @param encryptManager
	 * @param orderId
	 * @return
	 */
	public static RequestParamsCancelOrderId getCancelOrder(BaseApplaction app,
			EncryptManager encryptManager, String orderId) {
		// The order id is encoded, and the phone number is taken from BaseBean as stored.
		RequestParamsCancelOrderId request = new RequestParamsCancelOrderId();
		initRequestBean(app, request);
		request.setFunCode(FUNC_CANCELORDERID);
		request.setOrderId(encryptManager.getEncryptDES(orderId));
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 新增车位
	 * @param app
	 * @param encryptManager
	 * @param userId
	 * @param districtName
	 * @param parkingSpacesNo
	 * @param realName
	 * @param sex
	 * @param idNo
	 * @param phoneNum
	 * @param districtId
	 * @param checkId
	 * @return
	 */
	public static RequestParamsAddCarport getAddCarport(BaseApplaction app,
			EncryptManager encryptManager, String userId, String districtName,
			String parkingSpacesNo, String realName, String sex, String idNo,
			String phoneNum, String districtId, String checkId) {
		// The caller's phoneNum is encoded into phoneReg. The request's phoneNum field instead
		// takes the BaseBean value unencoded, so the two numbers can differ.
		RequestParamsAddCarport request = new RequestParamsAddCarport();
		initRequestBean(app, request);
		request.setFunCode(FUNC_ADDCARPORT);
		request.setUserId(encryptManager.getEncryptDES(userId));
		// districtName, districtId and checkId are sent as given. The user id, space number and
		// personal details are each passed through getEncryptDES.
		request.setDistrictName(districtName);
		request.setParkingSpacesNo(encryptManager.getEncryptDES(parkingSpacesNo));
		request.setRealName(encryptManager.getEncryptDES(realName));
		request.setSex(encryptManager.getEncryptDES(sex));
		request.setIdNo(encryptManager.getEncryptDES(idNo));
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		request.setDistrictId(districtId);
		request.setCheckId(checkId);
		request.setPhoneReg(encryptManager.getEncryptDES(phoneNum));
		return request;
	}

	/**
	 * 房屋详情
	 * @param app
	 * @param encryptManager
	 * @param houseId
	 * @return
	 */
	public static RequestParamsHouseInfo getHouseInfo(BaseApplaction app,
			EncryptManager encryptManager, String houseId) {
		// The house id is encoded, and the phone number comes from BaseBean unencoded.
		RequestParamsHouseInfo request = new RequestParamsHouseInfo();
		initRequestBean(app, request);
		request.setFunCode(FUNC_HOUSEINFO);
		request.setHouseId(encryptManager.getEncryptDES(houseId));
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 设置默认房屋
	 * @param app
	 * @param encryptManager
	 * @param houseId
	 * @param phoneNum
	 * @param districtId
	 * @return
	 */
	public static RequestParamsDefaultHouse getDefaultHouse(BaseApplaction app,
			EncryptManager encryptManager, String houseId, String phoneNum, String districtId) {
		// Both the house id and the caller's phone number are encoded; the district id is sent
		// plain.
		RequestParamsDefaultHouse request = new RequestParamsDefaultHouse();
		initRequestBean(app, request);
		request.setFunCode(FUNC_DEFAULTHOUSE);
		request.setHouseId(encryptManager.getEncryptDES(houseId));
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		request.setDistrictId(districtId);
		return request;
	}

	/**
	 * 车位详情
	 * @param app
	 * @param encryptManager
	 * @param carId
	 * @return
	 */
	public static RequestParamsCarportDetail getCarportDetail(BaseApplaction app,
			EncryptManager encryptManager, String carId) {
		// The car id is sent as given, unlike the house builders, which encode their id.
		RequestParamsCarportDetail request = new RequestParamsCarportDetail();
		initRequestBean(app, request);
		request.setFunCode(FUNC_CARPORTDETAIL);
		request.setCarId(carId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 编辑评价消息接口
	 * @param app
	 * @param encryptManager
	 * @param serviceType
	 * @param serviceNum
	 * @param score
	 * @param comment
	 * @return
	 */
	public static RequestParamsComment getComment(BaseApplaction app, EncryptManager encryptManager,
			String serviceType, String serviceNum, String score, String comment) {
		// The score and comment text are passed through as strings with no range or length check
		// here.
		RequestParamsComment request = new RequestParamsComment();
		initRequestBean(app, request);
		request.setFunCode(FUNC_COMMENT);
		request.setServiceType(serviceType);
		request.setServiceNum(serviceNum);
		request.setScore(score);
		request.setComment(comment);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询车库
	 * @param app
	 * @param encryptManager
	 * @param districtId
	 * @return
	 */
	public static RequestParamsSelectGarage getSelectGarage(BaseApplaction app,
			EncryptManager encryptManager, String districtId) {
		// This is the first step of a chain: garages by district, then areas by garageId, then
		// positions by carAreaId. Each step encodes its id with getEncryptDES.
		RequestParamsSelectGarage request = new RequestParamsSelectGarage();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SELECTGARAGE);
		request.setDistrictId(encryptManager.getEncryptDES(districtId));
		return request;
	}

	/**
	 * 查询车位区域
	 * @param app
	 * @param encryptManager
	 * @param garageId
	 * @return
	 */
	public static RequestParamsSelectCarArea getSelectCarArea(
			BaseApplaction app, EncryptManager encryptManager, String garageId) {
		// The garageId is expected to come from the garage list returned for getSelectGarage. It
		// is encoded before sending.
		RequestParamsSelectCarArea request = new RequestParamsSelectCarArea();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SELECTCARAREA);
		request.setGarageId(encryptManager.getEncryptDES(garageId));
		return request;
	}

	/**
	 * 查询车位
	 * @param app
	 * @param encryptManager
	 * @param carAreaId
	 * @return
	 */
	public static RequestParamsSelectCarPosition getCarPosition(
			BaseApplaction app, EncryptManager encryptManager, String carAreaId) {
		// The last step of the chain: takes the area id from the previous result and encodes it.
		RequestParamsSelectCarPosition request = new RequestParamsSelectCarPosition();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SELECTCARPOSITION);
		request.setCarAreaId(encryptManager.getEncryptDES(carAreaId));
		return request;
	}

	/**
	 * 意见反馈
	 * @param app
	 * @param encryptManager
	 * @param feedBack
	 * @return
	 */
	public static RequestParamsFeedBack getFeedBack(BaseApplaction app,
			EncryptManager encryptManager, String feedBack) {
		// The feedback text is sent as given. The phone number and user id are added from BaseBean
		// unencoded.
		RequestParamsFeedBack request = new RequestParamsFeedBack();
		initRequestBean(app, request);
		request.setFunCode(FUNC_FEEDBACK);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		request.setFeedback(feedBack);
		request.setUserId(app.getBaseBean().getUserId());
		return request;
	}

	/**
	 * 查询银行列表
	 * @param app
	 * @param encryptManager
	 * @return
	 */
	public static BaseRequestParams getSelectBank(BaseApplaction app,
			EncryptManager encryptManager) {
		// Builds a RequestParamsSelectbank but returns it as BaseRequestParams. Callers needing
		// subclass accessors must cast back.
		RequestParamsSelectbank request = new RequestParamsSelectbank();
		initRequestBean(app, request);
		request.setFunCode(FUNC_SELECTBANK);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询问题
	 * @param app
	 * @param encryptManager
	 * @param repairId
	 * @param serviceType
	 * @return
	 */
	public static RequestParamsMyProblem getMyProblem(BaseApplaction app,
			EncryptManager encryptManager, String repairId, String serviceType) {
		// The district comes from BaseBean.getXqId(), while repairId and serviceType come from the
		// caller unencoded.
		RequestParamsMyProblem request = new RequestParamsMyProblem();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MYPROBLEM);
		request.setRepairId(repairId);
		request.setDistrictId(app.getBaseBean().getXqId());
		request.setServiceType(serviceType);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/** 
	 * 删除银行卡
	 * @param app
	 * @param encryptManager
	 * @param cardNo
	 * @return
	 */
	public static RequestParamsDeleteBankCard getDeleteBankCard(BaseApplaction app, EncryptManager encryptManager, String cardNo) {
		// The card number is passed through getEncryptDES before being set. The phone number comes
		// from BaseBean.
		RequestParamsDeleteBankCard request = new RequestParamsDeleteBankCard();
		initRequestBean(app, request);
		request.setFunCode(FUNC_DELETEBANKCARD);
		request.setCardNo(encryptManager.getEncryptDES(cardNo));
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 修改认证信息
	 * @param app
	 * @param encryptManager
	 * @param assetId
	 * @param userId
	 * @param type
	 * @param checkId
	 * @return
	 */
	public static ResqusetParamsModifyAuthInfo getModifyAuthInfo(
			BaseApplaction app, EncryptManager encryptManager, String assetId,
			String userId, String type, String checkId) {
		// Only userId is encoded. The asset id, type and checkId are sent as given, and the phone
		// number comes from BaseBean.
		ResqusetParamsModifyAuthInfo request = new ResqusetParamsModifyAuthInfo();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MODIFYAUTHINFO);
		request.setAssetId(assetId);
		request.setUserId(encryptManager.getEncryptDES(userId));
		request.setType(type);
		request.setCheckId(checkId);
		request.setPhoneNum(app.getBaseBean().getPhoneNum());
		return request;
	}

	/**
	 * 查询附近商家列表
	 * @param app
	 * @param encryptManager
	 * @param serviceType
	 * @return
	 */
	public static RequestParamsNear getNearBusiness(BaseApplaction app,
			EncryptManager encryptManager, String serviceType) {
		// The service type is the only field beyond the header; no district or user id is added.
		RequestParamsNear request = new RequestParamsNear();
		initRequestBean(app, request);
		request.setFunCode(FUNC_NEAR);
		request.setServiceType(serviceType);
		return request;
	}

	/**
	 * 我的钥匙
	 * @param app
	 * @param encryptManager
	 * @return
	 */
	public static RequestParamsMyKey getMyKey(BaseApplaction app, EncryptManager encryptManager) {
		
		// The key builders take the user id from BaseBean unencoded, so they reflect the session
		// user at build time.
		RequestParamsMyKey request = new RequestParamsMyKey();
		initRequestBean(app, request);
		request.setFunCode(FUNC_MYKEY);
		request.setUserId(app.getBaseBean().getUserId());
		return request;
	}

	/**
	 * 钥匙列表
	 * @param app
	 * @param encryptManager
	 * @param openList
	 * @param openResult
	 * @return
	 */
	public static RequestParamsKeyList getKeyList(BaseApplaction app,
			EncryptManager encryptManager, List<OpenRecodrModel> openList,String openResult) {
		// The caller's list of OpenRecodrModel records and the openResult string are attached as
		// given. How the records appear on the wire depends on that model's fields.
		RequestParamsKeyList request = new RequestParamsKeyList();
		initRequestBean(app, request);
		request.setFunCode(FUNC_KEYLIST);
		request.setUserId(app.getBaseBean().getUserId());
		request.setOpenList(openList);
		request.setOpenResult(openResult);
		return request;
	}

	/**
	 * 申请钥匙
	 * @param app
	 * @param encryptManager
	 * @param roomId
	 * @return
	 */
	public static RequestParamsApplyKey getApplyKey(BaseApplaction app,
			EncryptManager encryptManager, String roomId) {
		// The room id from the caller is paired with the BaseBean user id, both unencoded.
		RequestParamsApplyKey request = new RequestParamsApplyKey();
		initRequestBean(app, request);
		request.setFunCode(FUNC_APPLYKEY);
		request.setUserId(app.getBaseBean().getUserId());
		request.setRoomId(roomId);
		return request;
	}

	/**
	 * 查询开门记录
	 * @param app
	 * @param encryptManager
	 * @param pid
	 * @return
	 */
	public static RequestParamsQueryKeyList getOpenList(BaseApplaction app,
			EncryptManager encryptManager, String pid) {
		// The pid is sent as given alongside the session user id.
		RequestParamsQueryKeyList request = new RequestParamsQueryKeyList();
		initRequestBean(app, request);
		request.setFunCode(FUNC_QUERYLIST);
		request.setUserId(app.getBaseBean().getUserId());
		request.setPid(pid);
		return request;
	}

	/**
	 * 钥匙详情
	 * @param app
	 * @param encryptManager
	 * @param tuserdoorId
	 * @return
	 */
	public static RequestParamsKeyDetail getKeyDetail(BaseApplaction app,
			EncryptManager encryptManager, String tuserdoorId) {
		// Only the door id is set, with no user id, unlike the other key builders.
		RequestParamsKeyDetail request = new RequestParamsKeyDetail();
		initRequestBean(app, request);
		request.setFunCode(FUNC_KEYDETAIL);
		request.setTuserdoorId(tuserdoorId);
		return request;
	}
	
	/**
	 * 支付 请求后台获取支付凭证
	 * @param app
	 * @param encryptManager
	 * @param orderId
	 * @return
	 */
	public static RequestParamsFullPay getPayCredentials(BaseApplaction app, EncryptManager encryptManager, String orderId) {
		// The order id is sent unencoded here, while getCancelOrder and getBackResult encode
		// theirs. The user id comes from BaseBean.
		RequestParamsFullPay request = new RequestParamsFullPay();
		initRequestBean(app, request);
		request.setFunCode(FUNC_FULLPAY); // 全款支付购买
		request.setOrderId(orderId); // 订单号
		request.setUserId(app.getBaseBean().getUserId());// userid
		return request;
	}
}
