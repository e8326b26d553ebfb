/*
 * Contract for byte-frame replies, where paseData parses a frame and isSuccess reports whether
 * that parsing succeeded.
 */
package com.dalrevex.sdk_fho5000.service.replys.otdr;

public interface IBaseReply {
	void paseData(byte[] paramData);

	boolean isSuccess();
}
