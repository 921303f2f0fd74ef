/*
 * Sends one UDP payload to a device on the fixed plug port and waits for a single reply, posting
 * the outcome as a DeviceMessage through AppManager's dispatcher. The constructor picks the target
 * and opens the socket, and can end the run early by clearing running. run sends once, sleeps for
 * the receive wait, then reads. The loop ends on the first non-empty reply (100111), a receive
 * timeout (100112), a setup or send failure (100110) or another IO error. The socket is closed
 * when the loop ends.
 */
package com.pd.d5home.device.net;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceMessage;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.util.DateUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

public class UdpCommandThread implements Runnable {

    private int bufferSize = 1024;

    private byte[] buffer = new byte[bufferSize];
    private DatagramSocket socket;
    private DatagramPacket sendPacket;
    private DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
    /**
     * Kept when the device's serial is blank; reportError writes the value back into the device.
     */
    private String deviceId = "0";
    /**
     * Kept when the device's address is blank or equals "NO_ADD".
     */
    private String ipAddr = "NO_ADD"; //ip_address
    private int soTimeout = Common.UDP_TIME_OUT;
    /**
     * Stays -1 unless the device carries an OnOff, whose number replaces it.
     */
    private int timerNumber = -1;

    private String host;
    private int port;
    private byte[] payload;
    private int protocolType;
    private boolean sent = false;
    private Device device;
    boolean running = true;
    private DeviceMessage message = new DeviceMessage();
    private InetSocketAddress remoteAddress;


    public UdpCommandThread(Device device) {
        // message keeps the request device throughout; the success path posts it with the reply
        // bytes added.
        message.setDevice(device);
        this.device = device;
        this.port = Common.PLUG_PORT;//D5智能盒port
        this.payload = device.getPayload();
        this.protocolType = device.getType();
        if (!DateUtils.isBlank(device.getSerialNo())) {
            deviceId = device.getSerialNo();
        }
        if (!DateUtils.isBlank(device.getAddress()) && !device.getAddress().equals("NO_ADD")) {
            ipAddr = device.getAddress();
        }
        // The scan result IP wins over the device's ip. With neither, no socket is made and run
        // exits at once without posting anything.
        if (device.getScanResult() != null) {
            host = device.getScanResult().getIp();
        } else if (device.getIp() != null) {
            host = device.getIp();
        }
        if (host == null) {
            running = false;
        } else {

            if (device.getOnOff() != null) {
                setTimerNumber(device.getOnOff().getNumber());
            }

            try {
                socket = new DatagramSocket();
                remoteAddress = new InetSocketAddress(host, port);
                // A zero value is not applied; the socket then keeps its default of no timeout, so
                // receive blocks until a packet comes.
                if (soTimeout != 0) {
                    socket.setSoTimeout(soTimeout); //6s 没有数据立刻结束
                }
            } catch (Exception e) {
                reportError(100110);//IO exception
                running = false;
            }
        }
    }

    private void receiveResponse() throws IOException {
        try {
            socket.receive(receivePacket);
            String address = receivePacket.getAddress().getHostAddress();
            // getLength gives this datagram's size, so resp copies only its bytes; for example, a
            // 37-byte reply yields a 37-byte array, not 1024.
            byte[] resp = new byte[receivePacket.getLength()];
            System.arraycopy(receivePacket.getData(), 0, resp, 0, resp.length);
            // An empty datagram leaves running true, so the loop sleeps and receives again without
            // resending.
            if (resp.length > 0) {
                running = false;//收到数据了，马上关闭线程
                message.setDeviceType(protocolType);
                message.setResultCode(100111);//success
                message.setData(resp);
                Device dev = new Device(protocolType);
                dev.setSerialNo(deviceId);
                dev.setAddress(ipAddr);
                dev.setTimerNumber(timerNumber);
                dev.setIp(address);
                AppManager.getInstance().getDispatcher().sendCommand(message);
                try {
                    // The 1 s pause comes after posting; the loop then ends because running was
                    // already cleared.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    running = false;
                }
            }
        } catch (SocketTimeoutException e) {
            reportError(100112);//timeout
            running = false;
            socket.close();
        }
    }

    private void sendRequest() {
        try {
            this.sendPacket = new DatagramPacket(payload, payload.length, remoteAddress);
            socket.send(sendPacket);
            sent = true;
        } catch (Exception e) {
            running = false;
            reportError(100110);//IO exceotion
        }
    }

    public void reportError(int resultCode) {

        // Posts the shared message with the given code and stops the loop. It also writes deviceId
        // into the request device, so a blank serial becomes "0".
        message.setResultCode(resultCode);
        message.setDeviceType(protocolType);
        device.setSerialNo(deviceId);
        AppManager.getInstance().getDispatcher().sendCommand(message);
        running = false;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTimerNumber(int timerNumber) {
        this.timerNumber = timerNumber;
    }

    @Override
    public void run() {
        while (running) {
            // sent stays true after the first successful send, so the payload goes out only once
            // per run.
            if (!sent) {
                sendRequest();
            }
            try {
                // This wait comes before each receive and adds to the socket timeout.
                Thread.sleep(Common.UDP_RECEIVE_WITE_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            try {
                if (sent) {
                    receiveResponse();
                }
            } catch (IOException e) {
                e.printStackTrace();
                running = false;
            }
        }
        if (socket != null) {
            socket.close();
        }
    }
}
