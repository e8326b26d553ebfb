/*
 * Base reply that stores a raw frame, takes the message type from byte 3, and takes a payload size
 * from bytes 7 to 8. Either the byte-array constructor or paseData fills these fields. Any
 * exception, such as from a frame shorter than 9 bytes, is caught and logged, and isSuccess is set
 * false instead of the exception propagating.
 */
package com.dalrevex.sdk_fho5000.service.replys.otdr;

import com.dalrevex.sdk_fho5000.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class OTDRBaseReply implements IBaseReply, IServiceSendMsg {

	public OTDRBaseReply() {
	}

	/**
	 * Unlike paseData, the constructor always reads a two-byte size regardless of message type.
	 */
	public OTDRBaseReply(byte[] paramData) {
		try {
			this.data = paramData;
			this.messageType = this.data[3];
			// Byte 7 is the high byte and byte 8 the low byte. For example, 0x01 and 0x2C give
			// 300.
			this.dataSize = (short) (this.data[7] << 8 & 0xff00 | this.data[8] & 0xff);
			setSuccess(true);
		} catch (Exception e) {
			setSuccess(false);
			LogcatUtil.d(e);
		}
	}

	public byte[] data;
	public byte[] dataArray;
	public byte messageType;
	public short dataSize;
	private boolean isSuccess;

	public void setSuccess(boolean success) {
		this.isSuccess = success;
	}

	@Override
	public boolean isSuccess() {
		return this.isSuccess;
	}

	@Override
	public void paseData(byte[] paramData) {
		try {
			// dataArray and data end up referring to the same array.
			this.dataArray = paramData;
			this.data = paramData;
			messageType = data[3];
			// Types above 0x17 carry a 2-byte size at bytes 7 to 8, while lower types use byte 8
			// alone, unsigned.
			if ((messageType & 0xff) > 0x17) {
				dataSize = (short) (data[7] << 8 & 0xff00 | data[8]
						& 0xff);
			} else {
				dataSize = (short) (data[8] & 0xff);
			}
			setSuccess(true);
		} catch (Exception e) {
			setSuccess(false);
			LogcatUtil.d(e);
		}
	}

}
