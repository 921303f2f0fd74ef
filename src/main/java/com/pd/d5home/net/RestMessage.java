package com.pd.d5home.net;

public class RestMessage {

	private int action;
	private String url;
	private String filePath;
	private String content;
	private Object data;
	private int type;
	private String address;
	private int totalCount;
	
	public RestMessage(int _action, String _url) {
		this.action = _action;
		this.url = _url;
	}

	public int getAction() {
		return action;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUrl() {
		return url;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public Object getData() {
		return data;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public int getType() {
		return type;
	}

	public int getTotalCount() {
		return totalCount;
	}

}
