/*
 * Parses a byte array holding an OTDR trace file into a CSorFileBase tree of nested value classes,
 * one per block type. parseSorFile first reads the Map block at offset zero, which lists each
 * following block's id, revision and size. It then checks that these sizes add up to the array
 * length, and returns null if either step fails. Next it walks the listed blocks in order with a
 * running byte offset: a known id goes to a reader that decodes its fields and returns the offset
 * just past them, while an unknown id is skipped by its declared size. Multi-byte numbers are
 * little-endian; text fields are fixed-width or zero-terminated.
 */
package com.dalrevex.sdk_fho5000.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private, so callers reach the one instance through getInstance, and every
 * parse shares its two fields.
 */
public class SORFileUtils {

    /**
     * Replaced by readMap on each parse, then read by checkSize and by the block loop in
     * parseSorFile, so readMap has to run first.
     */
    private MapBlock mapBlock = new MapBlock();
    /**
     * Result under construction; each block reader stores its decoded block in the matching field
     * here.
     */
    private CSorFileBase cSorFileBase = new CSorFileBase();

    private SORFileUtils() {

    }

    private static SORFileUtils sorFileUtils;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * mapBlock and cSorFileBase fields persist from one parse to the next.
     */
    public static SORFileUtils getInstance() {

        if (sorFileUtils == null) {
            sorFileUtils = new SORFileUtils();
        }
        return sorFileUtils;
    }

    /**
     * 解析sor文件
     */
    public CSorFileBase parseSorFile(byte[] bytes) {
        // a new result each time: a caller may still hold the one of an earlier file
        cSorFileBase = new CSorFileBase();
        // Fails when the array is null or empty, or does not start with the Map header.
        if (!readMap(bytes)) {
            return null;
        }
        // Rejects any file whose length differs from the sum of the block sizes listed in the map,
        // even by one byte.
        if (!checkSize(bytes.length)) {
            return null;
        }
        // The Map block's own size is where the first listed block starts, e.g. a 60-byte map puts
        // the first block at offset 60.
        int location = mapBlock.blockInfo.size;
        // blockCount includes the Map block itself, so the list holds blockCount - 1 entries. Each
        // reader must consume exactly its block's bytes, because the next block starts wherever
        // the previous reader stopped.
        for (int i = 0; i < mapBlock.blockCount - 1; i++) {
            BlockInfo block = mapBlock.vBlockInfo.get(i);
            if (block.id.equals("GenParams")) {
                location = readGeneralParas(bytes, location);
            } else if (block.id.equals("SupParams")) {
                location = readSuppliersParas(bytes, location);
            } else if (block.id.equals("FxdParams")) {
                location = readFixedParas(bytes, location);
            } else if (block.id.equals("KeyEvents")) {
                location = readKeyEvents(bytes, location);
            } else if (block.id.equals("LnkParams")) {
                location = readLinkParas(bytes, location);
            } else if (block.id.equals("DataPts")) {//数据块
                location = readDataPts(bytes, location);
            } else if (block.id.equals("Cksum") || block.id.equals("CKsum")) {//校验和
                location = readCKsum(bytes, location);
            } else if (block.id.equals("EventRL")) {//事件距离列表
                location = readEventRL(bytes, location);
            } else if (block.id.equals("GwParams")) {//光威扩展块
                location = readGwParam(bytes, location);
            } else {
                // Unknown blocks are skipped by their declared size without being decoded, and
                // their result field stays null.
                location += block.size;
            }
        }
        return cSorFileBase;
    }

    /**
     * 解析EventRL事件距离列表
     */
    private int readEventRL(byte[] bytes, int location) {
        EventRL eventRL = new EventRL();
        eventRL.id = "EventRL";
        // Skips the zero-terminated id "EventRL", 7 characters plus the terminator.
        location += 8;
        // A 4-byte count followed by that many 4-byte values, so the block body after the id is 4
        // + 4 * number bytes.
        eventRL.number = bytesToInt(bytes, location, 4);
        location += 4;
        int[] rl = new int[eventRL.number];
        for (int i = 0; i < eventRL.number; i++) {
            rl[i] = bytesToInt(bytes, location, 4);
            location += 4;
        }
        eventRL.RL = rl;
        cSorFileBase.eventRL = eventRL;
        return location;
    }

