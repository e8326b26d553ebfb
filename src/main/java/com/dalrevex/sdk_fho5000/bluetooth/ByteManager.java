/*
 * Turns chunks of bytes received from the device into reply objects. putData appends each chunk as
 * text to one shared buffer, and each paseData call cuts at most one frame from the front of that
 * buffer and returns its reply, or null when no whole frame is there yet. A frame runs from "CMD:"
 * through the terminator string from StringUtils.getProperty(), and its numeric command code picks
 * a reply class from replyTable; that class is created reflectively and given the whole frame
 * text. Text containing "MCU" is handled instead as a device version report. Both buffer methods
 * lock the shared instance from getByteManager, so appending and parsing never interleave.
 */
package com.dalrevex.sdk_fho5000.bluetooth;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;
import com.dalrevex.sdk_fho5000.service.replys.IReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;
import com.dalrevex.sdk_fho5000.service.replys.blue.CheckoutUsbDriveReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.DHCPReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.FailReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetCurrentSpeedReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetIpReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetModeReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetPPPOEIpReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetSpeedAddressReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetVersionReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptDHCPReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptGetSpeedAddressReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptPPPOEReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptSpeedReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptUploadReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptWifiReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.LanTestReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.PPPOEReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.ScanWifiReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StartWireSharkReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StopLanTestReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StopWireSharkReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.SwitchModeReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.UnKnowReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.UpgradeReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.UploadResultAddressReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiConnectReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiDHCPReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiDissconnectReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiInitReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiIpconfigReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiIwconfigReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.AddWanConfigInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.DeleteWanConfigInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetDeviceInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetDhcpInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetIfConfigReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetItmsInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetLoIdInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetPingReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetPonIdReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetPonTypeReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetRemoteConfigInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetRouteReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetTraceRouteReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.SetLoIdInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.StartIfConfigReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.StartPingReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.StartTraceRouteReply;
import com.dalrevex.sdk_fho5000.service.replys.news.NewGetWanConfigInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.news.NewGetWanStatusReply;
import com.dalrevex.sdk_fho5000.service.replys.news.NewGetXPonInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.version.DeviceVersionReply;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

import java.util.Hashtable;

public class ByteManager {
    /**
     * Holds decoded text not yet consumed; a frame may arrive split across several putData calls,
     * so leftovers stay here until a later paseData completes them.
     */
    private StringBuilder stringBuilder;
    /**
     * Scratch positions set during one paseData call; they carry no meaning between calls.
     */
    private int cmdIndex;
    private int propertyIndex;
    private static final String cmd = "CMD:";
    /**
     * Length of the terminator, read once here; the cut points in paseData assume getProperty
     * returns a string of this same length on every later call.
     */
    private int propertyLength;
    /**
     * volatile so a thread that sees a non-null value in getByteManager without locking also sees
     * the fully constructed object.
     */
    private static volatile ByteManager byteManager;
    /**
     * Maps each command code to the reply class built for it; a code with no entry gives a
     * FailReply in parse.
     */
    private Hashtable<Integer, Class<? extends BlueReplyBase>> replyTable = new Hashtable<>();

