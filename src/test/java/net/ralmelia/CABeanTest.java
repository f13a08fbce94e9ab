/*
 * Checks that CABean.getKey, after setDn, returns the text between "OU=NO:" and the next comma or
 * the end of the DN, and null when that marker is absent.
 */
package net.ralmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CABeanTest {

	private String key(String dn) {
		CABean bean = new CABean();
		bean.setDn(dn);
		return bean.getKey();
	}

	@Test
	public void keyIsTextAfterOuNoUpToNextComma() {
		assertEquals("91440000MA", key("CN=测试,OU=NO:91440000MA,O=税务"));
		assertEquals("91440000MA", key("CN=测试,OU=NO:91440000MA"));
		assertNull(key("CN=测试,OU=other"));
	}
}