    /**
     * 解析校验和
     */
    private int readCKsum(byte[] bytes, int location) {
        Checksum checksum = new Checksum();
        checksum.id = "Cksum";
        // Skips "Cksum" plus its terminator; the checksum is the block's only field, 2 bytes long.
        location += 6;
        checksum.checksum = bytesToInt(bytes, location, 2);
        location += 2;
        cSorFileBase.checksum = checksum;
        return location;
    }

    /**
     * 解析GwParam光威扩展块
     */
    private int readGwParam(byte[] bytes, int location) {
        BrareroParas brareroParas = new BrareroParas();
        brareroParas.id = "GwParams";
        // Skips "GwParams" plus its terminator, 9 bytes.
        location += 9;
        // Each field is read unsigned and then cast to short, so stored bytes FF FF give 65535
        // from bytesToInt and -1 after the cast.
        brareroParas.innerLen = (short) bytesToInt(bytes, location, 2);
        location += 2;
        brareroParas.attVal = (short) bytesToInt(bytes, location, 2);
        location += 2;
        brareroParas.satVal = (short) bytesToInt(bytes, location, 2);
        location += 2;
        brareroParas.attRef = (short) bytesToInt(bytes, location, 2);
        location += 2;
        cSorFileBase.brareroParas = brareroParas;
        return location;
    }

    /**
     * 解析数据块
     */
    private int readDataPts(byte[] bytes, int location) {
        DataPoints dataPoints = new DataPoints();
        dataPoints.id = "DataPts";
        // Skips "DataPts" plus its terminator, 8 bytes.
        location += 8;
        dataPoints.dataPointNum = bytesToInt(bytes, location, 4);
        location += 4;
        // Points come in groups, each sharing one scale factor; this 2-byte value is the number of
        // groups.
        int totalScaleFactors = dataPoints.totalScaleFactors = bytesToInt(bytes, location, 2);
        location += 2;

        List<DataUseScaleFactor> list = new ArrayList<>();
        for (int i = 0; i < totalScaleFactors; i++) {
            DataUseScaleFactor factor = new DataUseScaleFactor();
            // Each group is a 4-byte point count, a 2-byte scale factor, then count 2-byte points,
            // so a group of 3 points takes 4 + 2 + 6 = 12 bytes.
            int count = factor.count = bytesToInt(bytes, location, 4);
            location += 4;
            factor.scaleFactor = bytesToInt(bytes, location, 2);
            location += 2;

            // The same raw point bytes are also kept as text, decoded with the platform's default
            // charset.
            factor.vData = bytesToString(bytes, location, 2 * count);
            int[] points = new int[count];
            for (int j = 0; j < count; j++) {
                // Points are addressed relative to location without moving it; the offset moves
                // once, past all of them, after the loop.
                points[j] = bytesToInt(bytes, location + j * 2, 2);
            }
            location += 2 * count;
            factor.vPoint = points;
            list.add(factor);
        }
        dataPoints.vAllData = list;
        cSorFileBase.dataPoints = dataPoints;
        return location;
    }

    /**
     * 解析链路参数块
     */
    private int readLinkParas(byte[] bytes, int location) {
        LinkParas linkParas = new LinkParas();
        linkParas.id = "LnkParams";
        // Skips "LnkParams" plus its terminator, 10 bytes.
        location += 10;
        int totalLandmarks = linkParas.totalLandmarks = bytesToInt(bytes, location, 2);
        location += 2;
        List<Landmark> landmarks = new ArrayList<>();
        for (int i = 0; i < totalLandmarks; i++) {
            Landmark landMark = new Landmark();
            // Each landmark has 32 bytes of fixed fields followed by a zero-terminated comment, so
            // a landmark with an empty comment takes 33 bytes.
            landMark.num = bytesToInt(bytes, location, 2);
            location += 2;
            landMark.code = bytesToString(bytes, location, 2);
            location += 2;
            landMark.location = bytesToInt(bytes, location, 4);
            location += 4;
            landMark.relatedEventNum = bytesToInt(bytes, location, 2);
            location += 2;
            landMark.GPSLongitude = bytesToInt(bytes, location, 4);
            location += 4;
            landMark.GPSLatitude = bytesToInt(bytes, location, 4);
            location += 4;
            landMark.fiberCorrFactor = bytesToInt(bytes, location, 2);
            location += 2;
            landMark.sheathEntering = bytesToInt(bytes, location, 4);
            location += 4;
            landMark.sheathLeaving = bytesToInt(bytes, location, 4);
            location += 4;
            landMark.SLUnit = bytesToString(bytes, location, 2);
            location += 2;
            landMark.modeFieldDiameter = bytesToInt(bytes, location, 2);
            location += 2;
            landMark.comment = readString(bytes, location);
            // The comment is decoded one character per byte, so its length plus one covers the
            // text and its terminator.
            location += (landMark.comment.length() + 1);
            landmarks.add(landMark);
        }
        linkParas.vLandmark = landmarks;
        cSorFileBase.linkParas = linkParas;
        return location;
    }

