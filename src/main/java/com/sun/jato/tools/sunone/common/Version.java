/*
 * Represents a dotted version number as an int array and orders versions component by component.
 * Values come from a dotted string, three ints or a copied int array, and toString rebuilds the
 * dotted form. equals and hashCode both follow compareTo, so equal versions print the same. The
 * nested Test class prints pairwise comparisons of four sample versions.
 */
package com.sun.jato.tools.sunone.common;

import java.util.LinkedList;
import java.util.StringTokenizer;

public class Version {

    public static class Test {

	public static void main(String[] args) {
	    Version ver1 = new Version(1, 0, 0);
	    Version ver2 = new Version("2.0.4");
	    Version ver3 = new Version(new int[] {2, 0, 0, 1});
	    Version ver4 = new Version("2.0.1.0");

	    System.out.println();
	    printComparison(ver1, ver1);
	    printComparison(ver1, ver2);
	    printComparison(ver1, ver3);
	    printComparison(ver1, ver4);

	    System.out.println();
	    printComparison(ver2, ver1);
	    printComparison(ver2, ver2);
	    printComparison(ver2, ver3);
	    printComparison(ver2, ver4);

	    System.out.println();
	    printComparison(ver3, ver1);
	    printComparison(ver3, ver3);
	    printComparison(ver3, ver2);
	    printComparison(ver3, ver4);

	    System.out.println();
	    printComparison(ver4, ver1);
	    printComparison(ver4, ver4);
	    printComparison(ver4, ver2);
	    printComparison(ver4, ver3);
	}

	/**
	 * Prints one line such as "1.0.0 < 2.0.4 (unequal)", using the sign of compareTo.
	 */
	public static void printComparison(Version current, Version other) {
	    System.out.print(current);
	    System.out.print(" ");
	    System.out.print(getEquality(current.compareTo(other)));
	    System.out.print(" ");
	    System.out.print(other);
	    System.out.print(" ");
	    System.out.println(current.equals(other)
			       ? "(equal)"
			       : "(unequal)");
	}

	public static String getEquality(int result) {
	    return result == 0
		? "="
		: result < 0
		? "<"
		: result > 0
		? ">"
		: "?";
	}
    }


    // Constants ===========================================================

    private static final long serialVersionUID = 100000000000L;


    // Instance Variables ==================================================

    private int[] versionNumbers = new int[0];


    // Constructors ========================================================

    protected Version() {
    }

    /**
     * Throws NumberFormatException for a non-numeric component, as parseVersionString does.
     */
    public Version(String versionString) {
	this.versionNumbers = Version.parseVersionString(versionString);
    }

    public Version(int majorVersion, int minorVersion, int microVersion) {
	this.versionNumbers = new int[] {majorVersion, minorVersion, microVersion};
    }

    /**
     * The array is copied, so later changes to the caller's array do not alter this version.
     */
    public Version(int[] versionNums) {
	this.versionNumbers = new int[versionNums.length];
	System.arraycopy(versionNums, 0, this.versionNumbers, 0, versionNums.length);
    }


    // Public ==============================================================

    public String toString() {
	StringBuffer result = new StringBuffer();
	for (int i = 0; i < this.getVersionNumbers().length; i++) {
	    if (i > 0) {
		result.append(".");
	    }
	    result.append(this.getVersionNumbers()[i]);
	}
	return result.toString();
    }

    /**
     * Returns the backing array itself, not a copy; changing it changes this version's ordering
     * and its string.
     */
    public int[] getVersionNumbers() {
	return this.versionNumbers;
    }

    protected void setVersionNumbers(int[] value) {
	this.versionNumbers = value;
    }

    public boolean equals(Object other) {
	if (!(other instanceof Version)) {
	    return false;
	}
	return this.compareTo((Version)other) == 0;
    }

    /**
     * Equal versions have identical components and length, so their strings and hash codes match.
     */
    public int hashCode() {
	return this.toString().hashCode();
    }

    public int compareTo(Version other) {
	for (int i = 0, count = Math.min(this.getVersionNumbers().length,
					 other.getVersionNumbers().length);
	     i < count; i++) {
	    int result = this.getVersionNumbers()[i] - other.getVersionNumbers()[i];
	    if (result != 0) {
		return result;
	    }
	    // Otherwise, they are equal.
	}

	if (this.getVersionNumbers().length == other.getVersionNumbers().length) {
	    return 0;
	} else {
	    return this.getVersionNumbers().length - other.getVersionNumbers().length;
	}
    }

    public boolean greaterThan(Version other) {
	return this.compareTo(other) > 0;
    }

    public boolean lessThan(Version other) {
	return this.compareTo(other) < 0;
    }


    // Static ==============================================================

    public static int[] parseVersionString(String versionString) {
	// StringTokenizer drops empty pieces, so "2..4" parses as [2, 4] and an empty string as an
	// empty array; a component such as "0b" makes Integer.parseInt throw.
	LinkedList list = new LinkedList();
	StringTokenizer tok = new StringTokenizer(versionString, ".");

	// countTokens sizes the array before any token is consumed.
	int[] versionNumbers = new int[tok.countTokens()];

	for (int index = 0; tok.hasMoreTokens();) {
	    String versionNumber = tok.nextToken();
	    versionNumbers[index++] = Integer.parseInt(versionNumber);
	}
	return versionNumbers;
    }
}
