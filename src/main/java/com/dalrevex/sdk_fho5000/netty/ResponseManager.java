/*
 * Turns one received text line into a reply object. Lines without a CMD or EXT header, or with
 * certain listed markers, go to ResponseStringReply. The others are keyed by the header's type and
 * number, looked up in cmdReplyClasses or extReplyClasses, instantiated by reflection and filled
 * with initData.
 */
package com.dalrevex.sdk_fho5000.netty;

import android.util.Log;

import com.dalrevex.sdk_fho5000.service.replys.IReply;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.util.Hashtable;

/*
 * 返回数据管理器
 */
public class ResponseManager {

    private static final String TAG = "ResponseManager";
    private Hashtable<Integer, Class<? extends IReply>> cmdReplyClasses = new Hashtable<>();
    private Hashtable<Integer, Class<? extends IReply>> extReplyClasses = new Hashtable<>();


    /**
     * Synchronized so one line is parsed at a time. Example: "CMD:12,INFO:0" gives head "CMD:12",
     * type "CMD", num 12, and a lookup of key 12 in cmdReplyClasses.
     */
    public synchronized IReply putData(String data) {
        if(!data.contains(":")||(!data.contains("CMD")&&!data.contains("EXT"))||data.contains("CMD:64,INFO:0")||data.contains("CMD:64,INFO:4")
                ||data.contains("CMD:62,INFO:0")||data.contains("Cell")||data.contains("CMD:66")
                ||data.contains("CMD:49")||data.contains("CMD:27")||data.contains("PPP session is")||data.contains("pppoe.sh test test eth0")
                ||data.contains("PPP session is")){
            return ResponseStringReply.getResponseStringReply().parseString(data);
        }
        String[] buff;
        if (!data.contains(",")) {
            buff = new String[]{data};
        } else {
            buff = data.split(",");
        }
        if (buff == null || buff.length == 0) {
            LogcatUtil.e("接收数据异常");
            return null;
        }

        String head = buff[0];
        String[] bufs = head.split(":");

        String type = bufs[0];
        int num = 0;
        try {
            // A missing or non-numeric number leaves num at 0, so key 0 is looked up.
            num = Integer.parseInt(bufs[1]);
        } catch (Exception e) {
            LogcatUtil.e("转换错误，转换出错的数据是：" + data);
        }

        Class<? extends IReply> replyClass = null;
        if (type.equals("CMD")) {
            replyClass = cmdReplyClasses.get(num);
        } else if (type.equals("EXT")) {
            replyClass = extReplyClasses.get(num);
        }

        // An unknown type or unregistered number logs the raw line and returns null.
        if (replyClass == null) {
            Log.e(TAG, data);
            return null;
        }
        IReply iReply = null;
        try {
            // The reply class needs an accessible no-argument constructor; any failure here or in
            // initData returns null.
            iReply = replyClass.newInstance();
            iReply.initData(data);
        } catch (Exception e) {
            e.printStackTrace();
            LogcatUtil.i("异常" + e);
            return null;
        }
        return iReply;
    }
}
