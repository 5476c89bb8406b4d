/*
 * Collects request parameters as string pairs, creating the backing map lazily on the first
 * addParam.
 */
package com.syrolor.ihosapp.connector;

import java.util.HashMap;
import java.util.Map;

public class OpInput {
	private Map<String, String> datas = null;
	
	/**
	 * Because the map is created lazily, getAllParams returns null until a parameter is added,
	 * while getParam guards against that.
	 */
	private void init() {
    	if (datas == null) {
    		datas = new HashMap<String, String>();
    	}
    }
    
    /**
     * 添加请求提交的参数
     * @param key
     * @param value
     */
    public void addParam(String key, String value) {
    	init();
    	datas.put(key, value);
    }
    
    /**
     * Int values are stored as decimal text, so addParam("page", 2) stores "2".
     */
    public void addParam(String key, int value) {
    	init();
    	datas.put(key, String.valueOf(value));
    }

	public Map<String, String> getAllParams() {
		return datas;
	}
	
	public String getParam(String key) {
		return datas == null ? null : datas.get(key);
	}
}
