/*
 * Sends history and calibration commands over the shared BluetoothEngine and reports the replies
 * through listener callbacks. The two history requests collect reply pieces from
 * BluetoothResultCallBack.onResult in one shared buffer, parse it on the handler 100 ms after a
 * trigger, and then clear it. The calibration commands pass each piece straight to the caller.
 * Every method checks the engine's connection first and, when it is down, only calls
 * bluetoothDisconnect. The singleton shares the buffer and flag across requests, so one history
 * request should finish before the next starts.
 */
package com.dalrevex.sdk_fho5000.operation.cwdm;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.command.CWDMHistoryCommands;
import com.dalrevex.sdk_fho5000.command.FHP2Commands;
import com.dalrevex.sdk_fho5000.operation.BaseOperation;

import java.util.ArrayList;
import java.util.List;

public class CWDMHistoryOperation extends BaseOperation {
    /**
     * Receives the result of getHistoryValue and is set only through setHistoryLengthListener. The
     * result and write-failure paths call it without a null check, so it has to be set before
     * requesting.
     */
    private GetHistoryLengthListener getHistoryLengthListener;

    /**
     * Created lazily; after the first call getInstance returns the same object every time, so
     * every caller shares the buffer and flag below.
     */
    private static CWDMHistoryOperation operation;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * calls getInstance. That thread needs a looper, and the delayed parses and listener callbacks
     * run on it.
     */
    private Handler handler = new Handler();
    /**
     * Collects reply pieces for both history requests until a delayed parse uses them. getHistory
     * clears it at the start; getHistoryValue does not.
     */
    private StringBuffer dataValue = new StringBuffer();
    private CWDMHistoryOperation() {
    }

    public static CWDMHistoryOperation getInstance() {
        if (operation == null) {
            operation = new CWDMHistoryOperation();
        }
        return operation;
    }

