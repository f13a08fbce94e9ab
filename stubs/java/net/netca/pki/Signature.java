/*
 * Stand-in for the PKI middleware of the UKey's vendor library: signs SHA1withRSA through
 * java.security with the key pair's private key.
 */
package net.netca.pki;

import java.security.GeneralSecurityException;

public class Signature
{
	private java.security.Signature signature;

	/**
	 * algorithm 2 是SHA1withRSA，项目只用这一种
	 */
	public Signature(int algorithm, KeyPair keyPair) throws PkiException
	{
		try
		{
			signature = java.security.Signature.getInstance("SHA1withRSA");
			signature.initSign(keyPair.key);
		}
		catch (GeneralSecurityException e)
		{
			throw new PkiException(e);
		}
	}

	public void update(byte[] data) throws PkiException
	{
		try
		{
			signature.update(data);
		}
		catch (GeneralSecurityException e)
		{
			throw new PkiException(e);
		}
	}

	public byte[] sign() throws PkiException
	{
		try
		{
			return signature.sign();
		}
		catch (GeneralSecurityException e)
		{
			throw new PkiException(e);
		}
	}
}
