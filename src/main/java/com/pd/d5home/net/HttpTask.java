package com.pd.d5home.net;

import android.os.Environment;
import android.util.Base64;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpTask implements Runnable {
	
	Logger log = new Logger(getClass());
	
	RestMessage message;
	
	public HttpTask(RestMessage message) {
		this.message = message;
	}
	
	// Multipart field name for an attachment type code
	private String fieldNameFor(int type){
		String fileParamName = "";
		switch(type){
		case 2000:
			fileParamName = "nns_image";
			break;
		case 2001:
			fileParamName = "nns_audio";
			break;
		case 2002:
			fileParamName = "nns_video";
			break;
		}
		return fileParamName;
	}
	
	@SuppressWarnings("deprecation")
	HttpUriRequest buildPost() {
		HttpPost post;
		try {	
			post = new HttpPost(message.getUrl());
			File file;
			
			if (message.getAction() == 20) {
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("nns_method", new StringBody("20"));
				file = new File(message.getFilePath());
				reqEntity.addPart("nns_user_head", new FileBody(file));
				reqEntity.addPart("nns_version", new StringBody(message.getContent()));
				reqEntity.addPart("nns_user_id", new StringBody(AppManager.getInstance().getLocalStore().getUserId()));
				reqEntity.addPart("nns_author_code", new StringBody(AppManager.getInstance().getLocalStore().getAuthorCode()));
				post.setEntity(reqEntity);
			} else if(message.getAction() == 22){
				
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("nns_method", new StringBody("22"));
				file = new File(message.getFilePath());
				reqEntity.addPart("nns_image", new FileBody(file));
				reqEntity.addPart("nns_user_id", new StringBody(AppManager.getInstance().getLocalStore().getUserId()));
				reqEntity.addPart("nns_title", new StringBody(message.getContent(), Charset.forName("UTF-8")));
				reqEntity.addPart("nns_message_id", new StringBody(message.getAddress(), Charset.forName("UTF-8")));
				reqEntity.addPart("nns_num", new StringBody(message.getType()+"", Charset.forName("UTF-8")));
				reqEntity.addPart("nns_total_num", new StringBody(message.getTotalCount()+"", Charset.forName("UTF-8")));
				reqEntity.addPart("nns_address", new StringBody(""));
				reqEntity.addPart("nns_author_code", new StringBody(AppManager.getInstance().getLocalStore().getAuthorCode()));
				post.setEntity(reqEntity);
				
			} else if (message.getAction() == 25) {
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("nns_method", new StringBody("25"));
				if (message.getType() > 0) {
					String fileParamName = fieldNameFor(message.getType());
					file = new File(message.getFilePath());
					reqEntity.addPart(fileParamName, new FileBody(file));
				}
				reqEntity.addPart("nns_user_id", new StringBody(AppManager.getInstance().getLocalStore().getUserId()));
				reqEntity.addPart("nns_author_code", new StringBody(AppManager.getInstance().getLocalStore().getAuthorCode()));
				reqEntity.addPart("nns_content", new StringBody(message.getContent(), Charset.forName("UTF-8")));
				reqEntity.addPart("nns_address", new StringBody(message.getAddress(), Charset.forName("UTF-8")));
				reqEntity.addPart("nns_size", new StringBody(message.getTotalCount() + "", Charset.forName("UTF-8")));
				post.setEntity(reqEntity);
			} else if(message.getAction() == 29){
				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					JSONObject keyObj = (JSONObject)message.getData();
					nvps.add(new BasicNameValuePair("nns_method", String.valueOf(keyObj.getInt("nns_method"))));
	    			nvps.add(new BasicNameValuePair("nns_user_id", keyObj.getString("nns_user_id")));
	    			nvps.add(new BasicNameValuePair("nns_author_code", keyObj.getString("nns_author_code")));
	    			nvps.add(new BasicNameValuePair("nns_data", keyObj.getString("nns_data")));
					post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
				} catch (Exception e) {
					log.error("upload track(JSONException)", e);
					return null;
				}
			} else if(message.getAction() == 32){
				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					JSONObject keyObj = (JSONObject)message.getData();
					nvps.add(new BasicNameValuePair("nns_method", String.valueOf(keyObj.getInt("nns_method"))));
	    			nvps.add(new BasicNameValuePair("nns_user_id", keyObj.getString("nns_user_id")));
	    			nvps.add(new BasicNameValuePair("nns_time", keyObj.getString("nns_time")));
	    			nvps.add(new BasicNameValuePair("nns_author_code", keyObj.getString("nns_author_code")));
	    			nvps.add(new BasicNameValuePair("nns_data", keyObj.getString("nns_data")));
					post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
				} catch (Exception e) {
					log.error("upload trace(JSONException)", e);
					return null;
				}
			} else if(message.getAction() == 37){
				try {
					AbstractContentBody fileBody = null;
					if (message.getFilePath() != null) {
						fileBody = new FileBody(new File(message.getFilePath()));
					}
					
					JSONObject keyObj = (JSONObject)message.getData();
					MultipartEntity mEntity = new MultipartEntity();
					mEntity.addPart("nns_method", new StringBody(message.getAction() + ""));
					mEntity.addPart("nns_user_id", new StringBody(AppManager.getInstance().getLocalStore().getUserId()));
					mEntity.addPart("nns_author_code", new StringBody(AppManager.getInstance().getLocalStore().getAuthorCode()));
					mEntity.addPart("nns_version", new StringBody(keyObj.getString("nns_version")));
					mEntity.addPart("nns_emergency_phone", new StringBody(keyObj.getString("nns_emergency_phone")));
					mEntity.addPart("nns_type", new StringBody(keyObj.getString("nns_type")));
					mEntity.addPart("nns_address", new StringBody(keyObj.getString("nns_address"), Charset.forName("UTF-8")));
					mEntity.addPart("nns_gps", new StringBody(keyObj.getString("nns_gps")));
					mEntity.addPart("nns_video", fileBody == null ? new StringBody("") : fileBody);
					mEntity.addPart("nns_remote_call_user", new StringBody(keyObj.getString("nns_remote_call_user")));
					mEntity.addPart("nns_time", new StringBody(keyObj.getString("nns_time")));
					post.setEntity(mEntity);
				} catch (Exception e) {
					log.error("upload trace(JSONException)", e);
					return null;
				}
			}else if(message.getAction() == 500){
				try {
					File file0 = new File(Environment.getExternalStorageDirectory().getPath(),"test1.jpg");
					FileBody fileBody0 = new FileBody(file0);
					FileInputStream inputStream=new FileInputStream(file0);
					byte[] buffer=new byte[inputStream.available()];
					inputStream.read(buffer, 0, buffer.length);
					
					MultipartEntity mEntity = new MultipartEntity();
					mEntity.addPart("filesize", new StringBody(buffer.length + ""));
					mEntity.addPart("filename", new StringBody("test1.jpg"));
					String fileBase64 = Base64.encodeToString(buffer, Base64.DEFAULT);
					System.out.println(fileBase64);
					mEntity.addPart("file", new StringBody(fileBase64));
					post.setEntity(mEntity);
				} catch (Exception e) {
					System.out.println("upload test");
					return null;
				}
			} else if(message.getAction() == 501){
				try {
					MultipartEntity mEntity = new MultipartEntity();
					mEntity.addPart("username", new StringBody("admin"));
					mEntity.addPart("password", new StringBody("<password>"));
					post.setEntity(mEntity);
				} catch (Exception e) {
					System.out.println("login test");
					return null;
				}
			} else {
				// unknown action: nothing to send
				return null;
			}
			return post;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	@Override
	public void run() {
		HttpParams httpParameters = new BasicHttpParams();
		
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpUriRequest post = buildPost();
		HttpResponse httpResponse=null;
		try {
			httpResponse =  httpClient.execute(post);
		} catch (ConnectTimeoutException e) {
			AppUtils.debugLog("## Http request timeout");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (httpResponse != null) {
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				AppUtils.debugLog("HttpStatus.SC_OK, Action = " + message.getAction());
				
				if (message.getAction() > 0) {
					try {
						byte[] resByte = EntityUtils.toByteArray(httpResponse.getEntity());
						AppManager.getInstance().getDispatcher().handleRawResponse(message.getAction(), resByte);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ApiErrorHandler.getInstance().handleError(message.getAction(), AppManager.getInstance().getContext()
							.getResources().getString(R.string.http_error_request));
				}
				
			} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
				ApiErrorHandler.getInstance().handleError(statusCode, AppManager.getInstance().getContext()
						.getResources().getString(R.string.http_error_miss));
			} else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				ApiErrorHandler.getInstance().handleError(statusCode, AppManager.getInstance().getContext()
						.getResources().getString(R.string.http_error_server_fail));
			} else {
				ApiErrorHandler.getInstance().handleError(statusCode, AppManager.getInstance().getContext()
						.getResources().getString(R.string.http_error_unknow));
			}
		} else {
			ApiErrorHandler.getInstance().handleError(message.getAction(), AppManager.getInstance().getContext()
					.getResources().getString(R.string.http_error));
		}
	}
}
