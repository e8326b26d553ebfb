/*
 * Queries and sets a wavelength and reads 18 power readings plus a power and a temperature value
 * over the shared Bluetooth engine, through one lazily created instance. Each request checks the
 * connection first and reports bluetoothDisconnect if it is down. The two queries gather reply
 * chunks in a shared buffer and parse it on the handler 100 ms later, cutting off the echoed
 * command. getPowerValue passes the remaining text to checkData, which reports only once enough
 * lines are present. Both queries report to listeners stored through the two setters, which must
 * be set first.
 */
package com.dalrevex.sdk.operation.cwdm;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.command.CWDMCommands;
import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.util.LogcatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CWDMOperation extends BaseOperation {
    private static CWDMOperation operation;

    public interface GetPowerWaveLengthListener{
        void bluetoothDisconnect();

        void getWaveLength(String waveLength);

        void onFail();
    }

    public interface GetPowerValueListener{
        void getPowerValue(List<Float> values, float power, float temperature);

        void bluetoothDisconnect();

        void onFail();
    }

    private CWDMOperation() {

    }

    public static CWDMOperation getInstance(){
        if(operation == null){
            operation = new CWDMOperation();
        }
        return operation;
    }

    /**
     * Posts to the looper of the thread that first creates the instance; that thread needs a
     * Looper.
     */
    private Handler handler = new Handler();
    private GetPowerWaveLengthListener getPowerWaveLengthListener;
    /**
     * Both listeners are set only through setters, and the result and failure paths call them
     * without null checks.
     */
    private GetPowerValueListener getPowerValueListener;

    /**
     * Unlike getPowerValue, this does not clear the buffer before sending, so the echo search
     * drops older text; a chunk containing "at" triggers the delayed parse.
     */
    public void getPowerWaveLength() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands("at get wav"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    if(new String(value).contains("at")){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(dataValue.toString().length() == 0){
                                    return;
                                }
                                String abc = dataValue.toString();
                                int index = abc.indexOf("at get wav");
                                if(index > 0){
                                    abc = abc.substring(index);
                                }
                                // 12 is the 10-character echo plus two; a shorter text is dropped
                                // without any callback.
                                if(abc.length() < 12){
                                    dataValue.delete(0, dataValue.length());
                                    return;
                                }
                                // skip the echoed command and the two characters after it
                                String temp = abc.substring(12);
                                getPowerWaveLengthListener.getWaveLength(temp);
                                dataValue.delete(0, dataValue.length());
                            }
                        }, 100);
                    }
                    dataValue.append(new String(value));
                }

                @Override
                public void disConnect() {
                    if (getPowerWaveLengthListener != null) {
                        getPowerWaveLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getPowerWaveLengthListener.onFail();
                }
            });
        }else{
            if (getPowerWaveLengthListener != null) {
                getPowerWaveLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Shared by both queries, so overlapping requests would mix their replies.
     */
    StringBuffer dataValue = new StringBuffer();

    /**
     * Schedules a parse after every chunk, not only a trigger chunk. Early runs return inside
     * checkData while too few lines have arrived; the run that sees the full reply reports and
     * clears the buffer, and later runs stop at the empty check.
     */
    public void getPowerValue(){
        dataValue.delete(0, dataValue.length());
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands("at get pow"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(dataValue.toString().length() == 0){
                                return;
                            }
                            String abc = dataValue.toString();
                            int index = abc.indexOf("at get pow");
                            if(index > 0){
                                abc = abc.substring(index);
                            }
                            // A text too short to hold the echo is ignored with no callback, and
                            // the buffer is kept.
                            if(abc.length() < 12){
                                return;
                            }
                            // skip the echoed command and the two characters after it
                            String temp = abc.substring(12);
                            checkData(temp);
                        }
                    }, 100);

                    dataValue.append(new String(value));
                }

                @Override
                public void disConnect() {
                    if (getPowerValueListener != null) {
                        getPowerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getPowerValueListener.onFail();
                }
            });
        }else{
            if (getPowerValueListener != null) {
                getPowerValueListener.bluetoothDisconnect();
            }
        }
    }

    private void checkData(String abc) {
        LogcatUtil.e(abc);
        List<Float> values = new ArrayList<>();
        if(abc.contains("at get ")){
            abc = abc.replaceAll("at get ", "");
        }
        if(abc.contains("pow")){
            abc = abc.replaceAll("pow", "");
        }
        if(abc.contains("at get")){
            abc = abc.replaceAll("at get", "");
        }
        String[] dataArr = abc.split("\n");
        if(dataArr.length < 18){
            return;
        }
        // Each value is rounded to two decimals, e.g. "-12.345" becomes -12.35 (HALF_EVEN in
        // DecimalFormat). A line that fails to parse ends the parse without reporting; the buffer
        // is kept until the next request.
        for(int i = 0; i < 18; i++){
            try{
                try{
                    // US symbols always give '.' as the separator, so Float.valueOf can read the
                    // rounded text back even under a comma locale.
                    values.add(Float.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.valueOf(dataArr[i]))));//保留两位数字
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
                return;
            }
        }
        try {
            // With 18 or 19 lines nothing is reported and the buffer is kept, so a later scheduled
            // run can see the rest of the reply.
            if(dataArr.length >= 20) {
                getPowerValueListener.getPowerValue(values, Float.valueOf(dataArr[18]), Float.valueOf(dataArr[19]));
                dataValue.delete(0, dataValue.length());
            }
        }catch (Exception e){
            e.printStackTrace();
            // If power or temperature does not parse, the 18 readings are still reported, with 0
            // for both.
            getPowerValueListener.getPowerValue(values, 0, 0);
            dataValue.delete(0, dataValue.length());
        }
    }

    /**
     * Sends "at set wav" with the given text and forwards each reply chunk raw to the passed
     * listener, not the stored one.
     */
    public void setWaveLength(String length, final GetPowerWaveLengthListener getHistoryLengthListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands("at set wav", length), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    getHistoryLengthListener.getWaveLength(new String(value));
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

    @Override
    public void close() {
    }

    /**
     * Used only by getPowerWaveLength; setWaveLength takes its own listener.
     */
    public void setPowerWareLengthListener(GetPowerWaveLengthListener listener) {
        getPowerWaveLengthListener = listener;
    }

    public void setPowerValueListener(GetPowerValueListener listener) {
        getPowerValueListener = listener;
    }
}
