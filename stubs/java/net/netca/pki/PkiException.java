/*
 * Stand-in for the PKI middleware of the UKey's vendor library: its failures.
 */
package net.netca.pki;

public class PkiException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PkiException(Throwable cause)
	{
		super(cause);
	}
}