    public ByteManager() {
        stringBuilder = new StringBuilder();
        propertyLength = StringUtils.getProperty().length();
        replyTable.put(CmdMessage.MSG_BASE.getValue(), UnKnowReply.class);
        replyTable.put(CmdMessage.MSG_DHCP_START_H5.getValue(), DHCPReply.class);
        replyTable.put(CmdMessage.MSG_HTTP_SPEEDTEST_START_H5.getValue(), GetCurrentSpeedReply.class);
        replyTable.put(CmdMessage.MSG_SPEEDTESTADDR_GET_H5.getValue(), GetSpeedAddressReply.class);
        replyTable.put(CmdMessage.MSG_INTERRUPT_H5.getValue(), InterruptReply.class);
        replyTable.put(CmdMessage.MSG_HTTP_SPEEDTEST_STOP_H5.getValue(), InterruptSpeedReply.class);
        replyTable.put(CmdMessage.MSG_DHCP_GET_H5.getValue(), GetIpReply.class);
        replyTable.put(CmdMessage.MSG_DHCP_STOP_H5.getValue(), InterruptDHCPReply.class);
        replyTable.put(CmdMessage.MSG_UPLOAD_RESULT_H5.getValue(), UploadResultAddressReply.class);
        replyTable.put(CmdMessage.MSG_SPEEDTESTADDR_STOP_H5.getValue(), InterruptGetSpeedAddressReply.class);
        replyTable.put(CmdMessage.MSG_PPPOE_START_H5.getValue(), PPPOEReply.class);
        replyTable.put(CmdMessage.MSG_PPPOE_GET_H5.getValue(), GetPPPOEIpReply.class);
        replyTable.put(CmdMessage.MSG_PPPOE_STOP_H5.getValue(), InterruptPPPOEReply.class);
        replyTable.put(CmdMessage.MSG_STOP_UPLOAD_RESULT_H5.getValue(), InterruptUploadReply.class);
        replyTable.put(CmdMessage.MSG_LINUX_COMMAND_SET.getValue(), LanTestReply.class);
        replyTable.put(CmdMessage.MSG_LINUX_COMMAND_STOP.getValue(), StopLanTestReply.class);
        replyTable.put(CmdMessage.MSG_WIFI_SCAN_GET_H5.getValue(), ScanWifiReply.class);
        replyTable.put(CmdMessage.MSG_WIFI_DHCPC_H5.getValue(), WifiDHCPReply.class);
        replyTable.put(CmdMessage.MSG_WIFI_CONNECT_H5.getValue(), WifiConnectReply.class);
        replyTable.put(CmdMessage.MSG_WIFI_IWCONFIG_H5.getValue(), WifiIwconfigReply.class);
        replyTable.put(CmdMessage.MSG_WIFI_IPCONFIG_H5.getValue(), WifiIpconfigReply.class);
        replyTable.put(CmdMessage.MSG_WIFI_INIT_H5.getValue(), WifiInitReply.class);
        // Two codes may share one reply class, as the disconnect and escape Wi-Fi codes do here.
        replyTable.put(CmdMessage.MSG_WIFI_DISCONNECT_H5.getValue(), WifiDissconnectReply.class);
        replyTable.put(CmdMessage.MSG_WIFI_ESC_H5.getValue(), WifiDissconnectReply.class);
        replyTable.put(CmdMessage.MSG_WIFI_SCAN_STOP_H5.getValue(), InterruptWifiReply.class);
        replyTable.put(CmdMessage.MSG_USB_STATUS_GET_H5.getValue(), CheckoutUsbDriveReply.class);
        replyTable.put(CmdMessage.MSG_TCPDUMP_H5.getValue(), StartWireSharkReply.class);
        replyTable.put(CmdMessage.MSG_TCPDUMP_STOP_H5.getValue(), StopWireSharkReply.class);
        replyTable.put(CmdMessage.MSG_SFWARE_UPDATE_H5.getValue(), UpgradeReply.class);
        replyTable.put(CmdMessage.MSG_SWITCH_MODE_H5.getValue(), SwitchModeReply.class);
        replyTable.put(CmdMessage.MSG_GET_MODE_H5.getValue(), GetModeReply.class);
        replyTable.put(CmdMessage.MSG_VERSIONINFO_REPORT_H5.getValue(), GetVersionReply.class);
        replyTable.put(CmdMessage.MSG_DEVICE_INFO_GET.getValue(), GetDeviceInfoReply.class);
        replyTable.put(CmdMessage.MSG_WAN_STATUS_GET.getValue(), NewGetWanStatusReply.class);
        replyTable.put(CmdMessage.MSG_PON_TYPE_GET.getValue(), GetPonTypeReply.class);
        replyTable.put(CmdMessage.MSG_PON_INFO_GET.getValue(), NewGetXPonInfoReply.class);
        replyTable.put(CmdMessage.MSG_REMOTE_INFO_GET.getValue(), GetRemoteConfigInfoReply.class);
        replyTable.put(CmdMessage.MSG_GET_PON_ID.getValue(), GetPonIdReply.class);
        replyTable.put(CmdMessage.MSG_LOID_GET.getValue(), GetLoIdInfoReply.class);
        replyTable.put(CmdMessage.MSG_LOID_SET.getValue(), SetLoIdInfoReply.class);
        replyTable.put(CmdMessage.MSG_WAN_INFO_GET.getValue(), NewGetWanConfigInfoReply.class);
        replyTable.put(CmdMessage.MSG_WAN_DELETE.getValue(), DeleteWanConfigInfoReply.class);
        replyTable.put(CmdMessage.MSG_WAN_ADD.getValue(), AddWanConfigInfoReply.class);
        replyTable.put(CmdMessage.MSG_TR069_INFO_GET.getValue(), GetItmsInfoReply.class);
        replyTable.put(CmdMessage.MSG_LAN_INFO_GET.getValue(), GetDhcpInfoReply.class);
        replyTable.put(CmdMessage.MSG_PING.getValue(), StartPingReply.class);
        replyTable.put(CmdMessage.MSG_PING_GET.getValue(), GetPingReply.class);
        replyTable.put(CmdMessage.MSG_ROUTE_GET.getValue(), GetRouteReply.class);
        replyTable.put(CmdMessage.MSG_TRACEROUTE.getValue(), StartTraceRouteReply.class);
        replyTable.put(CmdMessage.MSG_TRACEROUTE_GET.getValue(), GetTraceRouteReply.class);
        replyTable.put(CmdMessage.MSG_IFCONFIG.getValue(), StartIfConfigReply.class);
        replyTable.put(CmdMessage.MSG_IFCONFIG_GET.getValue(), GetIfConfigReply.class);
    }

