/*
 * Holds a LOID set-result listener on top of BaseOperation. close defers entirely to the base
 * class, and setLoid has an empty body.
 */
package com.dalrevex.sdk;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.pojo.onutest.LoIdInfo;

public class LoidSettingOperation extends BaseOperation {
    private LoidSetListener loidSetListener;

    public interface LoidSetListener {
        void setResult(boolean b);
    }

    public void setSetLoidListener(LoidSetListener setLoidListener) {
        this.loidSetListener = setLoidListener;
    }

    @Override
    public void close() {
        super.close();
    }

    public void setLoid(LoIdInfo loIdInfo) {

    }
}
