/*
 * An empty class with no fields or methods.
 */
package com.minotec.paysdk.dao;

public class WeChateBean {
}
