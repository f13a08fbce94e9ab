/*
 * Stand-in for the PKI middleware of the UKey's vendor library: the private key of a certificate.
 */
package net.netca.pki;

import java.security.PrivateKey;

public class KeyPair
{
	PrivateKey key;

	KeyPair(PrivateKey key)
	{
		this.key = key;
	}
}
