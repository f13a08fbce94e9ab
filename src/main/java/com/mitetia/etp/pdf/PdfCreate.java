/*
 * Fills XFA PDF templates with XML data and reads XML data back out of an XFA PDF. Both fill
 * methods open the template with PdfReader, stream a stamped copy to the save path through
 * PdfStamper, and load the XML into the form's XFA datasets; closing the stamper in finally is
 * what writes the output file. manipulatePdf reports errors as a returned message, while
 * InputStreamPdf rethrows them. getPdfContent decodes a Base64 PDF and serializes one node of its
 * XFA datasets to a UTF-8 string.
 */
package com.mitetia.etp.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.XfaForm;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PdfCreate {
	
	/**
	 * @param sNormalFilePath
	 * 			模板路径
	 * @param sActualFilePath
	 * 			实际文件路径（XML）
	 * @param sSaveFilePath
	 * 			保存路径（PDF）
	 * @return 成功为"0"，失败为异常信息
	 * @throws IOException
	 * @throws DocumentException
	 */
	public String manipulatePdf(String sNormalFilePath, String sActualFilePath, String sSaveFilePath) throws IOException, DocumentException {
		// Every returning path overwrites this, with "0" on success or with the exception's
		// message, which can be null.
		String result="-1";
		FileOutputStream fos = null;
		PdfReader reader = null;
		PdfStamper stamper = null;
		try{
			 reader = new PdfReader(sNormalFilePath);
			 fos = new FileOutputStream(sSaveFilePath);
			 stamper = new PdfStamper(reader, fos);
			AcroFields form = stamper.getAcroFields();
			XfaForm xfa = form.getXfa();
			// try-with-resources closes the XML file before the stamper writes the PDF in finally.
			try (FileInputStream xml = new FileInputStream(sActualFilePath)) {
				xfa.fillXfaForm(xml);
			}
			result="0";
		}catch (Exception e) {
			result=e.getMessage();
		}finally{

			// Closing the stamper writes the output PDF and closes fos. If the stamper was never
			// created, fos is closed here.
			if (stamper != null) {
				stamper.close();
			} else if (fos != null) {
				fos.close();
			}
			// Errors thrown while closing the stamper leave the method as exceptions instead of
			// becoming the returned message.
			if (reader != null) {
				reader.close();
			}
		}
		
		return result;
	}
	
	/**
	 * 	转换方法
	 * @param sNormalFilePath
	 * 			模板路径
	 * @param xmldata
	 * 			InputStream对象
	 * @param sSaveFilePath
	 * 			保存路径（PDF）
	 * @throws IOException
	 * @throws DocumentException
	 */
	
	public void InputStreamPdf(String sNormalFilePath, InputStream xmldata,String sSaveFilePath) throws IOException, DocumentException {
		// Errors are printed and thrown on to the caller.
		FileOutputStream fos = null;
		PdfReader reader = null;
		PdfStamper stamper = null;
		try {
			reader = new PdfReader(sNormalFilePath);
			fos = new FileOutputStream(sSaveFilePath);
			stamper = new PdfStamper(reader, fos);
			 AcroFields form = stamper.getAcroFields();
			XfaForm xfa = form.getXfa();
			// The caller's stream is read here but never closed.
			xfa.fillXfaForm(xmldata);
		} catch (Exception e) {
			e.printStackTrace();
			// This compiles under Java's precise rethrow, so only the checked exceptions the try
			// body can throw leave the method.
			throw e;
		} finally {
			if (stamper != null) {
				stamper.close();
			} else if (fos != null) {
				fos.close();
			}
			if (reader != null) {
				reader.close();
			}
		}
	} 

	/**
	 * Any exception while decoding, parsing or transforming is printed, and the empty string is
	 * returned.
	 */
	public static String getPdfContent(String pdfString) {
		String xml = ""; //返回的结果定义
		ByteArrayOutputStream boa = null; 
		PdfReader reader = null;
		try {
			boa = new ByteArrayOutputStream();
			byte[] content = Base64Util.getFromBase64Str(pdfString);
			//创建PdfReader对象
			reader = new PdfReader(content);
			
             XfaForm xfa = new XfaForm(reader);
             
             //取数据集节点下第一个子节点的首个子节点
            Node node = xfa.getDatasetsNode();
            NodeList list = node.getChildNodes();
            // item(0) is null when datasets has no children, and the resulting exception leaves
            // xml empty.
            node = list.item(0).getFirstChild();
		
            //转换转换器	 进行XML数据的获取       
             Transformer transformer = TransformerFactory.newInstance().newTransformer();   
             transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");//设置输出字符集   
            transformer.transform(new DOMSource(node), new StreamResult(boa));   
            // Decoding with UTF-8 matches the encoding set on the transformer.
            xml = boa.toString("UTF-8");//输出XML内容 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// boa is created before anything that can throw, so it is non-null here, and
				// closing a ByteArrayOutputStream has no effect.
				boa.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (reader != null) {
				reader.close();
			}
		}
		return xml;
	}
}
