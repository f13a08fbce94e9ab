/*
 * Signs a PDF in append mode, so the earlier revision and its XFA form stay unchanged, with the
 * signing key, certificate chain and optional seal image from LocalNetCACertProvider. Both checks
 * come before any file is opened, so a missing key or seal returns a message and writes nothing.
 * The stamper then reads srcPath and writes destPath. The appearance is either the seal at a fixed
 * box on page 1 or a zero-size field, and the signature is a detached CMS over SHA-1. Success
 * returns "0"; I/O and signing errors are thrown.
 */
package com.mitetia.bizimpl.signature;

import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.MakeSignature;

import java.io.FileOutputStream;

public class PdfXfaFormAccess
{

	/**
	 * 原始路径
	 */
	private String srcPath;

	/**
	 * 签名后的文档路径
	 */
	private String destPath;

	public PdfXfaFormAccess(String srcPath, String destPath)
	{
		this.srcPath = srcPath;
		this.destPath = destPath;
	}

	/**
	 * 用UKey的签名证书对PDF签名（追加方式，XFA表单保持不变）
	 * 
	 * @param withSeal
	 *            为true时在第一页加盖UKey的印章，否则为不可见签名
	 * @return 成功为"0"，UKey没有签名证书或印章时为错误信息
	 */
	public String PdfXfaCreateSignatureUseNetCAInClient(String signatureName,
			String reason, boolean withSeal) throws Exception
	{
		LocalNetCACertProvider provider = new LocalNetCACertProvider();
		if (provider.getPK4Siganture() == null)
			return "UKey中没有签名证书";
		Image seal = provider.getMYESEALIMG();
		if (withSeal && seal == null)
			return "UKey中没有印章";

		PdfReader reader = new PdfReader(srcPath);
		// 出错时也关闭输出文件和原始文档
		try (FileOutputStream os = new FileOutputStream(destPath))
		{
			// '\0' keeps the source PDF version, a null temp file keeps the copy in memory, and
			// true means append mode, so the original bytes are written unchanged with the
			// signature as a new revision.
			PdfStamper stamper = PdfStamper.createSignature(reader, os, '\0', null, true);
			PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
			appearance.setReason(reason);
			if (withSeal)
			{
				appearance.setSignatureGraphic(seal);
				appearance.setRenderingMode(PdfSignatureAppearance.RenderingMode.GRAPHIC);
				// The box runs from (400,100) to (520,220) in page units with a bottom-left
				// origin, so it is a 120 by 120 square on page 1.
				appearance.setVisibleSignature(new Rectangle(400, 100, 520, 220), 1, signatureName);
			}
			else
			{
				// 大小为0的区域即不可见签名
				appearance.setVisibleSignature(new Rectangle(0, 0), 1, signatureName);
			}
			// Null CRL, OCSP and TSA clients add no revocation data or timestamp. An estimated
			// size of 0 lets iText reserve its default space for the signature.
			MakeSignature.signDetached(appearance, new BouncyCastleDigest(),
					new LocalNetCAPrivateKeySignature(provider.getPK4Siganture(), "SHA-1", null),
					provider.getCERTCHAIN4PK4Signature(), null, null, null, 0,
					MakeSignature.CryptoStandard.CMS);
		}
		finally
		{
			// The reader is opened outside the try, so it is closed here after the stream, whether
			// signing succeeds or throws.
			reader.close();
		}
		return "0";
	}
}