    /**
     * 解析key event
     */
    private int readKeyEvents(byte[] bytes, int location) {
        KeyEvent keyEvent = new KeyEvent();
        keyEvent.id = "KeyEvents";
        // Skips "KeyEvents" plus its terminator, 10 bytes.
        location += 10;
        int keyEventNum = keyEvent.keyEventNum = bytesToInt(bytes, location, 2);
        location += 2;
        List<Event> events = new ArrayList<>();
        for (int i = 0; i < keyEventNum; i++) {
            Event event = new Event();
            // Each event has 42 bytes of fixed fields, including five 4-byte marker locations,
            // followed by a zero-terminated comment.
            event.eventNum = bytesToInt(bytes, location, 2);
            location += 2;
            event.propagationTime = bytesToInt(bytes, location, 4);
            location += 4;
            event.attenCoefficent = bytesToInt(bytes, location, 2);
            location += 2;
            // Event loss goes through bytesToShort so that it keeps its sign: stored bytes 38 FF
            // give 0xFF38, which is -200.
            event.eventLoss = bytesToShort(bytes, location, 2);
            location += 2;
            event.reflectance = bytesToInt(bytes, location, 4);
            location += 4;
            // Code and loss measurement are fixed-width text of 6 and 2 bytes, not
            // zero-terminated.
            event.code = bytesToString(bytes, location, 6);
            location += 6;
            event.lossMeasurement = bytesToString(bytes, location, 2);
            location += 2;
            for(int j = 0;j < 5;j++){
                event.markerLocations[j] = bytesToInt(bytes,location,4);
                location+=4;
            }
            event.comment = readString(bytes, location);
            location += (event.comment.length() + 1);
            events.add(event);
        }
        keyEvent.vEvent = events;
        // After the events come 22 bytes of totals for the whole span: end-to-end loss with its
        // two markers, then return loss with its two markers.
        keyEvent.eteLoss = bytesToInt(bytes, location, 4);
        location += 4;
        keyEvent.eteMarkerStart = bytesToInt(bytes, location, 4);
        location += 4;
        keyEvent.eteMarkerFinish = bytesToInt(bytes, location, 4);
        location += 4;
        keyEvent.returnLoss = bytesToInt(bytes, location, 2);
        location += 2;
        keyEvent.RLMarkerStart = bytesToInt(bytes, location, 4);
        location += 4;
        keyEvent.RLMarkerFinish = bytesToInt(bytes, location, 4);
        location += 4;
        cSorFileBase.keyEvent = keyEvent;
        return location;
    }

