package com.pribevan.xygj.dao;

//支付-请求参数
public class RequestParamsOrderPay extends BaseRequestParams {
}
