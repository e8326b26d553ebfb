/*
 * Rebuilds binary frames from raw bytes: putData queues every byte, and each paseData call checks
 * the header at the front of the queue, waits until a whole frame is queued, removes it, checks
 * its two-byte CRC and returns a reply, a FailReply or null. Byte 0 must be 48 and byte 1 must be
 * 1, bytes 2 and 3 are an operation type and a message type checked against Command, bytes 4 and 7
 * number the part, and the length sits at bytes 5–6 or at byte 8. A bad header costs a few bytes
 * so the next call searches for a new start.
 */
package com.dalrevex.sdk_fho5000.bluetooth;

import cn.wandersnail.commons.util.StringUtils;

import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;
import com.dalrevex.sdk_fho5000.service.replys.blue.FailReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.Command;
import com.dalrevex.sdk_fho5000.service.replys.otdr.GetOtdrCalulationResultDataReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.GetOtdrResultRawDataReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.SetOtdrOnOffReply;
import com.dalrevex.sdk_fho5000.util.CrcUtil;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.util.Hashtable;
import java.util.LinkedList;

public class ByteManager2 {
    private LinkedList<Byte> bytesQueue = new LinkedList<>();
    private static ByteManager2 byteManager;
    /**
     * Keyed by message type (byte 3); only three types have a reply class, so other types that
     * pass Command's check still end in a FailReply.
     */
    private Hashtable<Byte, Class<? extends BlueReplyBase>> replyTable = new Hashtable<>();

    private static synchronized void syncInit() {
        if (byteManager == null) {
            byteManager = new ByteManager2();
        }
    }

    public static ByteManager2 getByteManager() {
        if (byteManager == null) {
            syncInit();
        }
        return byteManager;
    }

    public ByteManager2() {
        replyTable.put(Command.setOtdrOnOFFResponse, SetOtdrOnOffReply.class);
        replyTable.put(Command.getOtdrResultRawDataResponse, GetOtdrResultRawDataReply.class);
        replyTable.put(Command.getOtdrCalulationResultDataResponse, GetOtdrCalulationResultDataReply.class);
    }


    public synchronized void putData(byte[] buffer) {
        for (byte b : buffer) {
            bytesQueue.add(b);
        }
    }

    /**
     * Synchronized, like putData and paseData.
     */
    public synchronized void clearData() {
        // Also drops any partial frame, so the next paseData starts from whatever arrives
        // afterwards.
        bytesQueue.clear();
    }

