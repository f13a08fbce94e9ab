/*
 * Tests Pdfsign and LocalNetCACertProvider against a PKCS#12 keystore made with keytool. The
 * keystore file, its password and the seal image are named through system properties. Each test
 * builds keys with chosen key usages, optionally adds a seal, then signs the XFA template from
 * PdfCreateTest. Signed output must verify, carry the reason and keep the XFA form. Failed signing
 * must return something other than "0" and create no output file.
 */
package com.mitetia.bizimpl.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.XfaForm;
import com.itextpdf.text.pdf.security.PdfPKCS7;
import com.mitetia.etp.pdf.PdfCreateTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfsignTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String src;

	private String dest;

	@Before
	public void setUp() throws Exception {
		src = PdfCreateTest.template(tmp.getRoot());
		dest = new File(tmp.getRoot(), "signed.pdf").getPath();
		// System properties outlive a test, so a seal set by an earlier test would otherwise make
		// the next one find a seal.
		System.clearProperty("ukey.seal");
	}

	/**
	 * 用JDK的keytool做一个PKCS#12 UKey文件，每个密钥用途一个条目
	 */
	private void ukey(String... usages) throws Exception {
		File store = new File(tmp.getRoot(), "ukey.p12");
		// Entry i gets alias "key"+i and subject CN=Test+i; for example, ukey("digitalSignature")
		// yields one entry, key0 with CN=Test0.
		for (int i = 0; i < usages.length; i++) {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
					"-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret",
					"-alias", "key" + i, "-keyalg", "RSA", "-dname", "CN=Test" + i, "-ext", "KeyUsage=" + usages[i])
					.inheritIO().start();
			assertEquals(0, keytool.waitFor());
		}
		// GdctUkey.getX509Certificate loads the keystore from these two properties.
		System.setProperty("ukey.store", store.getPath());
		System.setProperty("ukey.password", "secret");
	}

	private File seal() throws Exception {
		File seal = new File(tmp.getRoot(), "seal.png");
		// A blank 60x60 RGB PNG is enough, since only its presence and bytes are checked.
		ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", seal);
		System.setProperty("ukey.seal", seal.getPath());
		return seal;
	}

	/**
	 * 签名可验证、带签名原因、XFA表单仍在，返回签名区域的宽度
	 */
	private float verify(String name) throws Exception {
		PdfReader reader = new PdfReader(dest);
		AcroFields fields = reader.getAcroFields();
		PdfPKCS7 pkcs7 = fields.verifySignature(name);
		assertTrue(pkcs7.verify());
		assertEquals("申报", pkcs7.getReason());
		assertTrue(new XfaForm(reader).isXfaPresent());
		// This is the width of the first widget rectangle, which is 0 for an invisible signature
		// and positive for a seal.
		return fields.getFieldPositions(name).get(0).position.getWidth();
	}

	@Test
	public void signsInvisibly() throws Exception {
		ukey("digitalSignature");
		assertEquals("0", Pdfsign.sign(src, dest, "sig1", "申报"));
		assertEquals(0, verify("sig1"), 0);
	}

	@Test
	public void signsWithSealOnlyWhenUkeyHasOne() throws Exception {
		ukey("digitalSignature");
		// The store has no seal yet, so signSeal must refuse before it creates dest.
		assertNotEquals("0", Pdfsign.signSeal(src, dest, "sig1", "申报"));
		assertFalse(new File(dest).exists());
		seal();
		assertEquals("0", Pdfsign.signSeal(src, dest, "sig1", "申报"));
		assertTrue(verify("sig1") > 0);
	}

	@Test
	public void providerLoadsSigningKeyChainAndSeal() throws Exception {
		ukey("digitalSignature");
		File seal = seal();
		LocalNetCACertProvider provider = new LocalNetCACertProvider();
		assertNotNull(provider.getPK4Siganture());
		// The only entry has digitalSignature usage, so the provider must report no encryption
		// key.
		assertNull(provider.getPK4Encrypt());
		assertEquals("CN=Test0", provider.getCERTCHAIN4PK4Signature()[0].getSubjectX500Principal().getName());
		assertArrayEquals(Files.readAllBytes(seal.toPath()), LocalNetCACertProvider.getSignaturePic());
		assertNotNull(provider.getMYESEALIMG());
	}

	@Test
	public void encryptionOnlyKeyIsNotUsedForSigning() throws Exception {
		ukey("dataEncipherment");
		LocalNetCACertProvider provider = new LocalNetCACertProvider();
		assertNotNull(provider.getPK4Encrypt());
		assertNull(provider.getPK4Siganture());
		// With only an encryption key, signing must fail before any file is written.
		assertNotEquals("0", Pdfsign.sign(src, dest, "sig1", "申报"));
		assertFalse(new File(dest).exists());
	}
}
