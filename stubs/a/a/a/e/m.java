// Stands for the zip library's entry parameters; hands on to net.lingala.zip4j.model.ZipParameters.
package a.a.a.e;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class m extends ZipParameters {

    /** Deflate compression at the normal level. */
    public void b() {
        setCompressionMethod(CompressionMethod.DEFLATE);
        setCompressionLevel(CompressionLevel.NORMAL);
    }

    /** Whether entries are encrypted. */
    public void a(boolean encrypt) {
        setEncryptFiles(encrypt);
    }

    /** Encryption method: 0 is standard zip encryption, 99 AES. */
    public void a(int method) {
        setEncryptionMethod(method == 99 ? EncryptionMethod.AES : EncryptionMethod.ZIP_STANDARD);
    }
}
