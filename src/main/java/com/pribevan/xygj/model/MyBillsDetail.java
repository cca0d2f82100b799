/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.pribevan.xygj.model;

public class MyBillsDetail {
}
