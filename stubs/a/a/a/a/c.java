// Stands for the zip library's zip file handle; hands on to net.lingala.zip4j.ZipFile.
package a.a.a.a;

import a.a.a.c.a_2;
import a.a.a.e.m;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.util.ArrayList;

public class c {
    private final ZipFile zipFile;

    public c(String zipPath) {
        zipFile = new ZipFile(zipPath);
    }

    /** Password for encrypted entries. */
    public void a(char[] password) {
        zipFile.setPassword(password);
    }

    /** Extracts every entry under dir. */
    public void a(String dir) throws a_2 {
        try {
            zipFile.extractAll(dir);
        } catch (ZipException e) {
            throw new a_2(e);
        }
    }

    /** Adds the folder with its contents; the folder itself is the root entry. */
    public void a(File folder, m parameters) throws a_2 {
        try {
            zipFile.addFolder(folder, parameters);
        } catch (ZipException e) {
            throw new a_2(e);
        }
    }

    public void a(ArrayList<File> files, m parameters) throws a_2 {
        try {
            zipFile.addFiles(files, parameters);
        } catch (ZipException e) {
            throw new a_2(e);
        }
    }
}
