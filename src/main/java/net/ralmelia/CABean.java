/*
 * Serializable holder for a certificate's DN, an error message, a validity date and a key derived
 * on demand from the DN's "OU=NO:" field.
 */
package net.ralmelia;

import java.io.Serializable;
import java.util.Date;

public class CABean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String key;
	
	private String dn;
	
	private String errorMsg;
	
	private Date termValidityAfterDate;
	
	
	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}
	
	/**
	 * The first read caches the parsed key; a DN without the marker leaves it null, so every call
	 * reparses.
	 */
	public String getKey() {
		if (this.key == null) {
			getKeyByDn();
		}
		return key;
	}
	
	public String getKeyByDn() {
		if (dn == null || dn.equals("")) {
			return null;
		} else {
			int index = dn.indexOf("OU=NO:");
			if (index == -1) {
				return null;
			} else {
				// 取 "OU=NO:" 之后到下一个逗号（或结尾）的内容
				int end = dn.indexOf(",", index + 6);
				if (end == -1) {
					end = dn.length();
				}
				// For "CN=A,OU=NO:123,O=B" the key is "123", since 6 is the marker's length.
				key = dn.substring(index + 6, end);
				return key;
			}
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Date getTermValidityAfterDate() {
		return termValidityAfterDate;
	}

	public void setTermValidityAfterDate(Date termValidityAfterDate) {
		this.termValidityAfterDate = termValidityAfterDate;
	}

}
