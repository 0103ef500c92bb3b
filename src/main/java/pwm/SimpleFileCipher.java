/*
 * Encrypts and decrypts whole files by shifting every byte by one key derived from a text. setKey
 * must be called before encrypt or decrypt; it sums the key text's character values into key,
 * which encodeByte adds and decodeByte subtracts, so decrypt with the same key text restores what
 * encrypt wrote.
 */
package pwm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SimpleFileCipher {
    private String inputPath;
    private String outputPath;
    private String keyText;
    private int key = 0;

    public void setKey(String keyText) {
        this.keyText = keyText;
        computeKey();
    }

	public void encrypt(String iPath, String oPath) {
        inputPath  = iPath;
        outputPath = oPath;

        try {
		    FileInputStream  fis = new FileInputStream(inputPath);
            FileOutputStream fos = new FileOutputStream(outputPath);
            // The file is read into one array sized by available(), then written byte by byte
            // through encodeByte.
            int len = fis.available();
            byte[] content = new byte[len];

            if(fis.read(content) != -1) {
				for(int t=0; t < len; t++) {
                    fos.write( encodeByte(content[t]) );
				}
            }			

			fis.close();
            fos.close();
        }
        catch (FileNotFoundException e) {
            System.out.println("File not found or new file could not be created.");
        }
        catch (IOException e) {
            System.out.println("IOException!");
        }
        catch (Exception e) {
            System.out.println("Exception!");
        }
	}

	public void decrypt(String iPath, String oPath) {
        inputPath  = iPath;
        outputPath = oPath;

        try {			
		    FileInputStream fis = new FileInputStream(inputPath);
            FileOutputStream fos = new FileOutputStream(outputPath);
            // Same single-array read as encrypt, written back through decodeByte.
            int len = fis.available();
            byte[] content = new byte[len];

            if(fis.read(content) != -1) {
				for(int t=0; t < len; t++) {
                    fos.write( decodeByte(content[t]) );
				}
            }			

            fis.close();
            fos.close();
        }
        catch (FileNotFoundException e) {
            System.out.println("File not found or new file could not be created.");
        }
        catch (IOException e) {
            System.out.println("IOException!");
        }
        catch (Exception e) {
            System.out.println("Exception!");
        }
	}

	byte encodeByte(byte oldByte) {
		//Use a simple +, - operation
		return (byte)(oldByte+key);
	}

	byte decodeByte(byte oldByte) {
		//Use a simple +, - operation
		return (byte)(oldByte-key);
	}

	private void computeKey() {
        char[] keyChars = keyText.toCharArray();

        key = 0; // a new key replaces the old one

        for(int t=0; t<keyChars.length; t++) {
            // E.g. key text ab gives 97 + 98 = 195; only key modulo 256 changes the bytes.
            key = key + keyChars[t];
        }
    }

    public static void main(String[] args)
    {
		SimpleFileCipher sfc = new SimpleFileCipher();
		sfc.encrypt("C://one.txt", "C://one.enc");
		sfc.decrypt("C://one.enc", "C://one.dec");
    }
}
