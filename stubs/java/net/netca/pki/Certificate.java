/*
 * Stand-in for the PKI middleware of the UKey's vendor library: a certificate of the
 * PKCS#12 "device" of com.gdct.etax.ukey.GdctUkey, with its entry's private key if it has one.
 */
package net.netca.pki;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class Certificate
{
	private X509Certificate x509;

	private PrivateKey key;

	public Certificate(X509Certificate x509, PrivateKey key)
	{
		this.x509 = x509;
		this.key = key;
	}

	/**
	 * 第i位对应X.509 keyUsage[i]：digitalSignature = 1, dataEncipherment = 8
	 */
	public int getKeyUsage()
	{
		boolean[] usage = x509.getKeyUsage();
		int mask = 0;
		for (int i = 0; usage != null && i < usage.length; i++)
		{
			if (usage[i])
				mask |= 1 << i;
		}
		return mask;
	}

	public X509Certificate toX509Certificate()
	{
		return x509;
	}

	/**
	 * 没有私钥时为null；flags、purpose和pin在这里不起作用
	 */
	public KeyPair getKeyPair(int flags, int purpose, String pin)
	{
		return key == null ? null : new KeyPair(key);
	}
}
