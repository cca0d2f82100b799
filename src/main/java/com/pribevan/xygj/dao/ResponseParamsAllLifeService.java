/*
 * Reply listing life-service categories as Service objects; getServiceList hands back the stored
 * list itself, not a copy.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.Service;

import java.util.List;

//生活服务分类-响应参数
public class ResponseParamsAllLifeService extends BaseResponseParams {
	private List<Service> serviceList;

	public List<Service> getServiceList() {
		return serviceList;
	}
}
