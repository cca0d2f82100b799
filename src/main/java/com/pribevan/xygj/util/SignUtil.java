/*
 * Defines, for each numbered interface, comma-separated lists of field names to sign: one for the
 * request and usually one for the response. Every request list starts with a shared six-name
 * prefix and every response list with a shared three-name prefix, each followed by
 * interface-specific names. getsignParams turns any of these strings into an array of names, in
 * the order written. The fields are public, static and not final, so any caller can read or
 * reassign them.
 */
package com.pribevan.xygj.util;

import com.minotec.framework.utils.StringUtil;

/**
 * 加签处理
 */
public class SignUtil {

	// 公共加签
	public static String publicreqsign = "seq,funCode,IMEI,MAC,IP,mobKey,";
	/**
	 * Both shared prefixes end with a comma so that the names appended after them join without a
	 * separator. Because each list is built by concatenation in a static initializer, these
	 * prefixes must stay declared above the lists that use them. A simple-name forward reference
	 * would not compile. Reassigning a prefix later does not change lists that were already built
	 * from it.
	 */
	public static String publicrepsign = "seq,funCode,retCode,";

	/*----------------------------------公共类接口--------------------------------*/

	// 1003 物业公共服务接口 加
	public static String resqsign_1003 = publicreqsign;
	/**
	 * Holds the same string as publicrepsign, so getsignParams gives seq, funCode, retCode: three
	 * names, since String.split drops the trailing empty piece after the final comma.
	 */
	public static String respsign_1003 = publicrepsign;

	// 1005 报修类型接口 加
	public static String resqsign_1005 = publicreqsign + "districtId,repairType";
	/**
	 * The request list above becomes eight names: the six prefix names plus districtId and
	 * repairType.
	 */
	public static String respsign_1005 = publicrepsign;

	// 1006 投诉类型接口 加
	public static String resqsign_1006 = publicreqsign
			+ "districtId,complaintType";
	public static String respsign_1006 = publicrepsign;

	// 1007 投诉信息递交接口
	public static String resqsign_1007 = publicreqsign + "districtId,userId";
	public static String respsign_1007 = publicrepsign;

	// 1010 报修信息递交接口
	public static String resqsign_1010 = publicreqsign + "typeId,districtId";
	public static String respsign_1010 = publicrepsign;

	// 1012 小区信息接口
	public static String resqsign_1012 = publicreqsign + "districtId";
	public static String respsign_1012 = publicrepsign;

	// 1001 用户资产审核接口
	public static String resqsign_1001 = publicreqsign + "districtId";
	public static String respsign_1001 = publicrepsign;

	// 1013 物业公告列表接口
	public static String resqsign_1013 = publicreqsign;
	public static String respsign_1013 = publicrepsign;

	// 2001 充值接口 加
	public static String resqsign_2001 = publicreqsign
			+ "invoice,orderAmt,idNo,bankCode,cardType,cardNo,phoneForCode,verifyCode,cardValidity,safetyCode,userId,orderId";
	public static String respsign_2001 = publicrepsign;

	// 2003 取充值历史记录接口 加
	public static String resqsign_2003 = publicreqsign
			+ "feeType,districtId,phoneNum";
	public static String respsign_2003 = publicrepsign;

	// 2004 取身份信息接口(getIdentityInfo) 加
	public static String resqsign_2004 = publicreqsign;
	/**
	 * This becomes "seq,funCode,retCode,idNo", which splits into four names. The matching request
	 * list, which is only the prefix, yields six.
	 */
	public static String respsign_2004 = publicrepsign + "idNo";

	// 2005 获取用户账号相关余额信息接口 加
	public static String resqsign_2005 = publicreqsign + "phoneNum";
	public static String respsign_2005 = publicrepsign;

	// 2006 透支/还款接口 加
	public static String resqsign_2006 = publicreqsign
			+ "userId,orderAmt,operType";// operType: 1透支订单2还款
	/**
	 * With its continuation, this gives 3 + 4 = 7 response names: seq, funCode, retCode, orderId,
	 * userId, orderAmt, orderTime.
	 */
	public static String respsign_2006 = publicrepsign
			+ "orderId,userId,orderAmt,orderTime";

	// 2007 取充值历史记录接口
	public static String resqsign_2007 = publicreqsign + "cardNo";
	public static String respsign_2007 = publicrepsign;

	// 2008 取消充值订单接口
	public static String resqsign_2008 = publicreqsign + "orderId";
	public static String respsign_2008 = publicrepsign;

	// 0001 短信验证码接口 加
	public static String resqsign_0001 = publicreqsign
			+ "phoneNum,smsCode,password";
	public static String respsign_0001 = publicrepsign;

