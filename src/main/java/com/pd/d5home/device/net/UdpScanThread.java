/*
 * Polls one device over UDP. Each pass sleeps 10 s, sends the payload if it has not gone out yet,
 * then waits up to 3 s for a reply. A reply does not stop the loop: each non-empty one is posted
 * as 100111 with a new Device carrying the sender address, and the next pass receives again
 * without resending. The loop ends on a receive timeout, which posts 100112 and closes the socket,
 * or on interruption. A setup or send failure posts 100110 but leaves the loop running.
 */
package com.pd.d5home.device.net;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceMessage;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.util.DateUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

//局域网执行命令
public class UdpScanThread implements Runnable {


    private int bufferSize = 1024;

    private byte[] buffer = new byte[bufferSize];
    private DatagramSocket socket;
    private DatagramPacket sendPacket;
    private DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
    private String deviceId = "0";
    private String ipAddr = "NO_ADD"; //ip_address
    private DeviceScanResult scanResult;
    private int soTimeout = 3000;
    /**
     * The sleep comes before the send, so the first packet leaves about 10 s after run starts.
     */
    private int pollInterval = 10000;//10s runnable execute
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

    /**
     * The host comes from the scan result IP, falling back to getIp(). If both are missing, the
     * error is reported at once.
     */
    public UdpScanThread(Device device) {
        this.device = device;
        if (!DateUtils.isBlank(device.getSerialNo())) {
            deviceId = device.getSerialNo();
        }
        if (!DateUtils.isBlank(device.getAddress()) && !device.getAddress().equals("NO_ADD")) {
            ipAddr = device.getAddress();
        }
        if (device.getScanResult() != null) {
            host = device.getScanResult().getIp();
        } else if (device.getIp() != null) {
            host = device.getIp();
        }
        if (host == null) {
            // Reporting does not stop construction; the socket is still opened below and run still
            // enters its loop.
            reportError(100110);//IO exceotion
        }
        this.port = Common.PLUG_PORT;//D5智能盒port
        this.payload = device.getPayload();
        this.protocolType = device.getType();
        if (device.getOnOff() != null) {
            setTimerNumber(device.getOnOff().getNumber());
        }

        try {
            socket = new DatagramSocket();
            remoteAddress = new InetSocketAddress(host, port);
            // Each receive waits at most 3000 ms, so a device that sends nothing ends the loop
            // through the timeout path.
            socket.setSoTimeout(soTimeout);//3s 没有数据立刻结束
        } catch (Exception e) {
            reportError(100110);//IO exceotion
        }
    }

    private void receiveResponse() throws IOException {
        try {
            socket.receive(receivePacket);
            String address = receivePacket.getAddress().getHostAddress();
            byte[] resp = new byte[receivePacket.getLength()];
            System.arraycopy(receivePacket.getData(), 0, resp, 0, resp.length);
            // An empty datagram posts nothing and the loop continues.
            if (resp.length > 0) {
                message.setDeviceType(protocolType);
                message.setResultCode(100111);//success
                message.setData(resp);
                // A fresh Device replaces the message's device each time. It keeps the request's
                // serial, address and timer number, and sets ip to the address the reply came
                // from.
                Device scanDev = new Device(protocolType);
                scanDev.setSerialNo(deviceId);
                scanDev.setAddress(ipAddr);
                scanDev.setTimerNumber(timerNumber);
                scanDev.setIp(address);//返回来的地址
                message.setDevice(scanDev);
                AppManager.getInstance().getDispatcher().sendCommand(message);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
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
            reportError(100110);//IO exceotion
        }
    }

    public void reportError(int resultCode) {
        // Unlike the UdpCommandThread version, this does not clear running; only the timeout path
        // stops the loop. It also puts the request device back on the message and writes deviceId
        // into its serial.
        message.setResultCode(resultCode);
        message.setDeviceType(protocolType);
        device.setSerialNo(deviceId);
        message.setDevice(device);
        device.setScanResult(scanResult);
        AppManager.getInstance().getDispatcher().sendCommand(message);
    }

    public void setTimerNumber(int number) {
        this.timerNumber = number;
    }

    @Override
    public void run() {

        while (running) {

            try {
                Thread.sleep(pollInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            // A failed send leaves sent false, so each pass tries again and posts 100110 again.
            if (!sent) {
                sendRequest();
            }
            try {
                if (sent) {
                    receiveResponse();
                }
            } catch (IOException e) {
                // Other IO errors are only printed, and the loop goes on to the next pass.
                e.printStackTrace();
            }
        }

    }

}