    public synchronized BlueReplyBase paseData() {
        if (bytesQueue.size() == 0) {
            return null;
        }
        // Fewer than 9 bytes cannot hold the header, so nothing is consumed and the call waits for
        // more data.
        if (bytesQueue.size() < 9) {
            byte[] reserveArray = new byte[bytesQueue.size()];
            for (int i = 0; i < bytesQueue.size(); i++) {
                reserveArray[i] = bytesQueue.get(i);
            }
            return null;
        }
        // Resynchronizes on the first byte equal to 48 and drops the bytes before it; if no 48 is
        // queued, nothing is dropped and the same bytes are scanned again on the next call.
        if (bytesQueue.get(0) != 48) {
            int beginIndex = bytesQueue.indexOf((byte) 48);
            System.out.println(">>>>>>" + beginIndex);
            if (beginIndex == -1) {
                LogcatUtil.e(">>>>>>前导码1不对");
                return null;
            } else {
                for (int i = 0; i < beginIndex; i++) {
                    bytesQueue.poll();
                }
                if (bytesQueue.size() < 9) {
                    return null;
                }
            }
        }
        // Each header check below drops as many bytes as it has examined (2, 3 or 4), so the next
        // call searches again past the rejected start byte.
        if (bytesQueue.get(1) != 1) {
            bytesQueue.poll();
            bytesQueue.poll();
            LogcatUtil.e(">>>>>>前导码2不对");
            return new FailReply("前导码2不对");
        }
        byte operationType = bytesQueue.get(2);
        if (!Command.operationTypeContains(operationType)) {
            for (int i = 0; i < 3; i++) {
                bytesQueue.poll();
            }
            LogcatUtil.e(">>>>>>操作类型不对");
            return new FailReply("操作类型不对");
        }
        byte messageType = bytesQueue.get(3);
        if (!Command.messageTypeContains(messageType)) {
            for (int i = 0; i < 4; i++) {
                bytesQueue.poll();
            }
            LogcatUtil.e(">>>>>>消息类型不对");
            return new FailReply("消息类型不对");
        }

        // Part number and part count for multi-part responses; they are copied onto raw-data
        // replies below.
        byte index = bytesQueue.get(4);
        byte total = bytesQueue.get(7);

        short dataLength;

        // message types above 23 carry a two-byte length at bytes 5 and 6
        if ((messageType & 0xFF) > 23) {
            // Example: bytes 0x01 and 0x2C give 300. A value of 0x8000 or more wraps negative in
            // the short and is then rejected as too short.
            dataLength = (short) (((bytesQueue.get(5) & 0x00ff) << 8) | (bytesQueue.get(6) & 0x00ff));
        } else {
            dataLength = (short) (bytesQueue.get(8) & 0x00ff);
        }

        // The length counts every byte before the CRC, header included; below 10 the whole 9-byte
        // header is dropped with no reply.
        if (dataLength < 10) {
            LogcatUtil.d("数据长度不对：" + dataLength);
            for (int i = 0; i < 9; i++) {
                bytesQueue.poll();
            }
            return null;
        } else {
            LogcatUtil.d("数据长度：" + dataLength);
        }

        // Nothing is removed until all dataLength bytes plus the two CRC bytes are queued, so a
        // partial frame waits intact.
        if (bytesQueue.size() < dataLength + 2) {
            LogcatUtil.d("数据长度不够。。。" + bytesQueue.size());
            return null;
        }

        byte[] result = new byte[dataLength + 2];

        for (int i = 0; i < result.length; i++) {
            result[i] = bytesQueue.poll();
        }

        // By this point the frame is already off the queue, so a CRC mismatch discards it; the
        // value from CrcUtil is compared high byte first with the two trailing bytes.
        int crc = CrcUtil.CRC16_Table(result, dataLength);

        byte crcHight = (byte) (crc >> 8);
        byte crcLow = (byte) (crc);

        if (result[result.length - 2] == crcHight && result[result.length - 1] == crcLow) {
            Class<? extends BlueReplyBase> clazz = replyTable.get(result[3]);
            BlueReplyBase replyBase = null;
            if (clazz == null) {
                LogcatUtil.d("找不到相应的类，数据类型为：" + replyTable.get(result[3]));
                return new FailReply("找不到相应的类，数据类型为" + replyTable.get(result[3]));
            }
            try {
                replyBase = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (replyBase == null) {
                LogcatUtil.d("初始化失败");
                return new FailReply("初始化失败");
            }
            // The payload runs from byte 8 up to the CRC. Example: dataLength 20 gives a 22-byte
            // frame, and bytes 8 to 19, twelve in all, go to the reply.
            byte[] dataBuffer = new byte[result.length - 10];
            System.arraycopy(result, 8, dataBuffer, 0, dataBuffer.length);
            replyBase.paseData(dataBuffer);
            // index and total are stored unsigned, 0 to 255, after the reply has parsed its
            // payload.
            if (replyBase instanceof GetOtdrResultRawDataReply) {
                ((GetOtdrResultRawDataReply) replyBase).index = index & 0xff;
                ((GetOtdrResultRawDataReply) replyBase).total = total & 0xff;
            }
            LogcatUtil.d("返回对象：" + dataBuffer.length);
            return replyBase;
        } else {
            LogcatUtil.e("CRC data =>> " + StringUtils.toHex(result));
            FailReply failReply = new FailReply("CRC数据校验失败");
            LogcatUtil.e(">>>>>>CRC数据校验失败");
            return failReply;
        }
    }


    /**
     * Writes each byte as two lowercase hex digits, padding values below 16 with a zero, so {0x0A,
     * 0xFF} gives "0aff"; null or empty input returns null.
     */
    public String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