	// 0002 用户登录接口 加
	public static String resqsign_0002 = publicreqsign
			+ "phoneNum,password,userType";
	/**
	 * A successful login response is signed over five names: the three shared ones plus userId and
	 * phoneNum.
	 */
	public static String respsign_0002 = publicrepsign + "userId,phoneNum";

	// 0003 用户注册接口
	public static String resqsign_0003 = publicreqsign
			+ "phoneNum,smsCode,password";
	public static String respsign_0003 = publicrepsign;

	// 0004 密码修改接口
	public static String resqsign_0004 = publicreqsign
			+ "oldPassword,newPassword,phoneNum";
	public static String respsign_0004 = publicrepsign;

	// 0005 获取用户信息接口
	public static String resqsign_0005 = publicreqsign + "phoneNum";
	public static String respsign_0005 = publicrepsign
			+ "headPortraitPath,phoneNum,sex,idNo";

	// 0006 修改用户信息接口
	public static String resqsign_0006 = publicreqsign + "phoneNum,nickName";
	public static String respsign_0006 = publicrepsign;

	// 0007 退出接口
	public static String resqsign_0007 = publicreqsign + "phoneNum";
	public static String respsign_0007 = publicrepsign;

	// 0008 认证绑定接口
	public static String resqsign_0008 = publicreqsign
			+ "cityId,districtId,homeId,userType,sex,idNo,phoneNum,phoneReg";
	/**
	 * Splits into six names, adding orderMoney, orderId and payTime to the shared three.
	 */
	public static String respsign_0008 = publicrepsign
			+ "orderMoney,orderId,payTime";

	// 0009 未读消息接口
	public static String resqsign_0009 = publicreqsign;
	public static String respsign_0009 = publicrepsign + "phoneNum,messageNum";

	// 0011 手机号码变更提交接口
	public static String resqsign_0011 = publicreqsign
			+ "userId,newPhoneNum,smsCode";
	public static String respsign_0011 = publicrepsign;

	// 0012 公告详情接口
	public static String resqsign_0012 = publicreqsign + "districtId,userId";
	public static String respsign_0012 = publicrepsign;

	// 5008 资产列表接口
	public static String resqsign_5008 = publicreqsign + "userId,districtId";
	public static String respsign_5008 = publicrepsign;

	// 5009 获取资产详情
	public static String resqsign_5009 = publicreqsign + "assetId,userId";
	/**
	 * Eleven names result: three shared plus districtId, assetId, userType, sex, idNo, state,
	 * phoneNo and type.
	 */
	public static String respsign_5009 = publicrepsign
			+ "districtId,assetId,userType,sex,idNo,state,phoneNo,type";

	// 3013 解除绑定
	public static String resqsign_3013 = publicreqsign + "districtId";
	public static String respsign_3013 = publicrepsign;

	// 3012 添加维修成员接口
	public static String resqsign_3012 = publicreqsign + "garageId";
	public static String respsign_3012 = publicrepsign;

	// 3014 添加停车位接口
	public static String resqsign_3014 = publicreqsign + "carAreaId";
	public static String respsign_3014 = publicrepsign;

	// 1002 小区信息绑定
	public static String resqsign_1002 = publicreqsign + "districtId,phoneNum";
	public static String respsign_1002 = publicrepsign;

	// 2002 余额退款接口
	public static String resqsign_2002 = publicreqsign;
	public static String respsign_2002 = publicrepsign;


	// 2081 确认充值结果接口
	public static String resqsign_2081 = publicreqsign
			+ "orderId,userId,phoneNum";

	// 3002 获取楼栋下的单元接口
	public static String resqsign_3002 = publicreqsign + "cityId,buildingId";
	public static String respsign_3002 = publicrepsign;

	// 3006 物业满意度评价接口
	public static String resqsign_3006 = publicreqsign;
	public static String respsign_3006 = publicrepsign;

	// 3011 服务评价接口
	public static String resqsign_3011 = publicreqsign
			+ "serviceType,serviceNum,score";

	// 1004 投诉信息评论接口
	public static String resqsign_1004 = publicreqsign;
	public static String respsign_1004 = publicrepsign;

	// 3007 获取小区上级接口
	public static String resqsign_3007 = publicreqsign;
	public static String respsign_3007 = publicrepsign;

	// 4001 账单查询接口
	public static String resqsign_4001 = publicreqsign
			+ "billType,districtId,phoneNum";
	public static String respsign_4001 = publicrepsign;

	// 4002 缴费接口
	public static String resqsign_4002 = publicreqsign
			+ "custId,billType,billTime,billState";
	public static String respsign_4002 = publicrepsign;

	// 4003 获取支付记录接口
	public static String resqsign_4003 = publicreqsign + "userId,districtId";
	public static String respsign_4003 = publicrepsign;

