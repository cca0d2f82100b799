/*
 * Stand-in for the Miaodou door SDK's MDVirtualKey: a door key made by
 * MiaodouKeyAgent.makeVirtualKey from what the app gives. name is the door device's name.
 */
package com.hzblzx.miaodou.sdk.core.model;

public class MDVirtualKey {
	public String userId;
	public String name;
	public String community;
	public String keyNo;
}
