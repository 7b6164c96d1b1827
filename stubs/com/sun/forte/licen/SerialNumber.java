/* Stand-in for the licence-server client's com.sun.forte.licen.SerialNumber: it always refuses; it makes no key and accepts none. */
package com.sun.forte.licen;

public class SerialNumber {
    private final String serialNo;

    public SerialNumber() { serialNo = null; }

    public SerialNumber(String serialNo) { this.serialNo = serialNo; }

    /** Never: no serial number is valid. */
    public boolean isValid() { return false; }

    public String getSerialNo() { return serialNo; }

    public String getStatusMsg() { return SerNumUtils.getStatusMsg(); }

    /** Makes no trial number. */
    public void generateTrial(String token) {
    }

    public static boolean isTrial(SerialNumber serialNumber) { return false; }
}
