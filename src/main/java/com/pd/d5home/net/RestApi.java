package com.pd.d5home.net;

public class RestApi {

	/** The backend's base URL, one setting (-Dd5home.api) so a test or the start can point it at loopback. */
	public static String baseUrl = System.getProperty("d5home.api", "http://api.service.example:8002");
	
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
		return baseUrl + "/tml_inter/n2a/index/";
	}
	
	public static String getHostUrl() {
		return baseUrl;
	}
	
	public static String getTpfUrl() {
		return baseUrl + "/tpf_inter";
	}
	
	public static String getMainUrl() {
		return baseUrl + "/tml_inter/n3a/index";
	}
	
}