	// 4004 支付结果查询接口
	public static String resqsign_4004 = publicreqsign + "orderId";
	/**
	 * Splits into eight names. orderId appears both here and in the request list above, each time
	 * once.
	 */
	public static String respsign_4004 = publicrepsign
			+ "orderId,state,orderAmt,orderDate,cardNo";

	// 4005 自动扣款接口
	public static String resqsign_4005 = publicreqsign
			+ "type,phoneNum,districtId";
	public static String respsign_4005 = publicrepsign;

	// 4006 查询自动扣款结果接口
	public static String resqsign_4006 = publicreqsign + "id,type";
	/**
	 * Six response names result, while the request list above adds id and type to the prefix for
	 * eight.
	 */
	public static String respsign_4006 = publicrepsign + "type,time,happenAmt";

	// 4007 查询自动扣款结果接口
	public static String resqsign_4007 = publicreqsign + "id,type";
	public static String respsign_4007 = publicrepsign;

	// 5001 账单查询接口 加
	public static String resqsign_5001 = publicreqsign + "userId,districtId";
	public static String respsign_5001 = publicrepsign;

	// 5003 房屋详情接口 加
	public static String resqsign_5003 = publicreqsign + "houseId";
	/**
	 * Six names: the shared three plus roomNo, buildingArea and useArea.
	 */
	public static String respsign_5003 = publicrepsign + "roomNo,buildingArea,useArea";

	// 5002 车列表 加
	public static String resqsign_5002 = publicreqsign + "userId,districtId";
	public static String respsign_5002 = publicrepsign;

	// 5006 房屋改绑 加
	public static String resqsign_5006 = publicreqsign
			+ "houseId,phoneNum,districtId";
	public static String respsign_5006 = publicrepsign;

	// 5004 车位信息 加
	public static String resqsign_5004 = publicreqsign + "carId";
	/**
	 * Five names: the shared three plus parkingSpacesNo and carArea.
	 */
	public static String respsign_5004 = publicrepsign + "parkingSpacesNo,carArea";

	// 1009 来访登记信息接口
	public static String resqsign_1009 = publicreqsign
			+ "visitor,sex,visitorNum,userId";
	public static String respsign_1009 = publicrepsign;

	// 5007 车位改绑
	public static String resqsign_5007 = publicreqsign
			+ "userId,parkingSpacesNo,sex,idNo,phoneReg,districtId";
	public static String respsign_5007 = publicrepsign;

	// 0010 认证申请信息接口
	public static String resqsign_0010 = publicreqsign + "userId";
	public static String respsign_0010 = publicrepsign;

	// 3010 服务评价接口
	public static String resqsign_3010 = publicreqsign
			+ "repairId,districtId,serviceType";
	/**
	 * Five names: the shared three plus score and commentTime.
	 */
	public static String respsign_3010 = publicrepsign + "score,commentTime";

	// 1014 取小区号码接口
	public static String resqsign_1014 = publicreqsign;
	public static String respsign_1014 = publicrepsign;

	// 1011 短信服务接口
	public static String resqsign_1011 = publicreqsign
			+ "typeId,districtId";
	public static String respsign_1011 = publicrepsign;

	// 8000 充值历史记录查询接口
	public static String resqsign_8000 = publicreqsign + "orderId";
	public static String respsign_8000 = publicrepsign;

	// 9001 版本升级接口
	public static String resqsign_9001 = publicreqsign;
	/**
	 * Several interfaces, such as 9001, 9002 and 9005, use only the shared prefixes, giving six
	 * request names and three response names.
	 */
	public static String respsign_9001 = publicrepsign;

	// 9002 取地址接口
	public static String resqsign_9002 = publicreqsign;
	public static String respsign_9002 = publicrepsign;

	// 9004 到单位/业务办理时间接口
	public static String resqsign_9004 = publicreqsign + "userId";
	public static String respsign_9004 = publicrepsign;

	// 9003 取短信是否有效接口
	public static String resqsign_9003 = publicreqsign + "userId";
	public static String respsign_9003 = publicrepsign;

	// 9005 推送消息接口
	public static String resqsign_9005 = publicreqsign;
	public static String respsign_9005 = publicrepsign;



	/**
	 * 获取加签参数
	 */
	public static String[] getsignParams(String signParams) {
		// Starts as null, so an empty input returns null rather than an empty array, and callers
		// must check for it.
		String[] params = null;
		// The emptiness test is delegated to the framework StringUtil, and only inputs that pass
		// it are split.
		if (!StringUtil.isEmpty(signParams)) {
			// split(",") uses limit 0, which drops trailing empty strings but keeps empty ones in
			// the middle. For example, "seq,funCode,retCode," gives 3 elements, while "a,,b" gives
			// "a", "", "b".
			params = signParams.split(",");
		}
		// Names come back in the same order as in the source string, with surrounding spaces kept,
		// because nothing trims them.
		return params;
	}

}
