/*
 * Turns Base64 text into bytes. The MIME decoder skips any character outside the Base64 alphabet,
 * not only line breaks.
 */
package com.mitetia.etp.pdf;

import java.util.Base64;

public class Base64Util {

	/**
	 * Base64字符串解码为字节数组，换行符会被跳过
	 */
	public static byte[] getFromBase64Str(String str) {
		return Base64.getMimeDecoder().decode(str);
	}
}