    /**
     * 解析固定参数体
     */
    private int readFixedParas(byte[] bytes, int location) {
        FixedParas fixedParas = new FixedParas();
        fixedParas.id = "FxdParams";
        // Skips "FxdParams" plus its terminator, 10 bytes.
        location += 10;
        fixedParas.timestamp = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.distanceUnit = bytesToString(bytes, location, 2);
        location += 2;
        fixedParas.actualWavelength = bytesToInt(bytes, location, 2);
        location += 2;
        fixedParas.acquisitionOffset = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.AODistance = bytesToInt(bytes, location, 4);
        location += 4;
        // With N pulse widths the block grows by 2 + 4 + 4 bytes per width, so it is 82 + 10N
        // bytes in all: 92 bytes when N is 1.
        fixedParas.pulseWidthNum = bytesToInt(bytes, location, 2);
        location += 2;
        int num = fixedParas.pulseWidthNum;
        // The three arrays are parallel and indexed by pulse width, and each is stored whole
        // before the next begins.
        int[] vPulseWidth = new int[fixedParas.pulseWidthNum];
        for (int i = 0; i < num; i++) {
            vPulseWidth[i] = bytesToInt(bytes, location, 2);
            location += 2;
        }
        fixedParas.vPulseWidth = vPulseWidth;
        int[] vDataSpacing = new int[num];
        for (int i = 0; i < num; i++) {
            vDataSpacing[i] = bytesToInt(bytes, location, 4);
            location += 4;
        }
        fixedParas.vDataSpacing = vDataSpacing;
        int[] vDataPointsEach = new int[num];
        for (int i = 0; i < num; i++) {
            vDataPointsEach[i] = bytesToInt(bytes, location, 4);
            location += 4;
        }
        fixedParas.vDataPointsEach = vDataPointsEach;
        fixedParas.groupIndex = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.backscatter = bytesToInt(bytes, location, 2);
        location += 2;
        fixedParas.avgNum = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.avgTime = bytesToInt(bytes, location, 2);
        location += 2;
        fixedParas.acquisitionRange = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.ARDistance = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.frontPanelOff = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.noiseFloorLevel = bytesToInt(bytes, location, 2);
        location += 2;
        fixedParas.noiseFloorFactor = bytesToInt(bytes, location, 2);
        location += 2;
        fixedParas.powerOff = bytesToInt(bytes, location, 2);
        location += 2;
        fixedParas.lossThreshold = bytesToInt(bytes, location, 2);
        location += 2;
        fixedParas.reflectanceThreshod = bytesToInt(bytes, location, 2);
        location += 2;
        fixedParas.eofThreshold = bytesToInt(bytes, location, 2);
        location += 2;
        fixedParas.traceType = bytesToString(bytes, location, 2);
        location += 2;
        fixedParas.windowCoor1 = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.windowCoor2 = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.windowCoor3 = bytesToInt(bytes, location, 4);
        location += 4;
        fixedParas.windowCoor4 = bytesToInt(bytes, location, 4);
        location += 4;
        cSorFileBase.fixedParas = fixedParas;
        return location;
    }

    /**
     * 解析suppliersParas块
     */
    private int readSuppliersParas(byte[] bytes, int location) {
        SuppliersParas suppliersParas = new SuppliersParas();
        suppliersParas.id = "SupParams";
        // Skips "SupParams" plus its terminator; the body is seven zero-terminated strings, and an
        // empty one still uses one byte.
        location += 10;
        suppliersParas.name = readString(bytes, location);
        location += (suppliersParas.name.length() + 1);
        suppliersParas.mainframeID = readString(bytes, location);
        location += (suppliersParas.mainframeID.length() + 1);
        suppliersParas.mainframeSn = readString(bytes, location);
        location += suppliersParas.mainframeSn.length() + 1;
        suppliersParas.moduleID = readString(bytes, location);
        location += suppliersParas.moduleID.length() + 1;
        suppliersParas.moduleSn = readString(bytes, location);
        location += suppliersParas.moduleSn.length() + 1;
        suppliersParas.softVersion = readString(bytes, location);
        location += suppliersParas.softVersion.length() + 1;
        suppliersParas.other = readString(bytes, location);
        location += suppliersParas.other.length() + 1;
        cSorFileBase.suppliersParas = suppliersParas;
        return location;
    }

    /**
     * 读取通用参数
     */
    private int readGeneralParas(byte[] bytes, int location) {
        GeneralParas generalParas = new GeneralParas();
        generalParas.id = "GenParams";
        int npos = 0;
        location = location + npos;
        // Skips "GenParams" plus its terminator, 10 bytes.
        location += 10;
        // The language code is 2 bytes of fixed-width text, unlike the zero-terminated strings
        // that follow it.
        generalParas.languageCode = bytesToString(bytes, location, 2);
        location += 2;
        generalParas.cableID = readString(bytes, location);
        location += generalParas.cableID.length() + 1;
        generalParas.fiberID = readString(bytes, location);
        location += generalParas.fiberID.length() + 1;
        generalParas.fiberType = bytesToInt(bytes, location, 2);
        location += 2;
        generalParas.nominalWaveLength = bytesToInt(bytes, location, 2);
        location += 2;
        generalParas.OLocation = readString(bytes, location);
        location += generalParas.OLocation.length() + 1;
        generalParas.TLocation = readString(bytes, location);
        location += generalParas.TLocation.length() + 1;
        generalParas.cableCode = readString(bytes, location);
        location += generalParas.cableCode.length() + 1;
        generalParas.currentDataFlag = bytesToString(bytes, location, 2);
        location += 2;
        generalParas.userOffset = bytesToInt(bytes, location, 4);
        location += 4;
        generalParas.uODistance = bytesToInt(bytes, location, 4);
        location += 4;
        generalParas.operater = readString(bytes, location);
        location += generalParas.operater.length() + 1;
        generalParas.comment = readString(bytes, location);
        location += generalParas.comment.length() + 1;

        cSorFileBase.generalParas = generalParas;
        return location;
    }

