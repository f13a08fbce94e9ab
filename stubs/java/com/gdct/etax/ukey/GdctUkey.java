/*
 * Stand-in for the UKey's vendor library (the tax UKey, a USB device), which can't be had here.
 * The "device" is a PKCS#12 file: system property ukey.store names it, ukey.password is its
 * password and ukey.seal names the seal image file.
 */
package com.gdct.etax.ukey;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import net.netca.pki.Certificate;

public class GdctUkey
{
	/**
	 * 印章：{"code":"0","seal":"Base64"}，没有印章时不带seal
	 */
	public static String getSeal() throws IOException
	{
		String seal = System.getProperty("ukey.seal");
		if (seal == null)
			return "{\"code\":\"0\"}";
		return "{\"code\":\"0\",\"seal\":\""
				+ Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(seal))) + "\"}";
	}

	/**
	 * 每个密钥库条目一个证书，有私钥的条目带私钥；参数在这里不起作用
	 */
	public static List<Certificate> getX509Certificate(boolean withKey, int type) throws Exception
	{
		char[] password = System.getProperty("ukey.password", "").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("ukey.store")))
		{
			store.load(in, password);
		}
		List<Certificate> list = new ArrayList<Certificate>();
		for (String alias : Collections.list(store.aliases()))
		{
			list.add(new Certificate((X509Certificate) store.getCertificate(alias),
					(PrivateKey) store.getKey(alias, password)));
		}
		return list;
	}

	public static void comFree()
	{
	}
}
