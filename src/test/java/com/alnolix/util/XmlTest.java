/*
 * Parses an XML string, looks up a nested element and reads its attributes as int, boolean and
 * string with a default. It then checks both serializers: domToXMLString indents by four spaces,
 * and tidyXmlString uses the given indent, wraps the text of the listed elements in CDATA and
 * drops the whitespace between elements.
 */
package com.alnolix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlTest
{
    @Test
    public void parsesReadsWritesAndTidies() throws Exception
    {
        Document doc = Xml.parseXml("<config><server port='0x1F' secure='TRUE'><name>main</name></server></config>");
        // The element is asked for as "SERVER" but written as server, so the lookup is expected to
        // ignore case.
        Element server = Xml.findSingleNestedElement(doc.getDocumentElement(), "SERVER");
        // The hex text 0x1F is read as 31.
        assertEquals(31, Xml.readIntAttribute(server, "port"));
        assertEquals(true, Xml.readBooleanAttribute(server, "secure", false));
        assertEquals("none", Xml.readAttribute(server, "proxy", "none"));

        String nl = System.lineSeparator();
        assertEquals("<config>" + nl + "    <server port=\"0x1F\" secure=\"TRUE\">" + nl + "        <name>main</name>" + nl
            + "    </server>" + nl + "</config>" + nl, Xml.domToXMLString(doc, null));
        assertEquals("<a>" + nl + "  <b><![CDATA[x < y]]></b>" + nl + "  <c/>" + nl + "</a>" + nl,
            Xml.tidyXmlString("<a><b>x &lt; y</b>   <c/></a>", new String[] {"b"}, 2));
    }
}
