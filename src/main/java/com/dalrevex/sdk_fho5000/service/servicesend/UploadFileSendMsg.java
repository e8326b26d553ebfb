package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 正在上传文件
 */
public class UploadFileSendMsg implements IServiceSendMsg {
}
