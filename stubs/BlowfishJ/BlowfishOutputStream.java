/*
 * Stand-in for the BlowfishJ library, which no package registry serves. It is not the original
 * code: it encrypts with the JDK's Blowfish (CBC, PKCS5 padding) under a key derived from the
 * pass phrase, and writes a random 8-byte IV before the cipher text. Files written by the
 * original library cannot be read with it.
 */
package BlowfishJ;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;

public class BlowfishOutputStream extends OutputStream {

	private OutputStream out;

	public BlowfishOutputStream(String passphrase, OutputStream out) throws IOException {
		byte[] iv = new byte[8];
		new SecureRandom().nextBytes(iv);
		out.write(iv);
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, BlowfishInputStream.key(passphrase), new IvParameterSpec(iv));
			this.out = new CipherOutputStream(out, cipher);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public void write(int b) throws IOException {
		out.write(b);
	}

	/**
	 * Writes the last, padded block and closes the underlying stream.
	 */
	public void close() throws IOException {
		out.close();
	}
}
