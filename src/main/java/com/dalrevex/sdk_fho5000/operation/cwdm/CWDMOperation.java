/*
 * Sends the "at get wav", "at get pow" and "at set wav" commands over the shared BluetoothEngine.
 * The two reads collect reply pieces in one shared buffer and parse it on the handler 100 ms after
 * a trigger. The power reply goes through checkData, which needs at least 18 numeric lines and
 * reports only when there are 20. setWaveLength passes each reply piece to its caller unparsed.
 * Listeners for the reads are set on the singleton beforehand, and the reads share the buffer, so
 * one should finish before the other starts.
 */
package com.dalrevex.sdk_fho5000.operation.cwdm;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.command.CWDMCommands;
import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CWDMOperation extends BaseOperation {


    /**
     * Result targets for getPowerWaveLength and getPowerValue. The result and write-failure paths
     * call them without a null check, so they have to be set first.
     */
    private GetPowerWaveLengthListener getPowerWaveLengthListener;
    private GetPowerValueListener getPowerValueListener;

    /**
     * Created lazily and returned on every later getInstance call, so all callers share the buffer
     * and listeners.
     */
    private static CWDMOperation operation;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * calls getInstance; the parses and callbacks run on that thread.
     */
    private Handler handler = new Handler();

    private CWDMOperation() {
    }

    public static CWDMOperation getInstance() {
        if (operation == null) {
            operation = new CWDMOperation();
        }
        return operation;
    }


    /**
     * Unlike getPowerValue, this does not clear the buffer first; the echo search below skips any
     * text that comes before the query.
     */
    public void getPowerWaveLength() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands("at get wav"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    if (new String(data).contains("at")) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dataValue.toString().length() == 0) {
                                    return;
                                }
                                int startIndex;
                                String iniString = dataValue.toString();
                                if ((startIndex = iniString.indexOf("at get wav")) > 0) {
                                    iniString = iniString.substring(startIndex);
                                }
                                // Needs 12 characters: the 10-character query plus two more. A
                                // 16-character text reports its last 4 characters, and shorter
                                // text is discarded.
                                if (iniString.length() < 12) {
                                    dataValue.delete(0, dataValue.length());
                                    return;
                                }
                                iniString = iniString.substring(12);
                                // The remainder is passed on unparsed, including any line breaks
                                // it contains.
                                getPowerWaveLengthListener.getWaveLength(iniString);
                                dataValue.delete(0, dataValue.length());
                            }
                        }, 100);
                    }

                    dataValue.append(new String(data));
                }

                @Override
                public void disConnect() {
                    if(getPowerWaveLengthListener!=null){
                        getPowerWaveLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getPowerWaveLengthListener.onFail();
                }
            });

        } else {
            if(getPowerWaveLengthListener!=null){
                getPowerWaveLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Shared by both reads; getPowerValue clears it at the start, getPowerWaveLength does not.
     */
    StringBuffer dataValue = new StringBuffer();

    public void getPowerValue() {
        dataValue.delete(0, dataValue.length());
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands("at get pow"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {


                    // Every piece schedules a parse of the whole buffer so far, so later runs see
                    // more lines. Once checkData reports, it clears the buffer, and any later run
                    // returns at the empty check.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dataValue.toString().length() == 0) {
                                return;
                            }
                            int startIndex;
                            String iniString = dataValue.toString();
                            if ((startIndex = iniString.indexOf("at get pow")) > 0) {
                                iniString = iniString.substring(startIndex);
                            }
                            // Under 12 characters the buffer is kept, so a later scheduled run can
                            // try again with more data.
                            if (iniString.length() < 12) {
                                return;
                            }
                            iniString = iniString.substring(12);
                            checkData(iniString);

                        }
                    }, 100);


                    dataValue.append(new String(data));
                }

                @Override
                public void disConnect() {
                    if(getPowerValueListener!=null){
                        getPowerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getPowerValueListener.onFail();
                }
            });


        } else {
            if(getPowerValueListener!=null){
                getPowerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Each step below removes every occurrence of its fragment. replaceAll treats them as regexes,
     * but they contain no special characters.
     */
    private void checkData(String data) {
        LogcatUtil.e(data);
        List<Float> powerList = new ArrayList<>();
        if (data.contains("at get ")) {
            data = data.replaceAll("at get ", "");
        }
        if (data.contains("pow")) {
            data = data.replaceAll("pow", "");
        }
        if (data.contains("at get")) {
            data = data.replaceAll("at get", "");
        }

        String[] array;
        array = data.split("\n");


        // Under 18 lines it returns without clearing, so a later scheduled run can parse again
        // once more pieces arrive.
        if (array.length < 18) {
            return;
        }
        for (int i = 0; i < 18; i++) {
            // DecimalFormat uses US symbols, so the rounded text has a '.' decimal point that
            // Float.valueOf can read whatever the device locale is.
            try {
                try {
                    // Rounds each value to two decimals, for example 3.14159 becomes 3.14. A line
                    // that fails to parse ends the parse without reporting; the buffer is kept
                    // until the next request.
                    float value = Float.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Float.valueOf(array[i])));
                    powerList.add(value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

        }
        // Values are reported only when there are at least 20 lines: array[18] becomes value and
        // array[19] becomes time. With 18 or 19 lines nothing is reported and the buffer is kept.
        if (array.length >= 20) {
            try {
                getPowerValueListener.getPowerValue(powerList, Float.valueOf(array[18]), Float.valueOf(array[19]));
                dataValue.delete(0, dataValue.length());
            } catch (Exception e) {
                e.printStackTrace();
                // If either trailing number fails to parse, the 18 values are still reported, with
                // 0 for both.
                getPowerValueListener.getPowerValue(powerList, 0, 0);
                dataValue.delete(0, dataValue.length());
            }
        }

    }

    /**
     * 设置波长
     *
     * @param length
     */
    public void setWaveLength( String length , GetPowerWaveLengthListener getHistoryLengthListener) {
        // The listener is the parameter, not the field, and every reply piece is forwarded as text
        // without buffering.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands("at set wav",length), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    getHistoryLengthListener.getWaveLength(new String(data));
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
     * getWaveLength receives raw text: the remainder from getPowerWaveLength, or each reply piece
     * from setWaveLength.
     */
    public interface GetPowerWaveLengthListener {
        void getWaveLength(String string);

        void onFail();

        void bluetoothDisconnect();
    }

    /**
     * getPowerValue receives 18 values rounded to two decimals, plus the two numbers that follow
     * them.
     */
    public interface GetPowerValueListener {
        void getPowerValue(List<Float> list, float value, float time);

        void onFail();

        void bluetoothDisconnect();
    }

    /**
     * The field is read when the parse runs, so replacing the listener also affects a parse
     * already scheduled.
     */
    public void setPowerWareLengthListener(GetPowerWaveLengthListener getPowerWaveLengthListener) {
        this.getPowerWaveLengthListener = getPowerWaveLengthListener;
    }

    public void setPowerValueListener(GetPowerValueListener getPowerValueListener) {
        this.getPowerValueListener = getPowerValueListener;
    }

    /**
     * Leaves the buffer, the listeners and any pending delayed parse in place.
     */
    @Override
    public void close() {

    }
}
