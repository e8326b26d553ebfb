/*
 * Builds the upload-result request from the CmdMessage value, followed by a DATA field and an
 * ADDRESS field, both passed to the constructor.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class UploadResultAddressSignal extends BlueBaseSignal {
    private String address;
    private String data;

    public UploadResultAddressSignal(String address, String data) {
        this.address = address;
        this.data = data;
    }

    @Override
    public String getSignal() {
        // A null or empty address gives an empty ADDRESS field. A null data is concatenated as the
        // text "null". For example, data "x" and address null give "<value>,DATA:x,ADDRESS:".
        return CmdMessage.MSG_UPLOAD_RESULT_H5.getValue() + ",DATA:" + data + ",ADDRESS:" + (TextUtils.isEmpty(address) ? "" : address);
    }


    @Override
    public String toString() {
        return "UploadResultAddressSignal{" +
                "address='" + address + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
