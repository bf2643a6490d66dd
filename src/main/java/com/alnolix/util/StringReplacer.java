package com.alnolix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * The StringReplacer class can be used to set up multiple replacement rules to
 * a string.
 * 
 */
public class StringReplacer {

    /** Store a list of all the mappings of original to replacement strings. */
    List list = new ArrayList();

    /**
     * Add a new replacement rule.
     * 
     * @param original The string to replace
     * @param replacement The string to replace it with
     */
    public void addReplacement(String original, String replacement) {
        if (original == null) {
            return;
        }

        // A null original is silently ignored; a null replacement is stored as is.
        list.add(new ReplacementRule(original, replacement));
    }

    /**
     * Check if a replacement rule exists for a certain string.
     * 
     * @param s The string whose existence needs to be check in the replacement
     * rules
     * @param casesen Determine the if the check is case sensitive or not
     * @return a boolean indicating if the string is found
     */
    public boolean doesReplacementExistForString(String s, boolean casesen) {
        // list is package-visible and could be replaced, hence the null check.
        if (list == null || list.size() == 0) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            ReplacementRule r = (ReplacementRule) list.get(i);
            if (casesen) {
                // A null s never matches, since equals and equalsIgnoreCase return false for null.
                if (r.getOriginal().equals(s)) {
                    return true;
                }
            } else {
                if (r.getOriginal().equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Convert an input string to be altered by the list of replacement rules.
     * The returned string will be the input string with all the replacements
     * carried out.
     * 
     * @param input The string to be converted by the replacement rules
     * @param casesen Will the key word replacement be case sensitive
     * @return The converted string
     */
    public String convertString(String input, boolean casesen) {
        if (list == null || list.size() == 0) {
            return input;
        }

        String s = input;

        // Replace each key word with the replacement word
        for (int i = 0; i < list.size(); i++) {
            ReplacementRule r = (ReplacementRule) list.get(i);
            // Rules run in insertion order, each on the result of the previous one. With a→b then
            // b→c, "a" becomes "c".
            s = StringUtils.replace(s, r.getOriginal(), r.getReplacement(),
                    casesen);
        }

        return s;
    }

    /**
     * Display a list of all the current replacement rules.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        if (list == null || list.size() == 0) {
            b.append("\nThere are no replacements mapped");
        } else {
            for (int i = 0; i < list.size(); i++) {
                ReplacementRule r = (ReplacementRule) list.get(i);
                // Each rule starts on a new line, so the output begins with a line break.
                b.append("\n'" + r.getOriginal() + "' -> '"
                        + r.getReplacement() + "'");
            }
        }

        return b.toString();
    }

    /** Class to store the original string and the replacement string. */
    private class ReplacementRule {

        /** The original string. */
        private String original = null;
        
        /** The replacement string. */
        private String replacement = null;

        /**
         * Instantiates a new replacement rule.
         * 
         * @param original the original
         * @param replacement the replacement
         */
        public ReplacementRule(String original, String replacement) {
            this.original = original;
            this.replacement = replacement;
        }

        /**
         * Gets the original.
         * 
         * @return the original
         */
        public String getOriginal() {
            return original;
        }

        /**
         * Gets the replacement.
         * 
         * @return the replacement
         */
        public String getReplacement() {
            return replacement;
        }
    }

}
