/*
 * Selects a connection type by sending "CMD:" plus the enum's string code; for example, TYPE_H5
 * gives "CMD:h5".
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

/**
 * 切换模式
 */
public class SwitchTypeSignal extends BlueBaseSignal {
    public enum Type{
        TYPE_9607("9607"),
        TYPE_H5("h5"),
        TYPE_BLUETOOTH("bluetooth");

        private String type;
        Type(String type){
            this.type = type;
        }
    }

    public Type type;

    public SwitchTypeSignal(Type type){
        this.type = type;
    }
    @Override
    public String getSignal() {
        // A null type is replaced by TYPE_9607 and stored in the field, so this call and later
        // calls send "CMD:9607".
        if (type==null){
            type = Type.TYPE_9607;
        }
        return "CMD:"+type.type;
    }
}