    /**
     * Locks on the class so only one thread creates the instance; the second null check covers a
     * thread that waited while another one created it.
     */
    private static synchronized void syncInit() {
        if (byteManager == null) {
            byteManager = new ByteManager();
        }
    }

    /**
     * Once the instance exists, the volatile read alone returns it and no lock is taken.
     */
    public static ByteManager getByteManager() {
        if (byteManager == null) {
            syncInit();
        }
        return byteManager;
    }

    /**
     * Only appends text; nothing is parsed here, so callers follow with paseData to drain frames.
     */
    public synchronized void putData(byte[] buffer) {
        stringBuilder.append(StringUtils.bytesToString(buffer));
    }

    /**
     * Returns at most one reply per call, and null both when more data is needed and after
     * discarding text with no "CMD:", so a caller wanting every buffered frame keeps calling until
     * null.
     */
    public synchronized IReply paseData() {
        // Checked before any framing: "MCU" anywhere in the buffer, even inside a pending frame,
        // makes the whole buffer one DeviceVersionReply and empties it, dropping any partial
        // frame.
        if (stringBuilder.indexOf("MCU") >= 0) {
            DeviceVersionReply deviceVersionReply = new DeviceVersionReply();
            deviceVersionReply.initData(stringBuilder.toString());
            clear();
            return deviceVersionReply;
        }
        // Shorter than "CMD:" itself, so no frame can be present yet; the text is kept for the
        // next call.
        if (stringBuilder.length() < 4) {
            return null;
        }
        // With no "CMD:" at all the text can never form a frame, so it is discarded, except for a
        // trailing part that may be the start of a "CMD:" split across two chunks.
        if (stringBuilder.indexOf(cmd) == -1) {
            // Example: a buffer ending in "xxCM" starts with keep 3; "xCM" is not a prefix of
            // "CMD:", so keep drops to 2, "CM" is, and only "CM" survives for the next chunk
            // "D:..." to complete.
            int keep = cmd.length() - 1;
            while (keep > 0 && !cmd.startsWith(stringBuilder.substring(stringBuilder.length() - keep))) {
                keep--;
            }
            stringBuilder.delete(0, stringBuilder.length() - keep);
            return null;
        }
        // Both searches take the first occurrence, so each call handles the oldest frame in the
        // buffer.
        propertyIndex = stringBuilder.indexOf(StringUtils.getProperty());
        cmdIndex = stringBuilder.indexOf(cmd);
        // No terminator yet means the frame is still arriving, so the buffer is left intact for
        // the next call.
        if (propertyIndex == -1) {
            LogcatUtil.e(">>>>>>没有结束位");
            return null;
        }
        if (cmdIndex == -1) {
            stringBuilder.delete(0, propertyIndex);
            return null;
        }
        // A terminator before the first "CMD:" ends a fragment whose start was lost; everything
        // through that terminator is dropped and reported as a format error, and the next call
        // moves on to the following frame.
        if (cmdIndex > propertyIndex) {
            stringBuilder.delete(0, propertyIndex + propertyLength);
            return new FailReply("数据格式错误");
        }
        // The frame keeps both "CMD:" and the terminator, and any text before "CMD:" is deleted
        // with it. Example, with T as the terminator: buffer "zzCMD:7,aTCMD:8" gives frame
        // "CMD:7,aT" and leaves "CMD:8" buffered.
        String tmp = stringBuilder.substring(cmdIndex, propertyIndex + propertyLength);
        LogcatUtil.e(">>>>>>" + tmp);
        stringBuilder.delete(0, propertyIndex + propertyLength);
        return parse(new Frame(tmp));
    }

