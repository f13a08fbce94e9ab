/*
 * Checks that SignPDF.sign passes on the library's result code: "0" for an existing source, which
 * also creates dest, and "-12" for a missing one.
 */
package net.ralmelia.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SignPDFTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void returnsLibraryCode() throws Exception {
		// newFile creates an empty file, so an existing but empty source is still expected to give
		// "0".
		File src = tmp.newFile("src.pdf");
		File dest = new File(tmp.getRoot(), "dest.pdf");
		assertEquals("0", SignPDF.sign(src.getPath(), dest.getPath()));
		assertTrue(dest.exists());
		assertEquals("-12", SignPDF.sign(new File(tmp.getRoot(), "missing.pdf").getPath(), dest.getPath()));
	}
}
