/*
 * Builds extension definitions in three kinds of source: a plain XML file, a folder whose XML lies
 * in a nested subfolder, and a jar holding an extensions.xml entry. It checks that one
 * DefinitionList made from a mixed path list creates the class each one names. A lookup takes an
 * element name, a key attribute and its value, then the attribute holding the class name. A null
 * path list falls back to the class path.
 */
package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefinitionListTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void definitionsComeFromAFileAFolderAJarAndTheClassPath() throws Exception
    {
        File file = temp.newFile("one.xml");
        Files.write(file.toPath(), "<extensions><service name='file' class='java.util.ArrayList'/></extensions>".getBytes());
        File folder = temp.newFolder("folder", "nested");
        Files.write(new File(folder, "extensions.xml").toPath(),
            "<EXTENSIONS><Service name='folder' class='java.util.LinkedList'/></EXTENSIONS>".getBytes());
        File jar = new File(temp.getRoot(), "ext.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar)))
        {
            zip.putNextEntry(new ZipEntry("extensions.xml"));
            zip.write("<extensions><service name='jar' class='java.util.HashMap'/></extensions>".getBytes());
        }

        // The path string mixes ';' and ', ' as separators. The folder entry is the parent of
        // 'nested', so its definition must be found one level below the listed folder.
        DefinitionList list = DefinitionList.createDefinitionList(file + ";" + folder.getParent() + ", " + jar);
        // 'FILE' matches the attribute value 'file', so attribute values compare without case.
        assertTrue(list.createInstance("service", "name", "FILE", "class") instanceof ArrayList);
        assertTrue(list.createInstance("service", "name", "folder", "class") instanceof LinkedList);
        assertTrue(list.createInstance("service", "name", "jar", "class") instanceof HashMap);
        // 'SERVICE' counts all three service elements, including the upper-case 'Service' under
        // 'EXTENSIONS', so element names also compare without case.
        assertEquals(3, list.findDefinitions("SERVICE").size());

        // With no path list, the class path must supply a service named 'classpath' whose class is
        // a TreeMap.
        DefinitionList classPath = DefinitionList.createDefinitionList(null);
        assertTrue(classPath.createInstance("service", "name", "classpath", "class") instanceof TreeMap);
    }
}
