/*
 * JNA binding that loads the YNCAPDF native library and maps its SIGNPDF function.
 */
package net.ralmelia.pdf;

import com.sun.jna.Library;
import com.sun.jna.Native;

public interface YNCAPDF extends Library {
	static YNCAPDF INSTANCE=Native.loadLibrary("YNCAPDF", YNCAPDF.class);
	
	//pdf签印
	long SIGNPDF(String srcPath,String desPath);
	
}