    /**
     * 获取历史波长数据长度
     */
    public void getHistoryValue() {
        // The reply is read from the buffer rather than from a single piece, because a piece
        // containing "at" only starts a 100 ms wait for the rest to arrive.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMHistoryCommands(), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    // Each piece containing "at" schedules its own parse. The first to run parses
                    // and clears the buffer, and a later one returns at the empty check if nothing
                    // new has arrived.
                    if (new String(data).contains("at")) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dataValue.toString().length() == 0) {
                                    return;
                                }
                                int startIndex;
                                String iniString = dataValue.toString();
                                // Drops anything received before the echoed query. An index of 0
                                // means the text already starts with it, and -1 leaves the text as
                                // it is.
                                if ((startIndex = iniString.indexOf("at get wdm history")) > 0) {
                                    iniString = iniString.substring(startIndex);
                                }
                                int length;
                                try {
                                    // Skips 20 characters: the 18-character query text plus the
                                    // two that follow it.
                                    iniString = iniString.substring(20);
                                    iniString = iniString.split("\n")[0];
                                    // Keeps only the first line and drops its last character, so
                                    // "42\r" becomes "42". A short or non-numeric reply is
                                    // reported through onFail.
                                    iniString = iniString.substring(0, iniString.length() - 1);
                                    length = Integer.valueOf(iniString);
                                } catch (IndexOutOfBoundsException | NumberFormatException e) {
                                    dataValue.delete(0, dataValue.length());
                                    getHistoryLengthListener.onFail();
                                    return;
                                }
                                getHistoryLengthListener.getHistoryLength(length);
                                dataValue.delete(0, dataValue.length());
                            }
                        }, 100);
                    }

                    // Appended after scheduling, which is still in time because the parse runs 100
                    // ms later.
                    dataValue.append(new String(data));
                }

                @Override
                public void disConnect() {
                    if(getHistoryLengthListener!=null){
                        getHistoryLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getHistoryLengthListener.onFail();
                }
            });

        }else{
            if(getHistoryLengthListener!=null){
                getHistoryLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Lets only the first reply piece of a getHistory call schedule a parse. It is shared by every
     * getHistory call on the singleton.
     */
    boolean isFirst = true;

    /**
     * 获取历史波长数据
     */
    public void getHistory(int length, final GetPowerWaveLengthListener getHistoryLengthListener) {
        // Resetting the flag and buffer keeps leftovers from an earlier request out of this parse.
        isFirst = true;
        dataValue.delete(0, dataValue.length());
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The listener used here is the parameter, a GetPowerWaveLengthListener; the field set
            // by setHistoryLengthListener is not used.
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMHistoryCommands(length), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    // Only the first piece schedules the parse, so the whole reply has to arrive
                    // within 100 ms of it. Pieces that come after the parse stay in the buffer
                    // until the next getHistory clears it.
                    if (isFirst) {
                        isFirst = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty buffer after 100 ms is reported as a failure here,
                                // unlike getHistoryValue, which returns silently.
                                if (dataValue.toString().length() == 0) {
                                    getHistoryLengthListener.onFail();
                                    return;
                                }

                                String iniString = dataValue.toString();
                                // Cuts away everything up to the first ']' and the two characters
                                // after it. For "ab]cd-3.5" the index is 2, startIndex is 4, and
                                // substring(5) leaves "-3.5".
                                if (iniString.contains("]")) {
                                    int startIndex = iniString.indexOf("]") + 2;
                                    iniString = iniString.substring(startIndex + 1);
                                }
                                String[] array = iniString.split("\n");

                                // At least 20 lines are required; a longer reply is accepted and
                                // only its first 20 lines are read.
                                if (array.length < 20) {
                                    getHistoryLengthListener.onFail();
                                    return;
                                }
                                List<Float> powerList = new ArrayList<>();
                                for (int i = 0; i < 20; i++) {
                                    float value;
                                    try {
                                        // Float.valueOf ignores surrounding whitespace, so a
                                        // carriage return at the end of a line still parses.
                                        value = Float.valueOf(array[i]);
                                    } catch (NumberFormatException e) {
                                        // An unparseable line keeps its slot as -9999, so the list
                                        // always has 20 entries in reply order.
                                        value = -9999;

                                        e.printStackTrace();
                                    }

                                    powerList.add(value);
                                }
                                getHistoryLengthListener.getWaveLength(powerList);
                                // Cleared only on success; the failure returns above leave the
                                // buffer for the next getHistory to clear.
                                dataValue.delete(0, dataValue.length());
                            }
                        }, 100);
                    }
                    dataValue.append(new String(data));
                }

                @Override
                public void disConnect() {
                    if(getHistoryLengthListener!=null){
                        getHistoryLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getHistoryLengthListener.onFail();
                }
            });

        }else{
            if(getHistoryLengthListener!=null){
                getHistoryLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 开始校准
     * @param powerValueListener
     */
    public void startCalibration(GetPowerValueListener powerValueListener){
        // Each onResult piece is passed on at once as text with no buffering, so a reply split
        // into pieces reaches getPowerValue more than once.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal start"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    powerValueListener.getPowerValue(new String(data));
                }

                @Override
                public void disConnect() {
                    if(powerValueListener!=null){
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });

        }else{
            if(powerValueListener!=null){
                powerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 结束校准
     * @param powerValueListener
     */
    public void endCalibration(GetPowerValueListener powerValueListener){
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // Uses the same pass-through pattern as startCalibration, so the caller also gets one
            // getPowerValue call per reply piece.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal stop"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    powerValueListener.getPowerValue(new String(data));
                }

                @Override
                public void disConnect() {
                    if(powerValueListener!=null){
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });

        }else{
            if(powerValueListener!=null){
                powerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 设置校准等级
     * @param level
     * @param powerValueListener
     */
    public void setLevel(int level,GetPowerValueListener powerValueListener){
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The level is sent as its decimal text; for example, 3 becomes "3".
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal level", String.valueOf(level)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    powerValueListener.getPowerValue(new String(data));
                }

                @Override
                public void disConnect() {
                    if(powerValueListener!=null){
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });

        }else{
            if(powerValueListener!=null){
                powerValueListener.bluetoothDisconnect();
            }
        }
    }
    /**
     * 写入校准点数据
     * @param point
     * @param value
     * @param powerValueListener
     */
    public void writeValue(int point,float value,GetPowerValueListener powerValueListener){
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The float goes through String.valueOf, so 1.5f becomes "1.5" and a whole number such
            // as 2f becomes "2.0".
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal point", String.valueOf(point),String.valueOf(value)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    powerValueListener.getPowerValue(new String(data));
                }

                @Override
                public void disConnect() {
                    if(powerValueListener!=null){
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });

        }else{
            if(powerValueListener!=null){
                powerValueListener.bluetoothDisconnect();
            }
        }
    }
    /**
     * getHistoryLength receives the integer parsed from the reply's first line.
     */
    public interface GetHistoryLengthListener{
        void getHistoryLength(int length);
        void onFail();
        void bluetoothDisconnect();
    }

    /**
     * getWaveLength receives exactly 20 values, with -9999 for lines that did not parse.
     */
    public interface GetPowerWaveLengthListener{
        void getWaveLength(List<Float> list);
        void onFail();
        void bluetoothDisconnect();
    }

    /**
     * getPowerValue receives each raw reply piece as a String.
     */
    public interface GetPowerValueListener{
        void getPowerValue(String value);
        void onFail();
        void bluetoothDisconnect();
    }

    /**
     * The field is read when the parse runs, so replacing the listener also affects a parse
     * already scheduled.
     */
    public void setHistoryLengthListener(GetHistoryLengthListener getHistoryLengthListener) {
        this.getHistoryLengthListener = getHistoryLengthListener;
    }

    /**
     * Leaves the buffer, the listener and any pending delayed parse in place.
     */
    @Override
    public void close() {

    }
}