    /**
     * 读取map块
     */
    private boolean readMap(byte[] bytes) {
        // The first four bytes must be 'M', 'a', 'p' and a zero byte.
        if ((bytes != null) && (bytes.length > 0) && ('M' == bytes[0])
                && ('a' == bytes[1]) && ('p' == bytes[2])
                && (0 == bytes[3])) {

            BlockInfo blockInfo = new BlockInfo();
            // Only the three letters are kept as the id, without the terminator at offset 3.
            blockInfo.id = bytesToString(bytes, 0, 3);
            // The header layout is a 2-byte revision at offset 4, a 4-byte Map block size at
            // offset 6 and a 2-byte block count at offset 10.
            blockInfo.revisionNo = bytesToInt(bytes, 4, 2);
            blockInfo.size = bytesToInt(bytes, 6, 4);
            mapBlock = new MapBlock();
            mapBlock.blockCount = bytesToInt(bytes, 10, 2);
            mapBlock.blockInfo = blockInfo;

            mapBlock.vBlockInfo = new ArrayList<>();
            // The entries start at offset 12; each is a zero-terminated id, a 2-byte revision and
            // a 4-byte size, so an entry for "DataPts" takes 8 + 2 + 4 = 14 bytes.
            int npos = 12;
            for (int i = 0; i < mapBlock.blockCount - 1; i++) {
                BlockInfo tmp = new BlockInfo();
                tmp.id = readString(bytes, npos);
                npos += (tmp.id.length() + 1);
                tmp.revisionNo = bytesToInt(bytes, npos, 2);
                npos += 2;
                tmp.size = bytesToInt(bytes, npos, 4);
                npos += 4;
                mapBlock.vBlockInfo.add(tmp);
            }
            // The result keeps the same MapBlock that checkSize and parseSorFile read next.
            cSorFileBase.mapBlock = mapBlock;
            return true;

        }
        return false;
    }

    private boolean checkSize(int fileLength) {
        boolean result = false;
        // For example, a 60-byte map listing blocks of 100 and 200 bytes only accepts a 360-byte
        // file.
        int tempSize = mapBlock.blockInfo.size;
        for (int i = 0; i < mapBlock.blockCount - 1; i++) {
            BlockInfo info = mapBlock.vBlockInfo.get(i);
            tempSize += info.size;
        }
        if (tempSize == fileLength) {
            result = true;
        }
        return result;
    }

    /**
     * @param offset 起始位置
     * @return 返回字符串的长度
     */
    private static int readString(byte[] bytes, int offset, String id) {

        int i = 0;
        StringBuffer stringBuffer = new StringBuffer();
        // The loop ends at the first zero byte, so i counts the bytes before it, and bytes are
        // appended to the buffer in hex form as they are passed.
        while (bytes[offset] != 0x00) {
            stringBuffer.append(Integer.toHexString(bytes[offset]));
            offset++;
            i++;
        }
        hexStringToString(stringBuffer.toString());

        return i;
    }

    private static String readString(byte[] bytes, int offset) {

        int start = offset;
        // Stops at the first zero byte; if none occurs before the end of the array, indexing past
        // the end throws ArrayIndexOutOfBoundsException.
        while (bytes[offset] != 0x00) {
            offset++;
        }

        // one char per byte, so length() + 1 equals the bytes read
        return new String(bytes, start, offset - start, Charset.forName("ISO-8859-1"));
    }

    /**
     * Copies exactly leng bytes from start, zero bytes included, and decodes them with the
     * platform's default charset.
     */
    private static String bytesToString(byte[] bytes, int start, int leng) {
        byte[] b = new byte[leng];
        System.arraycopy(bytes, start, b, 0, leng);
        return new String(b);
    }

