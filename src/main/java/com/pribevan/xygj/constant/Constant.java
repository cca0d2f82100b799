package com.pribevan.xygj.constant;

/*
 * 避免产生太多无效字符串，复用也是个问题，最好用于应用维度属性，变量尽量不用大写用驼峰
 */
public class Constant {

}
