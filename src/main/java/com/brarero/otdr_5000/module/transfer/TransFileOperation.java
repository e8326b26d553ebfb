/*
 * A lazy singleton that runs both directions of file transfer over the Bluetooth engine. For
 * receiving, confirmTrans sends ready or refuse, parses incoming bytes into replies and collects
 * raw chunks in tempData. Each arrival restarts a 2 s quiet timer, and when it fires the chunks
 * are joined and handed to onResult as one payload. For sending, sendFile announces a name and
 * waits for a text reply. sendData then frames the bytes in 1000-byte pieces on a background
 * thread. interfaceIndex decides which callback the shared timeout notifies, and close cancels
 * pending runnables and drops the singleton.
 */
package com.brarero.otdr_5000.module.transfer;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.bluetooth.ByteManager2;
import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;
import com.dalrevex.sdk_fho5000.service.replys.blue.FailReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.GetOtdrResultRawDataReply;
import com.dalrevex.sdk_fho5000.util.CrcUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransFileOperation extends BaseOperation {

    /**
     * close sets this back to null, so the next getInstance builds a fresh instance with empty
     * state.
     */
    public static TransFileOperation operation;

    /**
     * Largest number of bytes per Bluetooth write when a full frame is split up.
     */
    public static final int PACKAGE_SIZE = 20;

    /**
     * Payload bytes per frame. packageData adds 10 bytes of header and CRC to each.
     */
    public static final int MTUSIZE = 1000;

    private TransFileOperation(){

    }

    public static TransFileOperation getInstance(){
        if (operation == null)
            operation = new TransFileOperation();
        return operation;
    }

    /**
     * Set to 1 by confirmTrans and to 2 by sendFile. Until either runs it is 0, and the timeout
     * does nothing.
     */
    private int interfaceIndex = 0;

    /**
     * Volatile because it is written outside the sender thread and read by it between frames.
     * Setting it to false stops the loop and the final timeout post.
     */
    private volatile boolean canSendFile = true;

    /**
     * 确认接受文件
     */
    public void confirmTrans(boolean isReceive){
        interfaceIndex = 1;

        TransCommands command = !isReceive ? new TransCommands("otdr receive refuse") : new TransCommands("otdr receive ready");

        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()){

            BluetoothEngine.getBluetoothEngine().sendData(command, new BluetoothEngine.BluetoothResultCallBack() {

                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    // Any arriving data cancels both the quiet timer and the overall timeout. The
                    // quiet timer is posted again at the end of this method.
                    handler.removeCallbacks(timeRunable);
                    handler.removeCallbacks(timeoutRunable);

                    // paseData returns one reply at a time until it gives null, so one packet
                    // carrying several replies is drained in this loop.
                    ByteManager2.getByteManager().putData(data);

                    while (true) {

                        BlueReplyBase baseReply = ByteManager2.getByteManager().paseData();

                        if (baseReply == null)
                            break;

                        if (baseReply instanceof GetOtdrResultRawDataReply) {

                            GetOtdrResultRawDataReply oReply = (GetOtdrResultRawDataReply) baseReply;

                            if (transFilesCallBack != null)
                                transFilesCallBack.onFileProgress((oReply.index + 1) * 100 / oReply.total);

                            // Chunks are appended in arrival order, not sorted by oReply.index.
                            tempData.add(oReply.data);

                        }else if (baseReply instanceof FailReply){
                            FailReply fReply = (FailReply) baseReply;
                            transFilesCallBack.onFail(5, fReply.msg);
                        }
                    }

                    // When no data arrives for 2 s, timeRunable delivers everything gathered since
                    // the last delivery as one payload.
                    handler.postDelayed(timeRunable, 2000);
                }

                @Override
                public void disConnect() {

                    if (transFilesCallBack != null)
                        transFilesCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    transFilesCallBack.onFail(2, "蓝牙写入指令失败");
                }
            }, true);

            // The 10 s timeout is cancelled when data arrives, so onTimeout fires only if
            // nothing is received within 10 s of confirming.
            handler.postDelayed(timeoutRunable, 10000);
        }else {
            if (transFilesCallBack != null)
                transFilesCallBack.bluetoothDisconnect();
        }
    }

    public void nextFiles(){
        TransCommands command = new TransCommands("otdr receive finish");
        BluetoothEngine.getBluetoothEngine().sendData(command, true);
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that first builds
     * the instance, and the runnables run there.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public void close() {

        super.close();

        // Cancels both runnables so none fires after close.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        operation = null;
    }

    public TransFilesCallBack transFilesCallBack;
    public SendFilesCallBack sendFilesCallBack;

    /**
     * Shared between the Bluetooth callback and timeRunable. It is cleared only after a delivery,
     * so on a failure the chunks stay until the next one.
     */
    List<byte[]> tempData  = new ArrayList<>();

    Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            if (transFilesCallBack != null) {

                // For example, chunks of 3 and 2 bytes are copied in order into one 5-byte array.
                if (tempData.size() > 0) {
                    int length = 0;
                    for (int i = 0; i < tempData.size(); i++) {
                        length += tempData.get(i).length;
                    }

                    byte[] newData = new byte[length];

                    int index = 0;
                    for (byte[] bs : tempData) {
                        for (int i = 0; i < bs.length; i++) {
                            newData[index] = bs[i];
                            index++;
                        }
                    }

                    transFilesCallBack.onResult(newData);

                    tempData.clear();
                } else
                    transFilesCallBack.onFail(6, "未接收到有效数据");
            }
        }
    };

    Runnable timeoutRunable = new Runnable() {
        @Override
        public void run() {
            if (interfaceIndex == 1){
                if (transFilesCallBack != null)
                    transFilesCallBack.onTimeout();
            }else if (interfaceIndex == 2){
                if (sendFilesCallBack != null)
                    sendFilesCallBack.onTimeout();
                // A send-side timeout also clears the engine's pending unhandled data.
                BluetoothEngine.getBluetoothEngine().clearNotHandle();
            }
        }
    };

    public void sendFile(String fileName){

        // Carriage returns are removed so the name sits cleanly inside the bracketed command text.
        if (fileName.contains("\r"))
            fileName = fileName.replace("\r","");

        interfaceIndex = 2;

        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()){
            BluetoothEngine.getBluetoothEngine().sendData(new TransCommands("otdr transfer files ["+fileName+"]"), new BluetoothEngine.BluetoothResultCallBack() {


                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    // Matching is by substring over the whole packet decoded as text, tested in
                    // this order. A packet containing both "ready" and "finish" therefore reports
                    // only ready.
                    if (new String(data).contains("ready")){
                        handler.removeCallbacks(timeoutRunable);
                        if (sendFilesCallBack != null)
                            sendFilesCallBack.onReady();
                    }
                    else if (new String(data).contains("refuse")){
                        handler.removeCallbacks(timeoutRunable);
                        if (sendFilesCallBack != null)
                            sendFilesCallBack.onFail(5,"拒绝接收文件");
                    }
                    else if (new String(data).contains("finish")){
                        handler.removeCallbacks(timeoutRunable);
                        if (sendFilesCallBack != null)
                            sendFilesCallBack.onFinish();
                    }
                    else if (new String(data).contains("error")){
                        // An error reply stops any running sendData loop before its next frame and
                        // suppresses its final timeout.
                        canSendFile = false;
                        handler.removeCallbacks(timeoutRunable);

                        if (sendFilesCallBack != null)
                            sendFilesCallBack.onFail(6,"设备接收文件出错");
                    }
                }

                @Override
                public void disConnect() {
                    if (sendFilesCallBack != null)
                        sendFilesCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    if (sendFilesCallBack != null)
                        sendFilesCallBack.onFail(2, "蓝牙写入指令失败");
                }
            });

            // Allows 10 s for any of the four replies. Each matched branch cancels it.
            handler.postDelayed(timeoutRunable, 10000);
        }else {
            if (sendFilesCallBack != null)
                sendFilesCallBack.bluetoothDisconnect();
        }
    }

    public void sendData(byte[] data) {

        // Reset so that a new send after an error reply can run.
        canSendFile = true;

        new Thread(new Runnable() {

            @Override
            public void run() {

                System.out.println(">>>>>>" + data.length);

                int length = data.length;
                // The frame count is rounded up: 2500 bytes gives 2, then 2*1000 < 2500 raises it
                // to 3.
                int count = (length / MTUSIZE);
                if (count * MTUSIZE < length) {
                    count += 1;
                }

                int sIndex = 0;

                // Sends only complete 1000-byte frames. With 2500 bytes, frames 0 and 1 go here
                // and the 500-byte rest goes below.
                while ((sIndex + 1) * MTUSIZE <= data.length && canSendFile) {

                    byte[] newData = Arrays.copyOfRange(data, sIndex * MTUSIZE, (sIndex + 1) * MTUSIZE);

                    if (sendFilesCallBack != null)
                        sendFilesCallBack.onProgress((sIndex + 1) * 100 / count);

                    byte[] newPackage = packageData(sIndex, count, newData);

                    System.out.println(">>>>>>index=" + sIndex);

                    int l = newPackage.length;

                    int h = 0;
                    do {

                        // A 1010-byte frame goes out as 50 writes of 20 bytes and one of 10.
                        int gLength = l - h * PACKAGE_SIZE;

                        int nLength = gLength >= PACKAGE_SIZE ? PACKAGE_SIZE : gLength;
                        byte[] byteData = new byte[nLength];

                        System.arraycopy(newPackage, h * PACKAGE_SIZE, byteData, 0, byteData.length);

                        BluetoothEngine.getBluetoothEngine().sendData(byteData);

                        try {
                            // Pauses 8 ms between the small writes of a frame.
                            Thread.sleep(8);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        h++;
                    } while (h * PACKAGE_SIZE < l);


                    sIndex += 1;
                }

                // The shorter final frame is passed to the engine in a single sendData call rather
                // than in 20-byte pieces.
                if (sIndex * MTUSIZE < data.length && canSendFile) {

                    byte[] newData = Arrays.copyOfRange(data, sIndex * MTUSIZE, data.length);

                    // With 3 frames the last one reports (2+1)*100/3 = 100.
                    sendFilesCallBack.onProgress((sIndex + 1) * 100 / count);

                    byte[] newPackage = packageData(sIndex, count, newData);

                    System.out.println(">>>>>>index=" + sIndex);

                    BluetoothEngine.getBluetoothEngine().sendData(newPackage);
                }

                // After the last frame, waits 5 s for the receiver's finish reply.
                if (canSendFile)
                    handler.postDelayed(timeoutRunable,5000);
            }
        }).start();
    }

    private byte[] packageData(int index, int count, byte[] byteData) {

        // Frame layout: 4 fixed bytes, index, a 2-byte big-endian length of payload plus 8, count,
        // the payload, then a 2-byte big-endian CRC. A 1000-byte payload gives a length of 1008
        // (0x03, 0xF0) and a 1010-byte frame.
        int length = byteData.length + 10;

        byte[] orderPackage = new byte[length];

        orderPackage[0] = 0x30;
        orderPackage[1] = 0x01;
        orderPackage[2] = 0x00;
        orderPackage[3] = (byte) 0xf7;

        // index and count are stored in one byte each.
        orderPackage[4] = (byte) index;
        orderPackage[5] = (byte) ((byteData.length + 8) >> 8);
        orderPackage[6] = (byte) (byteData.length + 8);
        orderPackage[7] = (byte) count;

        System.arraycopy(byteData, 0, orderPackage, 8, byteData.length);

        // The CRC covers every byte before the two CRC bytes.
        int crc16 = CrcUtil.CRC16_Table(orderPackage, orderPackage.length - 2);

        orderPackage[orderPackage.length - 2] = (byte) (crc16 >> 8);
        orderPackage[orderPackage.length - 1] = (byte) crc16;

        return orderPackage;
    }

    public void setTransFilesCallBack(TransFilesCallBack transFilesCallBack) {
        // Only one listener is kept. A new one replaces the old, and null silences receive events.
        this.transFilesCallBack = transFilesCallBack;
    }

    /**
     * onFail codes used here: 2 when the command write failed, 5 for a device failure reply, 6
     * when no data was collected.
     */
    public interface TransFilesCallBack {
        void onTimeout();
        void onFail(int errorId, String data);
        void onResult(byte[] data);
        void onFileProgress(int percent);
        void bluetoothDisconnect();
    }

    public void setSendFilesCallBack(SendFilesCallBack sendFilesCallBack) {
        this.sendFilesCallBack = sendFilesCallBack;
    }

    /**
     * onFail codes used here: 2 when the write failed, 5 when the receiver refused, 6 when the
     * device reported an error.
     */
    public interface SendFilesCallBack {
        void onReady();
        void onFinish();
        void onProgress(int progress);
        void onTimeout();
        void onFail(int i, String s);
        void bluetoothDisconnect();
    }
}
