/*
 * Checks StringFormat, StringReplacer, NumberRangeTraverser, Timer and several StringUtils helpers
 * through pairs of input and expected output.
 */
package com.alnolix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * StringUtils through the classes that use it.
 */
public class StringUtilsTest {

    @Test
    public void stringFormatPadsTerminatesAndParsesBack() throws Exception {
        StringFormat left = new StringFormat("l0t#0A");
        // At width 6, '42' becomes '00042' plus a newline, so the terminator takes one of the six
        // places. parse strips both the padding and the terminator.
        assertEquals("00042\n", left.format("42", 6));
        assertEquals("42", left.parse("00042\n"));
        StringFormat right = new StringFormat("r*");
        // 'r*' fills the right side with '*' up to width 5. A longer value is cut to the width:
        // 'abcdef' at width 3 gives 'abc'.
        assertEquals("ab***", right.format("ab", 5));
        assertEquals("ab", right.parse("ab***"));
        assertEquals("abc", right.format("abcdef", 3));
    }

    @Test
    public void stringReplacerRunsRulesInOrder() {
        StringReplacer replacer = new StringReplacer();
        replacer.addReplacement("a", "b");
        replacer.addReplacement("B", "c");
        replacer.addReplacement("x", null);
        // Rules apply in order, each to the previous result, and a null replacement deletes 'x'.
        // With false, 'B' also matches the 'b' made by the first rule, giving 'cc'. With true it
        // does not match, giving 'bb'.
        assertEquals("cc-y", replacer.convertString("ab-xy", false));
        assertEquals("bb-y", replacer.convertString("ab-xy", true));
    }

    @Test
    public void numberRangeTraverserWalksSinglesAndRanges() {
        // The separators are ',' and ';'. '3-5' yields 3, 4 and 5, while the descending '5-2' and
        // the non-number 'x' yield nothing. -1 marks the end.
        NumberRangeTraverser t = new NumberRangeTraverser("1, 3-5,5-2;x,7", ",;");
        StringBuffer sb = new StringBuffer();
        for (int n = t.getNextNumber(); n != -1; n = t.getNextNumber()) {
            sb.append(n).append(' ');
        }
        assertEquals("1 3 4 5 7 ", sb.toString());
    }

    @Test
    public void timerTextHasPaddedMilliseconds() {
        // Milliseconds always show three digits, as in '0.005 secs'.
        assertTrue(new Timer().toString().matches("\\d+\\.\\d{3} secs"));
    }

    @Test
    public void hexListsAndTrims() {
        byte[] bytes = {0, 15, -1, 127};
        // Each byte becomes two upper-case hex digits, so -1 gives 'FF'; parsing also accepts
        // lower case.
        assertEquals("000FFF7F", StringUtils.toHexString(bytes));
        assertArrayEquals(bytes, StringUtils.parseHexString("000fff7f"));
        // inList trims the items of the comma list and needs a whole-item match, so 'down' is not
        // found even though 'download' is listed.
        assertTrue(StringUtils.inList("download", "cs, download ,helpdesk"));
        assertTrue(!StringUtils.inList("down", "cs, download"));
        assertTrue(StringUtils.equalsIgnoreCase(null, null) && !StringUtils.equalsIgnoreCase(null, "a"));
        // The space and the dot are both replaced with '_'.
        assertEquals("a_b_c", StringUtils.replaceSpecialChars("a b.c", '_'));
        assertEquals("xx", StringUtils.trimLeft(StringUtils.trimRight("--xx--", '-'), '-'));
    }
}
