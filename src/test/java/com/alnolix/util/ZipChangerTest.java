package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests changing an entry of a zip file and reading one entry of it.
 */
public class ZipChangerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A changed entry replaces the old one and the others stay; an entry reads again after reset.
     */
    @Test
    public void changesAndReadsEntries() throws Exception
    {
        File file = folder.newFile("test.zip");
        // Builds a two-entry zip whose contents are each entry name in upper case, so an unchanged
        // entry can be recognized.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
        {
            for (String name : new String[] {"a.txt", "b.txt"})
            {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.toUpperCase().getBytes("US-ASCII"));
            }
        }
        // java.util.zip.ZipInputStream is written out in full because the package's own
        // ZipInputStream, used further down, shares the simple name. The returned stream carries
        // the changed contents, but the file on disk keeps its old b.txt, as the read below
        // expects.
        java.util.zip.ZipInputStream changed = new ZipChanger(file.getPath()).change("b.txt", "new".getBytes("US-ASCII"));
        // The TreeMap sorts entries by name, so the expected string does not depend on the
        // stream's entry order.
        Map<String, String> entries = new TreeMap<String, String>();
        for (ZipEntry e; (e = changed.getNextEntry()) != null; )
        {
            entries.put(e.getName(), new String(changed.readAllBytes(), "US-ASCII"));
        }
        assertEquals("{a.txt=A.TXT, b.txt=new}", entries.toString());

        // The text after # names the entry inside the archive.
        ZipInputStream entry = new ZipInputStream(file.getPath() + "#b.txt");
        assertEquals("B.TXT", new String(entry.readAllBytes(), "US-ASCII"));
        // reset rewinds to the start of the entry, so the next read returns 'B' again.
        entry.reset();
        assertEquals('B', entry.read());
        entry.close();
        // An entry name that is not in the archive fails in the constructor with
        // FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> new ZipInputStream(file, "c.txt"));
    }
}
