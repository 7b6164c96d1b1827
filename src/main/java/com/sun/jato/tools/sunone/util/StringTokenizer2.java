package com.sun.jato.tools.sunone.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * <p>A string tokenizer whose delimiter is a whole string rather than a set
 * of characters, plus static string helpers.</p>
 *
 * <p>Unlike <code>java.util.StringTokenizer</code>, the text between two
 * adjacent delimiters is returned as an empty token, so "a..b" split by "."
 * gives "a", "" and "b". An empty string gives no tokens.</p>
 *
 */
public class StringTokenizer2 implements Enumeration {

    // Instance Variables ......................................................

    private String[] tokens;
    private int position;


    // Constructors ............................................................

    public StringTokenizer2(String value, String delimiter) {
        // All tokens are split at construction; the later calls only move the position.
        tokens = toArray(value, delimiter);
        position = 0;
    }


    // Public Methods ..........................................................

    public boolean hasMoreTokens() {
        return position < tokens.length;
    }

    public String nextToken() {
        if (!hasMoreTokens()) {
            throw new NoSuchElementException();
        }
        return tokens[position++];
    }

    public boolean hasMoreElements() {
        return hasMoreTokens();
    }

    public Object nextElement() {
        return nextToken();
    }

    /**
     * Returns the number of tokens not yet returned.
     */
    public int countTokens() {
        return tokens.length - position;
    }


    // Static Methods ..........................................................

    /**
     * Splits the value at every occurrence of the delimiter. Empty tokens are
     * kept, including a leading or trailing one; a null or empty value gives
     * an empty array.
     */
    public static String[] toArray(String value, String delimiter) {
        if (value == null || value.length() == 0) {
            return new String[0];
        }
        if (delimiter == null || delimiter.length() == 0) {
            // A null or empty delimiter does not split: the whole value is the only token.
            return new String[] {value};
        }
        List result = new ArrayList();
        int start = 0;
        int index;
        // The search resumes after the whole delimiter, so matches never overlap: "aaa" split by
        // "aa" gives "" and "a".
        while ((index = value.indexOf(delimiter, start)) != -1) {
            result.add(value.substring(start, index));
            start = index + delimiter.length();
        }
        // The rest after the last delimiter is always added, so "a." gives "a" and "", and a value
        // without the delimiter gives itself.
        result.add(value.substring(start));
        return (String[])result.toArray(new String[result.size()]);
    }

    /**
     * Splits the value at every occurrence of the delimiter, dropping empty
     * tokens.
     */
    public static String[] tokenize(String value, String delimiter) {
        return tokenize(value, delimiter, false);
    }

    /**
     * Splits the value at every occurrence of the delimiter, optionally
     * trimming each token. Tokens that are empty (after trimming) are dropped.
     */
    public static String[] tokenize(String value, String delimiter, boolean trim) {
        String[] all = toArray(value, delimiter);
        List result = new ArrayList(all.length);
        for (int i = 0; i < all.length; i++) {
            // Trimming happens after splitting, so "a, ,b" split by "," gives "a" and "b" with
            // trim, and "a", " " and "b" without.
            String token = trim ? all[i].trim() : all[i];
            if (token.length() > 0) {
                result.add(token);
            }
        }
        return (String[])result.toArray(new String[result.size()]);
    }

    /**
     * Replaces every occurrence of <code>pattern</code> in the value.
     * A null value is returned as null.
     */
    public static String replace(String value, String pattern, String replacement) {
        // Without this an empty pattern would match at the same position forever.
        if (value == null || pattern == null || pattern.length() == 0) {
            return value;
        }
        if (replacement == null) {
            // A null replacement deletes every match.
            replacement = "";
        }
        StringBuffer buffer = new StringBuffer();
        int start = 0;
        int index;
        while ((index = value.indexOf(pattern, start)) != -1) {
            buffer.append(value.substring(start, index)).append(replacement);
            // The search continues in the original value after the match, so a replacement that
            // contains the pattern is not replaced again: replacing "a" by "aa" in "a" gives "aa".
            start = index + pattern.length();
        }
        buffer.append(value.substring(start));
        return buffer.toString();
    }

    /**
     * Replaces the first occurrence of <code>pattern</code> in the value.
     */
    public static String replaceFirst(String value, String pattern, String replacement) {
        if (value == null || pattern == null || pattern.length() == 0) {
            return value;
        }
        int index = value.indexOf(pattern);
        if (index == -1) {
            return value;
        }
        return new StringBuffer(value.substring(0, index))
            .append(replacement == null ? "" : replacement)
            .append(value.substring(index + pattern.length())).toString();
    }

    /**
     * Joins the string values of the items, separated by the delimiter.
     * A null array gives an empty string.
     */
    public static String delimitedString(Object[] items, String delimiter) {
        // Items and the delimiter are appended by their string values, so a null item shows as
        // "null".
        StringBuffer buffer = new StringBuffer();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    buffer.append(delimiter);
                }
                buffer.append(items[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * Returns the value with its first letter in upper case.
     */
    public static String upcaseFirstLetter(String value) {
        // Same rules as NameUtil.capitalize: null and empty values are returned as they are.
        return NameUtil.capitalize(value);
    }

    /**
     * Turns a name such as "myApp" into a display name such as "My App".
     */
    public static String toDisplayName(String value) {
        return NameUtil.toDisplayName(value);
    }

    /**
     * Turns a name such as "firstName" into a constant name such as
     * "FIRST_NAME".
     */
    public static String toJavaConstant(String value) {
        return NameUtil.toJavaConstant(value);
    }
}
