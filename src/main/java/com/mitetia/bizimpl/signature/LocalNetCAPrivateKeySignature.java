/*
 * Adapts a NetCA key pair to iText's ExternalSignature so iText can request raw signatures over
 * the bytes it prepares. The encryption algorithm is always reported as RSA, the hash name is
 * whatever the constructor received, and the provider argument is not stored.
 */
package com.mitetia.bizimpl.signature;

import com.itextpdf.text.pdf.security.ExternalSignature;

import java.security.GeneralSecurityException;

import net.netca.pki.KeyPair;
import net.netca.pki.PkiException;
import net.netca.pki.Signature;

public class LocalNetCAPrivateKeySignature implements ExternalSignature
{

	/**
	 * 加密算法定义
	 */

	protected static String ENCRYPTIONALRGORITH = "RSA";

	/**
	 * 签名哈希算法
	 */

	protected String curHASHALGORITHM = "SHA-1";

	/**
	 * 签名算法
	 */
	protected String curSIGNATUREALRGORITHM = "SHA1withRSA";

	private KeyPair curPrivatekey;

	public LocalNetCAPrivateKeySignature(KeyPair pk, String hashAlgorithm,
			String provider)
	{
		this.curPrivatekey = pk;
		this.curHASHALGORITHM = hashAlgorithm;
	}

	public String getEncryptionAlgorithm()
	{
		return ENCRYPTIONALRGORITH;
	}

	public String getHashAlgorithm()
	{
		return curHASHALGORITHM;
	}

	/**
	 * Throws a GeneralSecurityException when there is no key pair or signing fails.
	 */
	public byte[] sign(byte[] message) throws GeneralSecurityException
	{
		if (curPrivatekey == null)
			throw new GeneralSecurityException("没有签名私钥");
		try
		{
			// The whole message is fed in one update, and PkiException is wrapped so iText only
			// sees GeneralSecurityException.
			Signature sg = new Signature(2, this.curPrivatekey);
			sg.update(message);
			return sg.sign();
		} catch (PkiException e)
		{
			e.printStackTrace();
			throw new GeneralSecurityException(e);
		}
	}

}
