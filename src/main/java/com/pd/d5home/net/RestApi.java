package com.pd.d5home.net;

public class RestApi {

	public static String baseUrl = null;
	
	public static void submitTask(int taskType, RestMessage message) {
		switch (taskType) {
		case 1:
			HttpGetTask hget = new HttpGetTask(message);
			TaskExecutor.getInstance().execute(hget);
			break;
		case 2:
			HttpTask htask = new HttpTask(message);
			TaskExecutor.getInstance().execute(htask);
			break;
		case 3:
			HttpPostTask hpost = new HttpPostTask(message);
			TaskExecutor.getInstance().execute(hpost);
			break;
		default:
			break;
		}
	}
	
	public static String getTml2Url() {
		return "http://api.service.example:8002/tml_inter/n2a/index/";
	}
	
	public static String getHostUrl() {
		return "http://api.service.example:8002";
	}
	
	public static String getTpfUrl() {
		return "http://api.service.example:8002/tpf_inter";
	}
	
	public static String getMainUrl() {
		return "http://api.service.example:8002/tml_inter/n3a/index";
	}
	
}
