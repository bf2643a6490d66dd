/*
 * Exercises three resource helpers: IdGenerator's extraction of an id from a URL or a file path,
 * MaskFilter's wildcard matching of file names, and the uniqueness of keys from UUIDkeyGenerator.
 */
package com.alnolix.util.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceIdTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void idsAreTheLastSegmentWithoutQuery() throws Exception {
        // Everything from the first '?' on is dropped, even when the query itself holds another
        // '?' or a '/', and the id is the last path segment.
        assertEquals("report.pdf", IdGenerator.getUrlId(new URL("http://h/docs/report.pdf?v=2?x=3")));
        assertEquals("report.pdf", IdGenerator.getUrlId(new URL("http://h/get/report.pdf?next=/home")));
        assertEquals("a.txt", IdGenerator.getFileId("dir/a.txt"));
        // A file path ending in '/' comes back whole, while a URL ending in '/' is rejected with
        // IllegalArgumentException.
        assertEquals("dir/", IdGenerator.getFileId("dir/"));
        try {
            IdGenerator.getUrlId(new URL("http://h/docs/"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void maskFilterListsMatchingFiles() throws Exception {
        for (String name : new String[] { "a.txt", "ab.txt", "a.gif", "c", "a$b.class" }) {
            tmp.newFile(name);
        }
        File dir = tmp.getRoot();
        String[] names = dir.list(new MaskFilter("*.txt"));
        Arrays.sort(names);
        assertArrayEquals(new String[] { "a.txt", "ab.txt" }, names);
        // '?' matches exactly one character, and '.*' also accepts a name with no dot, so "c" is
        // listed but "ab.txt" is not.
        names = dir.list(new MaskFilter("?.*"));
        Arrays.sort(names);
        assertArrayEquals(new String[] { "a.gif", "a.txt", "c" }, names);
        // '$' is matched as a literal character, not as a regular-expression anchor.
        assertArrayEquals(new String[] { "a$b.class" }, dir.list(new MaskFilter("a$b.*")));
    }

    @Test
    public void uuidKeysAreDistinct() {
        Set<Long> keys = new HashSet<Long>();
        // The 5000 keys go into a set, so any duplicate would leave its size below 5000.
        for (int i = 0; i < 5000; i++) {
            keys.add(UUIDkeyGenerator.getUUID());
        }
        assertEquals(5000, keys.size());
    }
}
