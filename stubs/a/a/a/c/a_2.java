// Stands for the zip library's checked zip exception; carries the
// net.lingala.zip4j.exception.ZipException it was raised for.
package a.a.a.c;

public class a_2 extends Exception {

    public a_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
