/*
 * Single background thread that sends queued DeviceTask bytes to one TCP server and posts each
 * reply through AppManager's dispatcher. submitTask puts a task in a queue bounded at 60 and
 * starts the thread on first use. run peeks at the head and, while busy is false, connects, writes
 * the data and reads one framed reply. A task leaves the queue only in reportResult or
 * removePendingCommands, so a task whose connect or write throws stays at the head and is tried
 * again. Socket, address, queue and current task are static; getInstance must run first because it
 * creates the queue.
 */
package com.pd.d5home.device.net;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.Logger;
import com.pd.d5home.data.DeviceTask;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.ogemray.bean.RomoteHeader;
import com.pd.d5home.net.RestApi;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TcpCommThread extends Thread {

    private static TcpCommThread instance;

    /**
     * Null means the next connect builds a new socket and resolves the host again; closeSocket,
     * the write-error path and destroy set it back to null.
     */
    private static Socket socket;
    private static InetSocketAddress address;
    private static DeviceTask currentTask;
    private static String host = Common.TCP_SERVER_HOST;
    private static int port = Common.TCP_PORT;

    /**
     * Created by getInstance whenever a new instance is made, so the queue is replaced after
     * destroy and tasks in the old one are dropped.
     */
    private static BlockingQueue<DeviceTask> taskQueue = null;
    private static int queueCapacity = 60;
    private static int failCount = 0;//fail count
    private static int retryDelay = 2000;
    Logger log = new Logger(getClass());

    public static TcpCommThread getInstance() {
        if (instance == null) {
            instance = new TcpCommThread();
            instance.setName("TCPCOMM-Thread");
            taskQueue = new LinkedBlockingQueue<DeviceTask>(queueCapacity);
        }
        return instance;
    }

    /**
     * Serializes submitTask callers only; run uses the queue without it and relies on
     * LinkedBlockingQueue being thread-safe.
     */
    private byte[] lock = new byte[1];
    private boolean running = true;
    private int connectTimeout = Common.TCP_CONNECT_TIME_OUT;
    private int readTimeout = Common.TCP_TIME_OUT;
    private int maxRetries = 3;
    /**
     * Set by run before it handles the head task, and cleared by the failure and reply paths so
     * run can take the next head.
     */
    private boolean busy = false;

    /**
     * Posts the task's own connector message with this code and data, then removes the task so the
     * next peek sees the following one. With no current task, nothing is posted.
     */
    private void reportResult(int resultCode, byte[] data) {
        if (currentTask != null) {
            currentTask.getConnector().setResultCode(resultCode);
            currentTask.getConnector().setData(data);
            AppManager.getInstance().getDispatcher().sendCommand(currentTask.getConnector());
            taskQueue.remove(currentTask);
        }
    }

    /**
     * 100118 marks a TCP reply; data is the whole framed message, header included.
     */
    private void reportSuccess(byte[] data) {

        reportResult(100118, data);
    }

    //删除队列中类型为10013的任务
    public static void removePendingCommands() {
        // Matches on the task's port value. If the in-flight task is removed, reportResult still
        // posts its result and its remove call does nothing.
        Iterator<DeviceTask> iter = taskQueue.iterator();
        while (iter.hasNext()) {
            DeviceTask task = iter.next();
            if (task.getPort() == 10013) {
                iter.remove();
            }
        }
    }

    /**
     * The server address is resolved only when the socket is null. If lookup fails, the fixed
     * fallback IP is used, and Common.SERVER_IP is set to whichever address was chosen.
     */
    private boolean connect() {
        boolean connected = false;
        try {
            log.info("connecting to [" + host + ":" + port + "]...");
            if (socket == null) {
                socket = new Socket();
                try {
                    InetAddress inetAddress = InetAddress.getByName(host);
                    address = new InetSocketAddress(inetAddress, port);
                } catch (Exception e) {
                    address = new InetSocketAddress(Common.FALLBACK_SERVER_IP, port);
                }
                Common.SERVER_IP = address.getAddress().getHostAddress();
            }
            // An open socket is reused, so successive tasks share one connection until an error
            // closes it.
            if (!socket.isConnected() || socket.isClosed()) {
                socket.connect(address, connectTimeout);
                // Bounds each blocking read in readResponse, turning a silent server into
                // SocketTimeoutException and code 100116.
                socket.setSoTimeout(readTimeout);
                failCount = 0;//重置为0
            }
            connected = true;
        } catch (IllegalArgumentException e) {
            failCount = failCount + 1;
            busy = false;
        } catch (IOException e) {
            failCount = failCount + 1;
            busy = false;
            // a socket that failed to connect cannot connect again, so the next pass builds a new one
            closeSocket();
        }
        return connected;
    }

    private boolean sendRequest() {

        boolean isSend = false;
        try {
            // Returns false without writing when the socket is not open. A write error closes and
            // nulls the socket so the next pass reconnects, and the task stays queued.
            if (socket.isConnected() && !socket.isClosed()) {
                socket.getOutputStream().write(currentTask.getData());
                socket.getOutputStream().flush();
                isSend = true;
            }
        } catch (IOException e) {
            busy = false;
            try {
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                    socket = null;
                    failCount = 0;
                }
            } catch (IOException e1) {
            }
        }
        return isSend;
    }

    /**
     * The header is read as a 40-byte block, and its length field gives the total message size,
     * header included. For example, a length of 100 means 60 more body bytes are read. A length of
     * 0 makes this method call itself again to read the next header. A failed read closes the
     * socket, so a late reply is not read as the next task's.
     */
    private void readResponse() {
        try {
            DataInputStream is = new DataInputStream(socket.getInputStream());
            byte[] data = new byte[1024];

            // readFully blocks until all 40 bytes arrive; if the stream ends first it throws
            // EOFException, which lands in the IOException branch as 100114.
            is.readFully(data, 0, 40);
            RomoteHeader header = new RomoteHeader(data);
            if (header.getLen() == 0) {
                readResponse();
            } else if (header.getLen() < 40 || header.getLen() > data.length) {
                reportResult(100114, null);//IO exceotion
                busy = false;
            } else {
                // A length of exactly 40 gives a body length of 0, so the reply is just the
                // header.
                int bodyLength = header.getLen() - 40;
                is.readFully(data, 40, bodyLength);
                byte[] reply = new byte[bodyLength + 40];
                System.arraycopy(data, 0, reply, 0, reply.length);
                reportSuccess(reply);
                //执行成功后，把这个command remove
                busy = false;
            }
        } catch (SocketTimeoutException e) {

            reportResult(100116, null);//timeout
            busy = false;
            closeSocket();
        } catch (IOException e) {
            reportResult(100114, null);//IO exceotion
            busy = false;
            closeSocket();
        }

    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
    }

    public void submitTask(DeviceTask task) {
        synchronized (lock) {
            try {
                if (task == null) {
                    log.error("task is NULL!!");
                } else {
                    // put blocks while 60 tasks are queued, and since it runs inside the lock,
                    // other submitters wait too.
                    taskQueue.put(task);
                    // The thread is started only while still NEW, so later submissions just
                    // enqueue.
                    if (instance.getState() == State.NEW) {
                        instance.start();
                    }
                }
            } catch (InterruptedException e) {
                // The code is posted for the task the worker currently holds, not for the task
                // being submitted.
                reportResult(100114, null);//IO exceotion
            } catch (Exception e) {
            }
        }

    }

    /**
     * busy keeps run from taking a new task and running ends the loop. Closing the socket makes a
     * blocked read throw, which posts 100114 for the current task. Nulling instance makes the next
     * getInstance build a new thread and an empty queue.
     */
    public void destroy() {
        busy = true;
        running = false;
        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
            socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        failCount = 0;
        instance = null;
    }

    @Override
    public void run() {
        try {
            while (running) {

                // peek leaves the task queued while it is handled.
                if (!busy && (currentTask = taskQueue.peek()) != null) {
                    busy = true;
                    if (connect()) {
                        if (sendRequest()) {
                            readResponse();
                        }
                    }
                }

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
