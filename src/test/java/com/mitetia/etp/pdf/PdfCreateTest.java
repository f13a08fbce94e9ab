/*
 * Tests PdfCreate filling an XFA template with XML data, from a file path or from a stream. The
 * data is read back through getPdfContent, which takes the whole output PDF as Base64. template is
 * public and static so the signing tests reuse it. It writes a one-page PDF to memory, reopens it
 * and stamps on an AcroForm whose XFA entry is a stream holding a compact XDP. The failure test
 * expects an error message naming the missing file, and an empty string for input that is not a
 * PDF.
 */
package com.mitetia.etp.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfCreateTest {

	/**
	 * The template holds one subform, form1, and its data set holds an empty form1 element, which
	 * DATA is expected to replace.
	 */
	static final String XDP = "<xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\">"
			+ "<template xmlns=\"http://www.xfa.org/schema/xfa-template/2.8/\"><subform name=\"form1\"/></template>"
			+ "<xfa:datasets xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\"><xfa:data><form1/></xfa:data>"
			+ "</xfa:datasets></xdp:xdp>";

	static final String DATA = "<form1><name>张三</name></form1>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * 一页的PDF，AcroForm带上紧凑的XDP作为XFA表单
	 */
	public static String template(File dir) throws Exception {
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter.getInstance(document, plain);
		document.open();
		document.add(new Paragraph("XFA"));
		document.close();
		// The in-memory PDF is reopened so that a stamper can add the XFA stream as a new indirect
		// object.
		PdfReader reader = new PdfReader(plain.toByteArray());
		File file = new File(dir, "template.pdf");
		PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(file));
		PdfDictionary acroForm = new PdfDictionary();
		// The AcroForm dictionary gets an empty Fields array, since this form has no AcroForm
		// fields of its own.
		acroForm.put(PdfName.FIELDS, new PdfArray());
		// XFA is given as one stream rather than an array of named packets.
		acroForm.put(PdfName.XFA, stamper.getWriter()
				.addToBody(new PdfStream(XDP.getBytes(StandardCharsets.UTF_8))).getIndirectReference());
		// The catalog is changed before close() so that the stamper writes the new AcroForm.
		reader.getCatalog().put(PdfName.ACROFORM, acroForm);
		stamper.close();
		return file.getPath();
	}

	private String content(String pdf) throws Exception {
		// The MIME encoder breaks lines every 76 characters, so the decoding side must accept
		// wrapped Base64.
		return PdfCreate.getPdfContent(Base64.getMimeEncoder().encodeToString(
				Files.readAllBytes(new File(pdf).toPath())));
	}

	@Test
	public void fillsTemplateFromXmlFileAndReadsItBack() throws Exception {
		File xml = tmp.newFile("data.xml");
		Files.write(xml.toPath(), DATA.getBytes(StandardCharsets.UTF_8));
		String out = new File(tmp.getRoot(), "out.pdf").getPath();
		assertEquals("0", new PdfCreate().manipulatePdf(template(tmp.getRoot()), xml.getPath(), out));
		String data = content(out);
		assertTrue(data, data.contains(DATA));
	}

	@Test
	public void fillsTemplateFromStream() throws Exception {
		String out = new File(tmp.getRoot(), "out.pdf").getPath();
		new PdfCreate().InputStreamPdf(template(tmp.getRoot()),
				new ByteArrayInputStream(DATA.getBytes(StandardCharsets.UTF_8)), out);
		assertTrue(content(out).contains(DATA));
	}

	@Test
	public void failuresGiveMessageOrEmptyString() throws Exception {
		File missing = new File(tmp.getRoot(), "missing.xml");
		String result = new PdfCreate().manipulatePdf(template(tmp.getRoot()), missing.getPath(),
				new File(tmp.getRoot(), "out.pdf").getPath());
		assertTrue(result, result.contains("missing.xml"));
		// The plain encoder gives unwrapped Base64 of bytes that are not a PDF, for which an empty
		// string is expected.
		assertEquals("", PdfCreate.getPdfContent(Base64.getEncoder().encodeToString("不是PDF".getBytes())));
	}
}