    /**
     * 字节数组转32位的int
     *
     * @param bytes    ：字节数组将要转化为Int类型的字节数组
     * @param startPos ：从那个位置开始转化
     * @return 转化后的int
     */
    private static int bytesToInt(byte[] bytes, int startPos, int size) {

        // Reverses the bytes so that the last byte in the file comes first; stored bytes 34 12
        // become 12 34 and give 0x1234, which is 4660.
        byte[] byteTmp = new byte[size];
        for (int i = 0; i < size; i++) {
            byteTmp[size - i - 1] = bytes[startPos + i];
        }
        String a = StringUtils.bytesToHexString(byteTmp);
        // Parsed in base 16 by BigInteger, so 2-byte fields come out in 0..65535; intValue then
        // keeps the low 32 bits, so stored bytes 18 FC FF FF give 0xFFFFFC18, which is -1000.
        BigInteger bigInteger = new BigInteger(a, 16);
        return bigInteger.intValue();
    }
    /**
     * Reverses like bytesToInt but builds a signed 16-bit value, so only the first two reversed
     * bytes count and size must be at least 2.
     */
    private static int bytesToShort(byte[] bytes, int startPos, int size) {

        byte[] byteTmp = new byte[size];
        for (int i = 0; i < size; i++) {
            byteTmp[size - i - 1] = bytes[startPos + i];
        }
        return SORFileUtils.getShort(byteTmp);
    }
    /**
     * 把两个字节（高位在前）组合成short
     */
    public static short getShort(byte[] buf) {

        // Masking each byte with 0xff keeps sign extension from spilling into the other byte:
        // {0x12, 0x34} gives 0x1234, and {0xFF, 0x38} gives -200 after the cast.
        return (short) ((buf[0] << 8) & 0xff00 | (buf[1]) & 0xff);
    }
    /**
     * 把16进制字符串转换成字符串
     */
    public static String hexStringToString(String hexString) {
        hexString = hexString.toUpperCase();
        char[] hexChars = hexString.toCharArray();
        // Two hex digits make one byte, so an odd trailing digit is ignored; a character outside
        // 0-9 and A-F makes indexOf return -1.
        int hexLen = hexString.length() / 2;
        byte[] element = new byte[hexLen];
        int n;
        for (int i = 0; i < hexLen; i++) {
            // For "41" this is 4 * 16 + 1 = 65.
            n = "0123456789ABCDEF".indexOf(hexChars[2 * i]) * 16;
            n += "0123456789ABCDEF".indexOf(hexChars[2 * i + 1]);
            element[i] = (byte) (n & 0xff);
        }

        // The bytes are decoded with the platform's default charset.
        String data = new String(element);
        return data;
    }

    /**
     * Non-static, like several classes below, so instances need an enclosing SORFileUtils, as the
     * readers here provide.
     */
    public class MapBlock {
        public BlockInfo blockInfo;
        public int blockCount;
        public List<BlockInfo> vBlockInfo;
    }

    /**
     * For the Map block itself, size is its own length and sets where the first listed block
     * begins.
     */
    public class BlockInfo {
        public String id; //block id
        public int revisionNo; //版本号
        public int size; //数据块实际大小（以字节为单位）
    }

    /**
     * 通用参数块
     */
    public class GeneralParas {
        public String id;
        public String languageCode; //ISO２１ｂ的语言代码，正常为ENG
        public String cableID; //用标准ASCII码符号表示光纤电缆的类型
        public String fiberID; //用标准的ASCII码表示该条光纤
        public int fiberType; //光纤代码等于n×1000，n为a型多项光纤折射率梯度的最佳幂
        public int nominalWaveLength; //nm的系数
        public String OLocation; //用标准ASCII码符号表示测试起点（直接连接处），距曲线开始（第一个数据点）的距离，用ud表示
        public String TLocation; //测试终点
        public String cableCode; //用于与标准电缆代号相联系

