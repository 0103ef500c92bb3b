/*
 * Stand-in for the BlowfishJ library, which no package registry serves. It is not the original
 * code: it decrypts what BlowfishOutputStream wrote (an 8-byte IV, then Blowfish CBC with PKCS5
 * padding under a key derived from the pass phrase). A wrong pass phrase gives garbage or an
 * IOException.
 */
package BlowfishJ;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishInputStream extends InputStream {

	private String passphrase;
	private InputStream in;
	private InputStream decrypted;

	public BlowfishInputStream(String passphrase, InputStream in) {
		this.passphrase = passphrase;
		this.in = in;
	}

	static SecretKeySpec key(String passphrase) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(passphrase.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, "Blowfish");
	}

	/**
	 * Returns the next decrypted byte, or -1 at the end; the IV is read on the first call.
	 */
	public int read() throws IOException {
		if (decrypted == null) {
			byte[] iv = in.readNBytes(8);
			if (iv.length < 8) {
				return -1;
			}
			try {
				Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key(passphrase), new IvParameterSpec(iv));
				decrypted = new CipherInputStream(in, cipher);
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
		return decrypted.read();
	}
}
