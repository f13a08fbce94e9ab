/*
 * Writes text to a temporary file and checks that SignText.getSignText on its path gives a
 * non-empty result that differs for different content.
 */
package net.ralmelia.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SignTextTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String sign(String text) throws Exception {
		File file = tmp.newFile();
		// UTF-8 is fixed so the signed bytes do not depend on the platform charset.
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return SignText.getSignText(file.getPath());
	}

	@Test
	public void signsWithFirstCertificate() throws Exception {
		String signature = sign("申报数据");
		assertFalse(signature.isEmpty());
		assertNotEquals(signature, sign("其他数据"));
	}
}
