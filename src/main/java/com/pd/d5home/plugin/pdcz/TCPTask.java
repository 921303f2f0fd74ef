/*
 * Pairs a byte array with a TCPClient.TCPListener so both can be passed around as one object.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.plugin.net.TCPClient.TCPListener;

public class TCPTask {

    private byte[] data;
    private TCPListener listener;

    public TCPTask(byte[] data, TCPListener listener) {
        super();
        this.data = data;
        this.listener = listener;
    }

    public byte[] getData() {
        return data;
    }

    public TCPListener getListener() {
        return listener;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setListener(TCPListener listener) {
        this.listener = listener;
    }

}
