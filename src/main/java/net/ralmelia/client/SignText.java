/*
 * Reads a text file and signs its contents with the first certificate known to the CQCCANetSign
 * native library, returning the library's signature string. Along the way it prints each
 * certificate's text after "CN=". getFileToString supplies the text that getSignText signs.
 */
package net.ralmelia.client;

import cn.com.brivotia.netsign.agent.jni.WLPTJNINetSign;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SignText {
	/**
	 * 根据文件地址读取 文件数据
	 */
	public static String getFileToString(String filePath) throws IOException {
		File file = new File(filePath);
		StringBuilder sb = new StringBuilder();
		String s = "";
		BufferedReader br = new BufferedReader(new FileReader(file));
		while ((s = br.readLine()) != null) {
			// Every line, including the last, gets a trailing \n, so a file without a final
			// newline gains one and \r\n endings become \n before signing.
			sb.append(s + "\n");
		}
		br.close();
		return sb.toString();
	}
	
	/**
	 * 根据 文件地址读取内容 和 选择的证书， 返回签名的字符串
	 */
	public static String getSignText(String filePath)
			throws NoSuchAlgorithmException, IOException {

		// 证书个数
		int certCount;

		// 签名字符串
		String signature = "";

		// 签名接口对象
		WLPTJNINetSign wlptjniNetSign = new WLPTJNINetSign();
		// 获取证书个数
		certCount = wlptjniNetSign.GetCertCount();

		// 收集所有证书信息
		Map<Integer, String> certList = new HashMap<Integer, String>();

		for (int i = 0; i < certCount; i++) {
			String certInfo = wlptjniNetSign.GetCertInfo(i);

			// A certificate text without "CN=" makes indexOf return -1, so printing starts at
			// index 2.
			System.out.println(certInfo.substring(
					certInfo.indexOf("CN=") + 3, certInfo.length()));

			certList.put(i, wlptjniNetSign.GetCertInfo(i));
		}

		// 选择第一个证书作为默认的证书
		wlptjniNetSign.SelectCert(0);

		// 读取文件中的内容
		String fileData = getFileToString(filePath);

		// 对文件内容生成签名的字符串
		signature = wlptjniNetSign.signMsgS(fileData.getBytes(),
				fileData.getBytes().length, wlptjniNetSign.getCSPVersion());
		
		return signature;
	}
}
