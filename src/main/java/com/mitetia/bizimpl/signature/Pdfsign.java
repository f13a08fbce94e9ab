package com.mitetia.bizimpl.signature;

import com.gdct.etax.ukey.GdctUkey;

public class Pdfsign {

	/**
	 * Pdf签名
	 * 
	 * @param srcXfapathname
	 *            原始路径
	 * @param destXfapathname
	 *            签名后的文档路径
	 * @return 签名结果信息，出错时为异常信息
	 */
	public static String sign(String srcXfapathname, String destXfapathname,
			String SignatureName, String Reason) {

		// The device connection is freed whether signing succeeds or throws; on an exception its
		// message is returned instead.
		PdfXfaFormAccess formAccess = new PdfXfaFormAccess(srcXfapathname,
				destXfapathname);
		try {
			return formAccess.PdfXfaCreateSignatureUseNetCAInClient(
					SignatureName, Reason, false);
		} catch (Exception e) {
			return e.getMessage();
		} finally {
			GdctUkey.comFree();
		}
	}
	
	/**
	 * Pdf签名 签名 添加印章
	 * 
	 * @param srcXfapathname
	 *            原始路径
	 * @param destXfapathname
	 *            签名后的文档路径
	 * @return 签名结果信息，出错时为异常信息
	 */
	public static String signSeal(String srcXfapathname,
			String destXfapathname, String SignatureName, String Reason) {

		// Same as sign, except the final argument true also adds the seal image.
		PdfXfaFormAccess formAccess = new PdfXfaFormAccess(srcXfapathname,
				destXfapathname);
		try {
			return formAccess.PdfXfaCreateSignatureUseNetCAInClient(
					SignatureName, Reason, true);
		} catch (Exception e) {
			return e.getMessage();
		} finally {
			GdctUkey.comFree();
		}
	}
}
