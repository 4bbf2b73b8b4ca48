/*
 * Builds one app-usage log record and turns it into JSON. Callers fill six sections: timestamp,
 * device, app, user info, network and action. They pass values in, or use the no-argument
 * overloads and setCommonLog, which read from the device build, the application context,
 * AccountDataManager and AppLogTracker. getAppLog then copies the sections into the applog map and
 * serializes it with Gson. Every section is a LinkedHashMap, so JSON keys appear in the order they
 * were put. A section that is never set keeps its initial empty map, and the timestamp stays null.
 */
package com.ixvinix.myBook.core.applogmanager;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvinix.myBook.core.CoreApplication;
import com.ixvinix.myBook.core.accountmanager.AccountDataManager;
import com.ixvinix.myBook.core.common.util.UtilTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsonAppLog {
	
	/**
	 * applog
	 */
	private String timestamp;
	/**
	 * Each set method replaces the whole section map rather than merging into it. The getters
	 * return the live map, so a caller that changes it also changes what getAppLog later emits.
	 */
	private Map<String, String> device = new LinkedHashMap<String, String>();
	private Map<String, String> app = new LinkedHashMap<String, String>();
	private Map<String, String> userInfo = new LinkedHashMap<String, String>();
	private Map<String, String> network = new LinkedHashMap<String, String>();
	private Map<String, Object> action = new LinkedHashMap<String, Object>();
	/**
	 * This one map is reused across getAppLog calls. Each call overwrites the same six keys, so
	 * output always reflects the sections' current values.
	 */
	private Map<String, Object> applog = new LinkedHashMap<String, Object>();
	
	
	/**
	 * get set method for applog
	 */
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public void setTimestamp() {
		// Gives local date and time joined by a literal T and followed by a timezone offset. A new
		// formatter is built per call using the default locale and zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
	    String timeStr = format.format(new Date(System.currentTimeMillis()));
		this.timestamp = timeStr;
	}
	
	public Map<String, String> getDevice() {
		return device;
	}
	public void setDeviceItems(String id,String manufacturer,String model,
			String platform,String version) {
		Map<String, String> deviceMap = new LinkedHashMap<String, String>();
		
		deviceMap.put("id", id);
		deviceMap.put("manufacturer", manufacturer);
		deviceMap.put("model", model);
		deviceMap.put("platform", platform);
		deviceMap.put("version", version);
		
		this.setDevice(deviceMap);
		}
	public void setDeviceItems() {
		Map<String, String> deviceMap = new LinkedHashMap<String, String>();
		
		// Unlike the argument overload, this fills every field from the running device, and
		// platform is always the literal "android".
		deviceMap.put("id", UtilTools.getDeviceId(CoreApplication.getCoreApplicationContext()));
		deviceMap.put("manufacturer", Build.MANUFACTURER);
		deviceMap.put("model", Build.MODEL);
		deviceMap.put("platform", "android");
		deviceMap.put("version", Build.VERSION.RELEASE);
		
		this.setDevice(deviceMap);
		}
	public void setDevice(Map<String, String> device) {
		this.device = device;
	}
	
	public Map<String, String> getApp() {
		return app;
	}
	public void setAppItems(String version,String type){
		Map<String, String> appMap = new LinkedHashMap<String, String>();
		
		appMap.put("version", version);
		appMap.put("type", type);
		
		this.setApp(appMap);
	}
	public void setAppItems(String type){
		Map<String, String> appMap = new LinkedHashMap<String, String>();
		
		// Only the type comes from the caller; the version is looked up through the application
		// context.
		appMap.put("version", UtilTools.getViewerVersion(CoreApplication.getCoreApplicationContext()));
		appMap.put("type", type);
		
		this.setApp(appMap);
	}
	public void setApp(Map<String, String> app) {
		this.app = app;
	}
	
	public Map<String, String> getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(Map<String, String> userInfo) {
		this.userInfo = userInfo;
	}
	public void setUserInfoItem(String uid,String subId,String loginType){
		Map<String, String> userInfo = new LinkedHashMap<String, String>();
		
		userInfo.put("uid", uid);
		userInfo.put("subId", subId);
		userInfo.put("loginType", loginType);
		
		this.setUserInfo(userInfo);
	}
	public void setUserInfoItem(){
		Map<String, String> userInfo = new LinkedHashMap<String, String>();
		// Account fields are added only when subId is non-empty (neither null nor ""). Otherwise
		// userInfo holds just launchType, which is read from AppLogTracker at call time.
		if (!TextUtils.isEmpty(AccountDataManager.getSubid())) {
			userInfo.put("uid", AccountDataManager.getUid());
			userInfo.put("subId", AccountDataManager.getSubid());
			userInfo.put("momoCustNo", AccountDataManager.getMomoCustNo());
			userInfo.put("loginType", AccountDataManager.getLoginType());
		}
		userInfo.put("launchType", AppLogTracker.launchType);
	
		this.setUserInfo(userInfo);
	}
	
	public Map<String, String> getNetwork() {
		return network;
	}
	public void setNetwork(Map<String, String> network) {
		this.network = network;
	}
	public void setNetworkItems(String operator,String ip,String type,
			String media,String signalStrength){
		Map<String, String> network= new LinkedHashMap<String, String>();
		
		// ip is put before operator, although the parameters list operator first, so ip is the
		// first key in the JSON.
		network.put("ip", ip);
		network.put("operator", operator);
		network.put("type", type);
		network.put("media", media);
		network.put("signalStrength", signalStrength);
		
		this.setNetwork(network);
	}
	/**
	 * Fills every section except action, which must be set separately through setActionItems or
	 * setAction. type becomes the app type, and networkType becomes the network "type" key.
	 */
	public void setCommonLog(String type,String operator,String ip,
			String networkType,String media,String signalStrength){
		setTimestamp();
		
		setDeviceItems();
		
		setAppItems(type);
		
		setUserInfoItem();
		
		setNetworkItems(operator, ip, networkType, media, signalStrength);
		
	}
	
	public Map<String, Object> getAction() {
		return action;
	}
	
	public void setAction(Map<String, Object> action) {
		this.action = action;
	}
	public void setActionItems(String orientation,String priority,
			String mainCategory, String subCategory,Map<String, String> itemDic){
		Map<String, Object> action = new LinkedHashMap<String, Object>();
		
		action.put("orientation", orientation);
		action.put("priority", priority);
		action.put("mainCategory", mainCategory);
		// When subCategory is null or empty, the key is left out entirely instead of being written
		// as blank.
		if(!TextUtils.isEmpty(subCategory))
		action.put("subCategory",subCategory);
		// itemDic is stored by reference under "info", so it is serialized as a nested JSON
		// object.
		action.put("info", itemDic);
		
		this.setAction(action);
	}
	
	public String getAppLog(){
		
		// Any exception while building or serializing is printed and turned into an empty string,
		// so callers should treat "" as a failed log.
		try {
			applog.put("timestamp", this.getTimestamp());
			applog.put("device", this.getDevice());
			applog.put("app", this.getApp());
			applog.put("userInfo", this.getUserInfo());
			applog.put("network", this.getNetwork());
			applog.put("action", this.getAction());
			
			Gson gson = new Gson();
	        String jsonOutput = gson.toJson(applog);
	        
	        return jsonOutput;
        
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
        
	}
}