    /**
     * Looks up the frame's code and builds the reply through its no-argument constructor; a
     * missing entry or a failed construction becomes a FailReply rather than an exception, and the
     * reply then parses the full frame text itself in initData.
     */
    private IReply parse(Frame frame) {
        Class<? extends BlueReplyBase> clazz = replyTable.get(frame.getCMD());
        if (clazz == null) {
            LogcatUtil.d("找不到对应的类" + frame.toString());
            return new FailReply("找不到相应的类，数据类型为" + frame.data);
        }
        IReply reply = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; if it throws, reply
            // stays null and the check below reports it.
            reply = (IReply) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (reply == null) {
            return new FailReply("初始化失败");
        }
        reply.initData(frame.data);
        return reply;
    }

    private void clear() {
        stringBuilder.delete(0, stringBuilder.length());
    }

    /**
     * Extracts the command code from one frame's text; data is kept whole for the reply's
     * initData.
     */
    private class Frame {
        private String data;
        private String tmpCmd;

        public Frame(String data) {
            this.data = data;
            // When several comma-separated pieces contain "CMD:", the last one wins because each
            // match overwrites tmpCmd.
            String[] tmps = data.split(",");
            for (String tmp : tmps) {
                if (!TextUtils.isEmpty(tmp)) {
                    if (tmp.contains(cmd)) {
                        tmpCmd = tmp;
                    }
                }
            }
        }

        public int getCMD() {
            if (TextUtils.isEmpty(tmpCmd)) {
                return -1;
            } else {
                // Takes everything after the first colon. Example: piece "CMD:23" gives 23, while
                // "CMD:23x" fails parseInt and gives -1, as does a frame with no such piece; -1 is
                // then looked up in replyTable like any other code.
                String cmd = tmpCmd.substring(tmpCmd.indexOf(":") + 1);
                try {
                    return Integer.parseInt(cmd);
                } catch (Exception e) {
                    return -1;
                }
            }
        }

        @Override
        public String toString() {
            // Calls getCMD, so logging a frame parses its code again.
            return "Frame{" +
                    "data='" + data + '\'' +
                    ", cmd='" + tmpCmd + '\'' +
                    ", getCMD='" + getCMD() + '\'' +
                    '}';
        }
    }
}
