/*
 * Turns a file mask into a regular expression and tests file names against it. Each run of literal
 * characters is quoted between \Q and \E, '*' becomes any run of non-backslash characters and '?'
 * exactly one. Before matching, accept gives a name with no dot a trailing dot, so "c" is tested
 * as "c." and fits "*.". main checks the filter against simpler string rules for sample names and
 * masks, and throws on the first disagreement.
 */
package com.alnolix.util.resource;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Filename filter maps regular filenames to mask of some sort Supported wildcards ? - one symbol * - any chars Word in a file name is
 * considered separated by '.' The first symbol in mask should cover the chars before the last '.' in filename
 */
public class MaskFilter implements FilenameFilter {

    public static final char ASTERISK_SYMBOL = '*';
    public static final char QUESTION_MARK_SYMBOL = '?';
    public static final char DOT_SYMBOL = '.';
    public static final String START_QUOTED_REGEXP = "\\Q";
    public static final String END_QUOTED_REGEXP = "\\E";
    /**
     * The class excludes only the backslash, so a wildcard can match dots and other separators,
     * but never a backslash.
     */
    public static final String ANY_SYMBOLS_RE = "[^\\\\]*";
    public static final String ONE_SYMBOLS_RE = "[^\\\\]";

    private Pattern pattern;

    public MaskFilter(String mask) {
        int l = mask.length();

        StringBuffer sb = new StringBuffer();
        // Tracks whether a \Q block is open, so consecutive literal characters share one block:
        // "*.txt" becomes [^\\]*\Q.txt\E.
        boolean isQuoteMode = false;
        for (int i = 0; i < l; i++) {
            char c = mask.charAt(i);
            if ((c == ASTERISK_SYMBOL) || (c == QUESTION_MARK_SYMBOL)) {
                if (isQuoteMode) {
                    isQuoteMode = false;
                    sb.append(END_QUOTED_REGEXP);
                }
                if (c == ASTERISK_SYMBOL) {
                    sb.append(ANY_SYMBOLS_RE);
                } else {
                    sb.append(ONE_SYMBOLS_RE);
                }
            } else {
                if (!isQuoteMode) {
                    isQuoteMode = true;
                    sb.append(START_QUOTED_REGEXP);
                }
                sb.append(c);
            }
        }
        if (isQuoteMode) {
            sb.append(END_QUOTED_REGEXP);
        }
        pattern = Pattern.compile(sb.toString());
    }

    @Override
    public boolean accept(File dir, String name) {
        String extName = extName(name);
        // matches() needs the whole name to fit the pattern, not just a part of it.
        return pattern.matcher(extName).matches();
    }

    private static String extName(String name) {
        String extName;
        // Only names with no dot at all are changed; "a.fo" is tested as it stands.
        if (name.indexOf(DOT_SYMBOL) < 0) {
            // We should add '.', so both '?' and '*' will match
            extName = name + DOT_SYMBOL;
        } else {
            extName = name;
        }
        return extName;
    }

    /**
     * Self-test of the mask matching against a fixed set of names and masks.
     */
    public static void main(String[] args) throws Exception {
        String[] names = { "a.txt", "b.gif", "c", "file.tif", "r.pdf", "b.gif", "a.fo", "df.txt", "$.class", "a$b.class" };
        String[] testMasks = { "*.txt", "*.", "*.gif", "*.??", "*.?", "*.???", "*.???", "?.*", "??.*", "a$b.*", "e$r.*", "file.tif" };

        File dir = new File(".");

        for (int j = 0; j < testMasks.length; j++) {
            String mask = testMasks[j];
            MaskFilter filter = new MaskFilter(mask);

            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                boolean testRes = filter.accept(dir, name);

                String extName = extName(name);
                boolean realRes;
                // For "*." followed only by '?', the expected result compares the count of '?'
                // with the characters after the last dot: "*.??" gives 4 - 2 = 2, and "a.fo" gives
                // 4 - 1 - 1 = 2, so they match.
                if (mask.matches("\\*\\.(\\?)+")) {
                    // '*.???' count mask
                    int realCount = mask.length() - 2;
                    int nameCount = extName.length() - extName.lastIndexOf('.') - 1;
                    realRes = nameCount == realCount;
                } else if (mask.matches("(\\?)+\\.\\*")) {
                    // '???.*' count mask
                    int realCount = mask.length() - 2;
                    // The index of the last dot equals the length before it: "df.txt" gives 2,
                    // which fits "??.*".
                    int nameCount = extName.lastIndexOf('.');
                    realRes = nameCount == realCount;
                } else if (mask.startsWith("*.")) {
                    String newMask = mask.substring(1);
                    realRes = extName.endsWith(newMask);
                } else if (mask.endsWith(".*")) {
                    String newMask = mask.substring(0, mask.length() - 2);
                    realRes = extName.startsWith(newMask);
                } else {
                    // No reference rule exists for other masks that use wildcards, so they end the
                    // test.
                    if (mask.indexOf('*') >= 0 || mask.indexOf('?') >= 0) {
                        throw new Exception("Unknown mask : " + mask);
                    }
                    realRes = extName.equals(mask);
                }
                if (realRes != testRes) {
                    throw new Exception("Mask : '" + mask + "' name : '" + name + "' realRes = " + realRes + " testRes = " + testRes);
                }
            }
        }
        System.out.println("Ok");

    }
}
