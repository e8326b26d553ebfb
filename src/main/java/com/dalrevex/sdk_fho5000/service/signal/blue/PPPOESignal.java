/*
 * Builds the PPPoE start command; user a and password b give "<value>,USER:a,PASSWD:b", with both
 * values inserted as given.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class PPPOESignal extends BlueBaseSignal {
    private String user;
    private String password;

    public PPPOESignal(String user,String password){
        this.user = user;
        this.password = password;
    }

    @Override
    public String getSignal() {
        return CmdMessage.MSG_PPPOE_START_H5.getValue()+",USER:"+user+",PASSWD:"+password;
    }
}
