/*
 * Holds the key pair, certificate chain and seal image that PDF signing code reads through the
 * getters, filled once by the constructor from the GdctUkey device. The constructor takes the
 * certificate at index 0 of the device's list and falls back to index 1 when no key pair comes
 * back. It then stores the pair as the signature or encryption key according to the certificate's
 * key-usage bits. The seal image comes from decoding the Base64 picture in the device's seal text.
 * Failures are printed and leave the matching fields null instead of aborting construction.
 */
package com.mitetia.bizimpl.signature;

import com.gdct.etax.ukey.GdctUkey;
import com.itextpdf.text.Image;

import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.List;

import net.netca.pki.Certificate;
import net.netca.pki.KeyPair;
import net.netca.pki.PkiException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.util.Base64;

public class LocalNetCACertProvider
{

	/**
	 * 加密私钥
	 */
	private KeyPair PK4Encrypt;
	
	/**
	 * 加密证书链
	 */
	private X509Certificate[] CERTCHAIN4PK4Encrypt;
	
	/**
	 * 签名证书私钥
	 */
	private KeyPair PK4Siganture;
	
	/**
	 * 签名证书链
	 */
	private X509Certificate[] CERTCHAIN4PK4Signature;

	/**
	 * 默认签名印章
	 */
	private Image MYESEALIMG;

	public KeyPair getPK4Encrypt()
	{
		return PK4Encrypt;
	}

	public X509Certificate[] getCERTCHAIN4PK4Encrypt()
	{
		return CERTCHAIN4PK4Encrypt;
	}

	public KeyPair getPK4Siganture()
	{
		return PK4Siganture;
	}

	public X509Certificate[] getCERTCHAIN4PK4Signature()
	{
		return CERTCHAIN4PK4Signature;
	}

	public Image getMYESEALIMG()
	{
		return MYESEALIMG;
	}

	public LocalNetCACertProvider()
	{
		// 先取第一个证书的密钥对，取不到时再取第二个
		try
		{
			Certificate cert = getCertificate(0);
			KeyPair keypair = getKeypair(cert);
			if (keypair == null)
			{				
				cert = getCertificate(1);
				keypair = getKeypair(cert);
			}
			if (keypair == null)
				return;

			// Bit 1 is tested first, so a certificate with both bits set yields only a signature
			// key, and with neither bit set the pair is stored in neither field.
			if ((cert.getKeyUsage() & 1) != 0)
			{
				PK4Siganture = keypair;
			}
			else if ((cert.getKeyUsage() & 8) != 0)
			{
				PK4Encrypt = keypair;
			}
			// The certificate goes into the signature chain whichever key field received the pair.
			CERTCHAIN4PK4Signature = new X509Certificate[1];
			CERTCHAIN4PK4Signature[0] = cert.toX509Certificate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			byte[] temimg = getSignaturePic();
			MYESEALIMG = temimg != null ? Image.getInstance(temimg) : null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Runs on every construction; Security.addProvider does nothing when a provider of the
		// same name is already installed.
		Security.addProvider(new BouncyCastleProvider());
	}
	public static byte[] getSignaturePic()
	{
		Base64.Decoder decoder = Base64.getMimeDecoder();
		byte[] decoderBytes = null;
		try {
			// Braces and double quotes are stripped and the text is split on commas, and the part
			// of the second field between its first and second colon is taken as the Base64 image,
			// so {"a":"x","pic":"QUJD"} yields the bytes of QUJD. Any missing part throws and
			// makes the result null.
			String json = GdctUkey.getSeal().replaceAll("[\\{\\}\"]", "");
			String[] array =json.split(",");
			String[] map = array[1].split(":");
			String picbyte = map[1];
			decoderBytes = decoder.decode(picbyte);			
		} catch (Exception e) {
			decoderBytes = null;
		}
		return decoderBytes;
	}
	
	public static KeyStore RootCACertsStoreInstance=null;
	
	//根证书库
	public KeyStore RootCACertsStore()
	{
		return RootCACertsStoreInstance;
	}

	private Certificate getCertificate( int id)
			throws net.netca.pki.PkiException
	{
		Certificate oCertSign = null;
		try
		{
			// Any failure, such as an index past the end of the list, returns null.
			List<?> list = GdctUkey.getX509Certificate(true, 2);
			oCertSign = (Certificate)list.get(id);				
		}
		catch (Exception e)
		{
			oCertSign = null;
		}
		return oCertSign;
	}

	private KeyPair getKeypair(
			Certificate cert)
			throws PkiException
	{
		// 按证书的密钥用途选择签名或加密用途
		int purpose = 2;
		if ((cert.getKeyUsage() & 1) != 0)
		{
			purpose = 2;
		}
		else if ((cert.getKeyUsage() & 8) != 0)
		{
			purpose = 1;
		}

		String szPin = null;

		// Purpose is 2 when bit 1 is set, 1 when only bit 8 is set, and 2 otherwise; the pin
		// passed is null.
		return cert.getKeyPair(1073741824, purpose, szPin);
	}

}
