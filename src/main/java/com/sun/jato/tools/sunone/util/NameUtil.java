package com.sun.jato.tools.sunone.util;

import org.openide.util.Utilities;

/**
 * <p>Conversions between the kinds of names the tools generate: Java
 * identifiers, Java constant names and display names.</p>
 *
 */
public final class NameUtil {

    private NameUtil() {
        // utility class pattern
    }


    // Public Methods ..........................................................

    /**
     * Makes a valid Java identifier from any text. Characters that cannot
     * appear in an identifier are dropped, and the letter after a dropped
     * character is put in upper case, so "Static text" gives "StaticText".
     * A result that starts with a digit or is a keyword gets a leading
     * underscore; text with no usable character gives "_".
     */
    public static String toJavaIdentifier(String name) {
        StringBuffer buffer = new StringBuffer();
        boolean upcaseNext = false;
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // Identifier-ignorable characters pass isJavaIdentifierPart but are dropped here,
                // and act as separators like any other dropped character.
                if (Character.isJavaIdentifierPart(c) && !Character.isIdentifierIgnorable(c)) {
                    // Nothing is raised before the first kept character, so " my app" gives
                    // "myApp"; the first character keeps its case.
                    buffer.append((upcaseNext && buffer.length() > 0) ? Character.toUpperCase(c) : c);
                    upcaseNext = false;
                } else {
                    upcaseNext = true;
                }
            }
        }
        String result = buffer.toString();
        // Keywords fail Utilities.isJavaIdentifier, so "class" gives "_class"; "1st" gives "_1st"
        // and text with no usable character gives "_".
        if (result.length() == 0 || !Character.isJavaIdentifierStart(result.charAt(0))
            || !Utilities.isJavaIdentifier(result)) {
            result = "_" + result;
        }
        return result;
    }

    /**
     * Returns the name with its first character in upper case, e.g.
     * "firstName" gives "FirstName". Null and empty names are returned as is.
     */
    public static String capitalize(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        // Only the first character changes, so "uRL" gives "URL" and "URL" stays as it is.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Makes a constant name: words of a mixed-case name are split and joined
     * by underscores in upper case, so "firstName" gives "FIRST_NAME",
     * "StaticText1" gives "STATIC_TEXT1" and "HTMLPage" gives "HTML_PAGE".
     * Characters that cannot appear in an identifier become underscores; a
     * name that is already a constant stays as it is.
     */
    public static String toJavaConstant(String name) {
        if (name == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Unusable characters become underscores and runs of them collapse below, so "a - b"
            // gives "A_B".
            if (!Character.isJavaIdentifierPart(c)) {
                c = '_';
            }
            if (i > 0 && Character.isUpperCase(c)) {
                char previous = name.charAt(i - 1);
                boolean nextIsLower = (i + 1 < name.length())
                    && Character.isLowerCase(name.charAt(i + 1));
                // The test uses the characters of the name itself. "HTMLPage" splits only before
                // "P", where an upper case letter is followed by a lower case one; a digit before
                // a capital also splits, so "Text1Field" gives "TEXT1_FIELD".
                if (Character.isLowerCase(previous) || Character.isDigit(previous)
                    || (Character.isUpperCase(previous) && nextIsLower)) {
                    buffer.append('_');
                }
            }
            // no doubled underscores
            if (c == '_' && buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == '_') {
                continue;
            }
            buffer.append(Character.toUpperCase(c));
        }
        return buffer.toString();
    }

    /**
     * Makes a display name: the words of the name (split at underscores,
     * spaces and changes from lower to upper case) each start with a capital
     * and are joined by single spaces, so "firstName" gives "First Name",
     * "myapp" gives "Myapp" and "EMP_NAME" gives "EMP NAME".
     */
    public static String toDisplayName(String name) {
        if (name == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        boolean newWord = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Runs of underscores or white space give a single space, so "first__name" gives
            // "First Name".
            if (c == '_' || Character.isWhitespace(c)) {
                newWord = true;
                continue;
            }
            if (i > 0 && Character.isUpperCase(c)) {
                char previous = name.charAt(i - 1);
                boolean nextIsLower = (i + 1 < name.length())
                    && Character.isLowerCase(name.charAt(i + 1));
                // Unlike toJavaConstant, a digit does not end a word, so "StaticText1" gives
                // "Static Text1".
                if (Character.isLowerCase(previous)
                    || (Character.isUpperCase(previous) && nextIsLower)) {
                    newWord = true;
                }
            }
            if (newWord) {
                if (buffer.length() > 0) {
                    buffer.append(' ');
                }
                // Only the first letter of a word is raised and the rest keep their case, so
                // "EMP_NAME" gives "EMP NAME", not "Emp Name".
                c = Character.toUpperCase(c);
                newWord = false;
            }
            buffer.append(c);
        }
        return buffer.toString();
    }

    /**
     * Returns whether every character of the text is a 7-bit ASCII
     * character. Null is treated as ASCII.
     */
    public static boolean isAscii(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            // 0x7f is the highest 7-bit code, so it passes and any character above it fails.
            if (text.charAt(i) > 0x7f) {
                return false;
            }
        }
        return true;
    }
}
