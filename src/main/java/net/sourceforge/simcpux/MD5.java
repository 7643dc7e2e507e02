/*
 * Returns the MD5 digest as 32 lowercase hex characters; %02x prints a byte as unsigned, so -1
 * becomes ff.
 */
package net.sourceforge.simcpux;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	//小写十六进制的MD5
	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder result = new StringBuilder();
			for(byte b : MessageDigest.getInstance("MD5").digest(buffer))
				result.append(String.format("%02x", b));
			return result.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