        /*随后的数据点是备用还是原始的*/
        public String currentDataFlag;
        /**
         * 如果OTDR未经操作人员设置修正或偏移，该数为0000h，x轴上的点的间距为反映折射率的群折射率系数调整，但没有进行其它偏移和修正。
         * 如果OTDR的点和点之间的间距经过折射率和偏移修正，则这些折射率和偏移值相加后的结果作为该数以usec为单位储存在该单元中
         */
        public int userOffset;
        /**
         * 经过修正的测试系统与电缆的连接点之间的距离。该连接点可以是任一点，跟该连接点与光纤之间的长度互相独立
         * ，即使在结构意义上两相连的光纤实际上不会出现该点，也可用该连接点来确定光纤范围
         */
        public int uODistance;
        public String operater; //测试操作人员
        public String comment; //注释信息

    }

    /**
     * 供应商参数块
     */
    public class SuppliersParas {
        public String id;
        public String name;
        public String mainframeID;
        public String mainframeSn;
        public String moduleID;
        public String moduleSn;
        public String softVersion;
        public String other;
    }

    /**
     * 固定的参数块
     */
    public static class FixedParas {
        public String id;
        public int timestamp;
        public String distanceUnit;
        public int actualWavelength;
        public int acquisitionOffset;
        public int AODistance;
        public int pulseWidthNum;
        public int[] vPulseWidth;
        public int[] vDataSpacing;
        public int[] vDataPointsEach;
        public int groupIndex;
        public int backscatter;
        public int avgNum;
        public int avgTime;
        public int acquisitionRange;
        public int ARDistance;
        public int frontPanelOff;
        public int noiseFloorLevel;
        public int noiseFloorFactor;
        public int powerOff;
        public int lossThreshold;
        public int reflectanceThreshod;
        public int eofThreshold;
        public String traceType;
        public int windowCoor1;
        public int windowCoor2;
        public int windowCoor3;
        public int windowCoor4;
    }

    /**
     * 关键事件块
     */
    public static class KeyEvent {
        public String id;
        public int keyEventNum;
        public List<Event> vEvent;
        public int eteLoss;
        public int eteMarkerStart;
        public int eteMarkerFinish;
        public int returnLoss;
        public int RLMarkerStart;
        public int RLMarkerFinish;
    }

    /**
     * Holds one key event as decoded by readKeyEvents; markerLocations is created with exactly the
     * five slots that reader fills.
     */
    public static class Event  {
        public int eventNum;
        public int propagationTime;
        public int attenCoefficent;
        public int eventLoss;
        public int reflectance;
        public String code;
        public String lossMeasurement;
        public int[] markerLocations = new int[5];
        public String comment;
    }

    /**
     * 链路参数
     */
    public class LinkParas {
        public String id;
        public int totalLandmarks;
        public List<Landmark> vLandmark;
    }

    /**
     * Holds one landmark as decoded by readLinkParas, in the order its fields appear in the file.
     */
    public class Landmark  {
        public int num;
        public String code;
        public int location;
        public int relatedEventNum;
        public int GPSLongitude;
        public int GPSLatitude;

        public int fiberCorrFactor;
        public int sheathEntering;
        public int sheathLeaving;
        public String SLUnit;
        public int modeFieldDiameter;
        public String comment;
    }

    /**
     * 数据块
     */
    public static class DataPoints {
        public String id;
        public int dataPointNum;
        public int totalScaleFactors;
        public List<DataUseScaleFactor> vAllData;
    }

    /**
     * Holds one group from the DataPts block; vPoint and vData both come from the same count * 2
     * bytes.
     */
    public static class DataUseScaleFactor  {
        public int count;
        public int scaleFactor;
        public int[] vPoint;
        public String vData;
    }

    public static class Checksum {
        public String id;
        public int checksum;
    }

    public class EventRL {
        public String id;
        public int number;
        public int[] RL;
    }

    /**
     * The three int fields receive short values, so they can be negative after sign extension.
     */
    public static class BrareroParas {
        public String id;
        public short innerLen;
        public int attVal;
        public int satVal;
        public int attRef;
    }

    /**
     * Holds one field per block type that parseSorFile understands; a block absent from the file
     * leaves its field null.
     */
    public static class CSorFileBase {
        public MapBlock mapBlock;
        public GeneralParas generalParas;
        public SuppliersParas suppliersParas;
        public FixedParas fixedParas;
        public KeyEvent keyEvent;
        public LinkParas linkParas;
        public DataPoints dataPoints;
        public Checksum checksum;
        public EventRL eventRL;
        public BrareroParas brareroParas;
    }
}
