package com.alnolix.util;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers used throughout the library: hex conversion, padding,
 * trimming, list parsing and replacement.
 */
public final class StringUtils {

    /** The hex digits, upper case. */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * No instances.
     */
    private StringUtils() {
    }

    /**
     * Checks whether a string is null or has no characters.
     *
     * @param s the string
     * @return true when null or empty
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Compares two strings ignoring case; two nulls are equal.
     *
     * @param a the first string
     * @param b the second string
     * @return true when both are null or equal ignoring case
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return (a == null) ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Converts bytes to a string of two upper case hex digits a byte.
     *
     * @param bytes the bytes
     * @return the hex string
     */
    public static String toHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0F]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Converts a string of hex digit pairs back to bytes; the reverse of
     * {@link #toHexString(byte[])}.
     *
     * @param hex the hex string, of even length
     * @return the bytes
     * @throws NumberFormatException when a character is no hex digit
     */
    public static byte[] parseHexString(String hex) {
        hex = hex.trim();
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("Odd number of hex digits: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException("Not a hex string: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Checks whether an item is in a comma separated list such as
     * "cs, download, helpdesk"; the entries are trimmed.
     *
     * @param item the item
     * @param list the comma separated list
     * @return true when one entry equals the item
     */
    public static boolean inList(String item, String list) {
        if (item == null || list == null) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(list, ",");
        while (st.hasMoreTokens()) {
            if (st.nextToken().trim().equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces every character that is not a letter or digit.
     *
     * @param s the string
     * @param replacement the character put in their place
     * @return the new string
     */
    public static String replaceSpecialChars(String s, char replacement) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(Character.isLetterOrDigit(c) ? c : replacement);
        }
        return sb.toString();
    }

    /**
     * Splits a comma or semicolon separated list; the entries are trimmed
     * and empty ones kept.
     *
     * @param s the list
     * @return the entries
     */
    public static List parseList(String s) {
        List list = new LinkedList();
        if (s == null) {
            return list;
        }
        String[] parts = s.split("[,;]", -1);
        for (int i = 0; i < parts.length; i++) {
            list.add(parts[i].trim());
        }
        return list;
    }

    /**
     * Splits a string at any of the given delimiter characters; the entries
     * are trimmed and empty ones dropped.
     *
     * @param s the string
     * @param delims the delimiter characters
     * @return the entries
     */
    public static LinkedList parseList(String s, String delims) {
        LinkedList list = new LinkedList();
        if (s == null) {
            return list;
        }
        StringTokenizer st = new StringTokenizer(s, delims);
        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            if (token.length() > 0) {
                list.add(token);
            }
        }
        return list;
    }

    /**
     * Pads a string on the left up to a length.
     *
     * @param s the string
     * @param length the length wanted
     * @param c the pad character
     * @return the padded string, or the string itself when long enough
     */
    public static String padLeft(String s, int length, char c) {
        StringBuffer sb = new StringBuffer(length);
        for (int i = s.length(); i < length; i++) {
            sb.append(c);
        }
        return sb.append(s).toString();
    }

    /**
     * Pads a string on the right up to a length.
     *
     * @param s the string
     * @param length the length wanted
     * @param c the pad character
     * @return the padded string, or the string itself when long enough
     */
    public static String padRight(String s, int length, char c) {
        StringBuffer sb = new StringBuffer(s);
        while (sb.length() < length) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Pads a number with zeros on the left up to a width.
     *
     * @param value the number
     * @param width the width wanted
     * @return the padded number
     */
    public static String padLeft(int value, int width) {
        return padLeft(Integer.toString(value), width, '0');
    }

    /**
     * Removes a character from the start of a string.
     *
     * @param s the string
     * @param c the character
     * @return the string without leading c
     */
    public static String trimLeft(String s, char c) {
        int i = 0;
        while (i < s.length() && s.charAt(i) == c) {
            i++;
        }
        return s.substring(i);
    }

    /**
     * Removes a character from the end of a string.
     *
     * @param s the string
     * @param c the character
     * @return the string without trailing c
     */
    public static String trimRight(String s, char c) {
        int i = s.length();
        while (i > 0 && s.charAt(i - 1) == c) {
            i--;
        }
        return s.substring(0, i);
    }

    /**
     * Replaces every occurrence of a string.
     *
     * @param in the string to change
     * @param from the string to find
     * @param to the string put in its place; null removes it
     * @param caseSensitive whether the search is case sensitive
     * @return the new string
     */
    public static String replace(String in, String from, String to, boolean caseSensitive) {
        if (in == null || from == null || from.length() == 0) {
            return in;
        }
        if (to == null) {
            to = "";
        }
        String search = caseSensitive ? in : in.toLowerCase();
        String find = caseSensitive ? from : from.toLowerCase();
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int index;
        while ((index = search.indexOf(find, start)) >= 0) {
            sb.append(in.substring(start, index)).append(to);
            start = index + from.length();
        }
        return sb.append(in.substring(start)).toString();
    }
}
