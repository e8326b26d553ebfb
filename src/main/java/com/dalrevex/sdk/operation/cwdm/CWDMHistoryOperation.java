/*
 * Runs history reads and calibration commands for a CWDM device over the shared Bluetooth engine,
 * through one lazily created instance. Each request first checks the engine's connection status
 * and reports bluetoothDisconnect if it is down; otherwise it sends a command object and handles
 * the reply in a callback. The two history reads collect reply chunks in one shared buffer and
 * parse it on the handler 100 ms after a trigger chunk, so the rest of the reply has time to
 * arrive. The calibration calls pass each chunk on as text without buffering.
 */
package com.dalrevex.sdk.operation.cwdm;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.command.CWDMHistoryCommands;
import com.dalrevex.sdk.command.FHP2Commands;
import com.dalrevex.sdk.operation.BaseOperation;

import java.util.ArrayList;
import java.util.List;

public class CWDMHistoryOperation extends BaseOperation {
    /**
     * Created on the first getInstance call and then reused, so the buffer, flag and history
     * listener persist between requests.
     */
    private static CWDMHistoryOperation operation;

    public interface GetHistoryLengthListener{
        void getHistoryLength(int length);

        void bluetoothDisconnect();

        void onFail();
    }

    /**
     * Receives the 20 values parsed by getHistory; an entry that does not parse arrives as -9999.
     */
    public interface GetPowerWaveLengthListener{
        void bluetoothDisconnect();

        void getWaveLength(List<Float> length);

        void onFail();
    }

    public interface GetPowerValueListener{
        void getPowerValue(String value);

        void bluetoothDisconnect();

        void onFail();
    }

    private CWDMHistoryOperation() {

    }

