/*
 * Runs the YNCAPDF native PDF signing call and turns its numeric return code into a string, or
 * into a prefixed message when an exception occurs.
 */
package net.ralmelia.pdf;

public class SignPDF {

	public static String sign(String srcPath,String desPath){
		int result=-10;
		// pdf签名库返回码:
		// 0 成功, -1 错误, -2 空指针, -4 证书验证错误,
		// 100 版本为空指针, 150 证书为空指针, 200 印章为空指针,
		// -11 不存在印章, -12 打开文件错误, -13 Pdf中移除AcroForms错误,
		// -14 Pdf中移除Page错误, -15 生成Acroform错误, -16 创建印章File错误,
		// -17 文件转换为byte[]错误
		String ret="";
		try {
			
			// Casting the native long to int keeps only its low 32 bits.
			result=(int) YNCAPDF.INSTANCE.SIGNPDF(srcPath, desPath);
			// Each listed code maps to its own decimal text, and any other code leaves ret as the
			// empty string.
			switch (result) {
						case 100:
								ret="100";
								break;
						case 150:
								ret="150";
								break;
						case 200:
								ret="200";
								break;
						case 0:
								ret="0";
								break;
						case -1:
								ret="-1";
								break;
						case -2:
								ret="-2";
								break;
						case -4:
								ret="-4";
								break;
						case -11:
								ret="-11";
								break;
						case -12:
								ret="-12";
								break;
						case -13:
								ret="-13";
								break;
						case -14:
								ret="-14";
								break;
						case -15:
								ret="-15";
								break;
						case -16:
								ret="-16";
								break;
						case -17:
								ret="-17";
								break;
			}
		} catch (Exception e) {
			ret="其他异常"+e.getMessage();
		}
		
		
		return ret;
	}
	
}
