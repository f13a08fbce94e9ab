/*
 * Loads the CQCCANetSign native library at class initialization and exposes its certificate
 * counting, listing, selection and message-signing functions.
 */
package cn.com.brivotia.netsign.agent.jni;

public class WLPTJNINetSign
{
	static
	{
		System.loadLibrary("CQCCANetSign");
	}
	
	public native int GetCertCount();

	public native String GetCertInfo(int optype);

	public native int SelectCert(int certid);

	public native int getCSPVersion();

	public native String signMsgS(byte rawData[], int rawDataLen,
			int cspversion);
	
}
