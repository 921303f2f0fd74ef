/*
 * Walks one discovered device through setup: configDevice records the device, step and activity in
 * shared fields, sends the step's packet, and the listener reacts to the device's reply. A
 * successful login reply (Cmd.passwd) calls configDevice for step 1, and a successful set-server
 * reply calls it for step 2. Step 2 makes no UDP call and hands the device to the app's requester.
 * Each listener path destroys and nulls the client before going on, so each UDP step gets a fresh
 * client.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.plugin.net.UDPClient;
import com.pd.d5home.plugin.net.UDPClient.UDPListener;
import com.pd.d5home.plugin.net.UDPClient.UDPListener.ACTION;
import com.pd.d5home.plugin.util.DataHelper;
import com.pd.d5home.ui.activity.BaseActivity;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Drives a device through a UDP setup sequence: step 0 logs in, step 1 sets the server, step 2
 * registers the device with the server. Each step's reply starts the next one, and any failure
 * reports the current step with a null result.
 */
public class AddPDCZDeviceManager {
	
	BaseActivity	activity;
    UDPClient client;
	 Find find=null;
	/**
	 * Step of the call in progress, so a failure is reported to onJsonResult with the step that
	 * failed.
	 */
	int step=0;

	/**
	 * Runs for each UDP outcome of the current client: successful replies may advance the
	 * sequence, and every other handled outcome ends it.
	 */
	private UDPListener listener=new UDPListener() {
		@Override
		public void onReceive(ACTION action, byte[] data) {
			  if(action==ACTION.recv_suc){
				  System.out.println(DataHelper.byte2String(data));
                  HeaderL headerL=new HeaderL(data, 0);
                  // Result code is the int in the last four bytes of the reply; for a 60-byte
                  // reply that is bytes 56 to 59. Negative means the device refused.
                  int resCode=DataHelper.byteToInt(data, data.length-4);
                  if(headerL.getCmd()==Cmd.passwd){
                  	if(resCode<0){//密码出错
                  	 // Nulling the client matters because configDevice only builds a new UDPClient
                  	 // when the field is null.
                  	 client.destroy();
                  	 client=null;
                  		 activity.onJsonResult(step, null);
                  	}else{//下一步
                  		 client.destroy();
                  		 client=null;
                  		configDevice(find, 1, activity);
                  	}
                  }else if(headerL.getCmd()==Cmd.setServer){
                  	if(resCode<0){//设置服务器出错
                     	 client.destroy();
                     	 client=null;
                      		  activity.onJsonResult(step, null);
                     }else{//下一步
                     	 client.destroy();
                     	 client=null;
                     	configDevice(find, 2, activity);
                     }
                  }else{
                  	
                  	
                  	 // A reply with any other command is treated as a failure for the current
                  	 // step.
                  	 client.destroy();
                  	 client=null;
                  	  activity.onJsonResult(step, null);
                  }
               
                
			  }else if(action==ACTION.connect_err||action==ACTION.connect_timeout
					  	||action==ACTION.recv_err||action==ACTION.recv_timeout
					  	||action==ACTION.send_err||action==ACTION.send_timeout){
				  client.destroy();
				  client=null;
				  activity.onJsonResult(step, null);
			  }
			  
		}
	};
	
	/**
	 * Overwrites find, step and activity on every call, so the listener always acts on the latest
	 * call.
	 */
	public void configDevice(Find devcie,int step,BaseActivity activity){
		this.find=devcie;
		this.step=step;
		this.activity=activity;
		// Step 2 needs no socket, so only steps 0 and 1 create a client; an existing client is
		// reused as is.
		if(client==null&&step<2){
			client=new UDPClient(devcie.getIp(), Common.PLUG_PORT);
			client.setListener(listener);
		}
		switch (step) {
		case 0://调用设备的登录操作
            byte[] loginBytes = new PDCZ().password("",AppManager.getInstance().getLocalStore().getEncodedPhone(), "d5home");
            client.sendData(loginBytes);
			break;
		case 1:
			
			// SERVER_IP is static and cached, so only the first step 1 resolves the host; later
			// calls send at once.
			if(Common.SERVER_IP==null){
				  // Resolving the host name blocks, so it runs on a background thread. The send
				  // happens on that thread after SERVER_IP has been set.
				  new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Common.SERVER_IP=InetAddress.getByName(Common.DEVICE_SERVER_HOST).getHostAddress();
							} catch (UnknownHostException e) {
								// Falls back to a fixed address so the set-server packet is still
								// sent when resolution fails.
								Common.SERVER_IP=Common.FALLBACK_SERVER_IP;
							}
							 byte[] setServerBytes = new PDCZ().setServer(Common.SERVER_IP, "0.0.0.0", AppManager.getInstance().getLocalStore().getEncodedPhone(), "d5home");
					            client.sendData(setServerBytes);
						}
					}).start();
				
			}else{
				 byte[] setServerBytes = new PDCZ().setServer(Common.SERVER_IP, "0.0.0.0", AppManager.getInstance().getLocalStore().getEncodedPhone(), "d5home");
		            client.sendData(setServerBytes);
			}
			
			break;
		case 2:
			
			// Registers the device with its header type number, MAC and nickname.
			AppManager.getInstance().getRequester().addFamilyDevice(devcie.getHeaderL().getDeviceType().num(), devcie.getHeaderL().getMac(), devcie.getNickName(), 142, "GWF-S070");
			break;
		default:
			break;
		}
		
		
	}/**
	 * 获取没有成功配置的设备
	 *
	 */
	public class FailedFind {
		/**
		 * Inner, non-static class, so each instance needs an enclosing AddPDCZDeviceManager.
		 */
		private int step;
		private Find find;
		
		public FailedFind(int step,Find find){
			setStep(step);
			setFind(find);
		}
		public Find getFind() {
			return find;
		}
		public int getStep() {
			return step;
		}
		public void setFind(Find find) {
			this.find = find;
		}
		public void setStep(int step) {
			this.step = step;
		}
		
	}

}
