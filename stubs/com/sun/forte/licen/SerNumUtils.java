/* Stand-in for the licence-server client's com.sun.forte.licen.SerNumUtils: it always refuses; it finds no key and installs none. */
package com.sun.forte.licen;

public class SerNumUtils {
    /** No serial number is ever found. */
    public static SerialNumber checkForSerNum(String token, String licenseFile) { return null; }

    /** Installs nothing; the result is an error code. */
    public static int installSer(String serialNo, String licenseFile) { return -1; }

    public static String getStatusMsg() { return "This licence client accepts no serial number."; }
}