    public static CWDMHistoryOperation getInstance(){
        if(operation == null){
            operation = new CWDMHistoryOperation();
        }
        return operation;
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * creates the instance; that thread needs a Looper, and the delayed parses run on it.
     */
    private Handler handler = new Handler();
    /**
     * Accumulates reply chunks across onResult calls and is shared by both history reads, so
     * overlapping requests would mix their replies.
     */
    private StringBuffer dataValue = new StringBuffer();
    /**
     * Set only through setHistoryLengthListener; the result and failure paths call it without a
     * null check, so it must be set before getHistoryValue runs.
     */
    private GetHistoryLengthListener getHistoryLengthListener;

    /**
     * Requests the stored entry count. The buffer is not cleared before sending, so older text can
     * sit in front until the echo search below trims it.
     */
    public void getHistoryValue() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMHistoryCommands(), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    // Each chunk containing "at" schedules its own parse; a run that finds the
                    // buffer already cleared by an earlier run returns at the empty check.
                    if(new String(value).contains("at")){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(dataValue.toString().length() == 0){
                                    return;
                                }
                                String abc = dataValue.toString();
                                int index = abc.indexOf("at get wdm history");
                                // Only a positive index trims: at 0 the text already starts with
                                // the echo, and at -1 (echo absent) it is used whole.
                                if(index > 0){
                                    abc = abc.substring(index);
                                }
                                // skip the echoed command and the two characters after it
                                int num;
                                try {
                                    // The echo is 18 characters, so 20 also skips the two that
                                    // follow it.
                                    String temp = abc.substring(20);
                                    // The first line after the echo is the count followed by one
                                    // trailing character, e.g. "12\r" gives 12. A short or
                                    // non-numeric reply is reported through onFail.
                                    String[] datas = temp.split("\n");
                                    // Integer.valueOf does not trim whitespace, which is why the
                                    // trailing character is cut off before parsing.
                                    num = Integer.valueOf(datas[0].substring(0, datas[0].length() - 1));
                                } catch (IndexOutOfBoundsException | NumberFormatException e) {
                                    // Clearing here keeps a bad reply from reaching the next
                                    // getHistoryValue, which does not clear the buffer itself.
                                    dataValue.delete(0, dataValue.length());
                                    getHistoryLengthListener.onFail();
                                    return;
                                }
                                getHistoryLengthListener.getHistoryLength(num);
                                dataValue.delete(0, dataValue.length());
                            }
                        }, 100);
                    }
                    dataValue.append(new String(value));
                }

                @Override
                public void disConnect() {
                    if (getHistoryLengthListener != null) {
                        getHistoryLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getHistoryLengthListener.onFail();
                }
            });
        }else{
            if (getHistoryLengthListener != null) {
                getHistoryLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Lets only the first chunk of a getHistory reply schedule a parse; reset on each call.
     */
    boolean isFirst = true;
    /**
     * Reads the 20 values at history position pos, clearing the buffer first so the parse sees
     * only this reply; results go to the passed listener, not the stored one.
     */
    public void getHistory(int pos, GetPowerWaveLengthListener getHistoryLengthListener) {
        isFirst = true;
        dataValue.delete(0, dataValue.length());
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMHistoryCommands(pos), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {

                    if(isFirst){
                        isFirst = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(dataValue.toString().length() == 0){
                                    getHistoryLengthListener.onFail();
                                    return;
                                }
                                String abc = dataValue.toString();
                                if(abc.contains("]")){
                                    // Text through the first ']' and the two characters after it
                                    // is skipped, e.g. "x]\r\n1.5" leaves "1.5"; without ']' the
                                    // text is used as is.
                                    abc = abc.substring(abc.indexOf("]") +3);
                                }
                                String[] datas = abc.split("\n");
                                if(datas.length < 20){
                                    getHistoryLengthListener.onFail();
                                    return;
                                }
                                List<Float> waveList = new ArrayList<>();
                                float wave = -9999;
                                for(int i = 0; i < 20; i++){
                                    wave = -9999;
                                    try{
                                        // Float.valueOf trims surrounding whitespace, so a
                                        // trailing '\r' does not stop the parse; a line that still
                                        // fails keeps the -9999 set just above.
                                        wave = Float.valueOf(datas[i]);
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                    waveList.add(wave);
                                }
                                getHistoryLengthListener.getWaveLength(waveList);
                                // Cleared only on success; after a failure return the text stays
                                // until the next getHistory call clears it.
                                dataValue.delete(0, dataValue.length());
                            }
                        }, 100);
                    }
                    dataValue.append(new String(value));
                }

                @Override
                public void disConnect() {
                    if (getHistoryLengthListener != null) {
                        getHistoryLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getHistoryLengthListener.onFail();
                }
            });
        }else{
            if (getHistoryLengthListener != null) {
                getHistoryLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Sends "cal start" and hands each reply chunk to the listener as a string, so a reply split
     * over several chunks gives several getPowerValue calls.
     */
    public void startCalibration(final GetPowerValueListener powerValueListener){
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal start"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    powerValueListener.getPowerValue(new String(value));
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) {
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        }else{
            if (powerValueListener != null) {
                powerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Same exchange as startCalibration, with "cal stop".
     */
    public void endCalibration(final GetPowerValueListener powerValueListener){
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal stop"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    powerValueListener.getPowerValue(new String(value));
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) {
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        }else{
            if (powerValueListener != null) {
                powerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Sends "cal level" with the level as a decimal string, e.g. 3 becomes "3"; replies are
     * forwarded chunk by chunk.
     */
    public void setLevel(int level, final GetPowerValueListener powerValueListener){
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal level", String.valueOf(level)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    powerValueListener.getPowerValue(new String(value));
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) {
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        }else{
            if (powerValueListener != null) {
                powerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Sends "cal point" with level and value as strings, e.g. (3, 2f) gives "3" and "2.0", since
     * String.valueOf(float) always writes a decimal part.
     */
    public void writeValue(int level, float value, final GetPowerValueListener powerValueListener){
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal point", String.valueOf(level), String.valueOf(value)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    // Here value is the received byte array, which shadows the float parameter.
                    powerValueListener.getPowerValue(new String(value));
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) {
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        }else{
            if (powerValueListener != null) {
                powerValueListener.bluetoothDisconnect();
            }
        }
    }
    @Override
    public void close() {
    }

    /**
     * Used only by getHistoryValue; getHistory takes its own listener.
     */
    public void setHistoryLengthListener(GetHistoryLengthListener listener) {
        getHistoryLengthListener = listener;
    }
}
