// Stands for a 7z extraction library; hands on to org.apache.commons.compress SevenZFile (LZMA
// through org.tukaani:xz).
package com.hu.andun7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AndUn7z {

    /**
     * Extracts every entry of the archive under destDir. Returns true when extraction failed and
     * false when it succeeded, as both callers read it.
     */
    public static boolean extract7z(String archive, String destDir) {
        try (SevenZFile sevenZ = SevenZFile.builder().setFile(archive).get()) {
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = sevenZ.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = sevenZ.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }
}
