/*
 * Holds the three firmware version strings from a device reply; initData fills them from the reply
 * text, and the same object can also be passed on as a service send message.
 */
package com.dalrevex.sdk_fho5000.service.replys.version;

import com.dalrevex.sdk_fho5000.service.replys.IReply;
import com.dalrevex.sdk_fho5000.service.servicesend.IServiceSendMsg;

public class DeviceVersionReply implements IReply, IServiceSendMsg {
    private String mcuVersion; //控制板版本
    private String algVersion; //算法版本
    private String fpgaVersion; //fpga 版本

    @Override
    public void initData(String content) {
        // Parses only when all three labels are present, otherwise the fields stay null; lines are
        // read by position, so "MCU_Version:1\nALG_Version:2\nFPGA_Version:3" gives 1, 2 and 3.
        if (content.contains("MCU_Version") && content.contains("ALG_Version") && content.contains("FPGA_Version")) {
            String[] contentArray = content.split("\n");
            mcuVersion = contentArray[0].replace("MCU_Version:", "");
            algVersion = contentArray[1].replace("ALG_Version:", "");
            fpgaVersion = contentArray[2].replace("FPGA_Version:", "");
        }
    }

    @Override
    public String errMsg() {
        return null;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public String getAlgVersion() {
        return algVersion;
    }

    public String getFpgaVersion() {
        return fpgaVersion;
    }

}
