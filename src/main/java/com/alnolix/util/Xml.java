package com.alnolix.util;

import com.alnolix.i18n.I18NResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class encapsulates a long of an utility methods
 * for parsing XML configurations.
 *
 * 
 */
public class Xml {

    /**
     * This is a shared, mutable default that domToXMLString uses when props is null, so changing
     * it affects every such caller. The indent-amount key is specific to Xalan.
     */
    public static Properties defaultOutputProperties = new Properties();

    static {
        defaultOutputProperties.put(OutputKeys.METHOD, "xml");
        defaultOutputProperties.put(OutputKeys.OMIT_XML_DECLARATION, "yes");
        defaultOutputProperties.put(OutputKeys.INDENT, "yes");
        defaultOutputProperties.put("{http://xml.apache.org/xalan}indent-amount", "4");
    }

    /**
     * Parse an string representing a XML and returns an
     * instance of the class
     * {@linkplain Document org.w3c.dom.Document} which is
     * the parsed XML
     *
     * @param xml the XML to trat as source string
     * @return the document built
     * @throws SAXException raise when when a SAX error
     *                      occurs during parsing
     * @throws IOException  if an I/O is detected
     */
    public static Document parseXml(String xml) throws SAXException, IOException {
        DOMParser parser = new DOMParser();
        InputSource is = new InputSource(new StringReader(xml));
        // With deferred node expansion off, the whole DOM is built during parse rather than lazily
        // when nodes are first visited.
        parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
        // Do not resolve external entities
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.parse(is);
        return parser.getDocument();
    }

    /**
     * Parse an InputStream representing a XML source and returns an
     * instance of the class
     * {@linkplain Document org.w3c.dom.Document} which is
     * the parsed XML
     *
     * @param in the minimal byte-oriented input stream interface
     *           for reading a sequence of raw bytes
     * @return the document built
     * @throws SAXException raise when when a SAX error
     *                      occurs during parsing
     * @throws IOException  if an I/O is detected
     */
    public static Document parseXml(InputStream in) throws SAXException, IOException {
        DOMParser parser = new DOMParser();
        InputSource is = new InputSource(in);
        parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
        // Do not resolve external entities
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.parse(is);
        return parser.getDocument();
    }

    /**
     * Returns <code>true</code> if the given attribute exists in this
     * element
     *
     * @param node          the XML node to analyse
     * @param attributeName name of attribute to lookup up
     * @return <code>true</code> if the given attribute exists in this
     *         element
     */
    public static final boolean hasAttribute(Node node, String attributeName) {
        // node must be a non-null Element. Other node kinds return null from getAttributes.
        NamedNodeMap attributes = node.getAttributes();
        return attributes.getNamedItem(attributeName) != null;
    }

    /**
     * Read the attribute value with the name <code>attributeName</code>
     *
     * @param node         the XML node to analyse
     * @param name         the name of the attribute to find
     * @param defaultValue the default value if the attribute is not found
     * @return XML attribute matching the <code>attributeName</code>
     */
    public static final String readAttribute(Node node, String name, String defaultValue) {

        if (node == null) return defaultValue;

        // A null node yields defaultValue. Non-element nodes must not be passed, because
        // getAttributes returns null for them.
        Node n = node.getAttributes().getNamedItem(name);
        return n == null ? defaultValue : n.getNodeValue();
    }

    /**
     * Read the attribute value with the name <code>attributeName</code>
     *
     * @param node the XML node to analyse
     * @param name the name of the attribute to find
     * @return XML attribute matching the <code>attributeName</code>
     */
    public static final String readAttribute(Node node, String name) {
        // Only an absent attribute throws. A present empty attribute returns "".
        String val = Xml.readAttribute(node, name, null);
        if (val == null)
            throw new IllegalArgumentException("Could not find the attribute '" + name + "'");
        return val;
    }

    /**
     * Read the attribute value with the name <code>attributeName</code>, localize it by using
     * the I18N base name <code>baseName</code>
     *
     * @param node     the XML node to analyse
     * @param name     the name of the attribute to find
     * @param baseName i18n base name
     * @return XML attribute matching the <code>attributeName</code>
     */
    public static final String readI18NAttribute(Node node, String name, String baseName) {
        String val = Xml.readAttribute(node, name, null);
        if (val == null)
            throw new IllegalArgumentException("Could not find the attribute '" + name + "'");

        // The raw attribute value is the key looked up under baseName. A value that is not a key
        // comes back as written, with the words in it that are keys replaced.
        val = I18NResourceManager.getI18NResourceManager().getParsedString(baseName, val);

        return val == null ? "???" : val;
    }

    /**
     * Convert the string to an integer
     *
     * @param val the string to parse
     * @return the converted integer
     */
    public static int parseInt(String val) {
        // Only a lowercase "0x" prefix selects hex. "0x1F" gives 31, while "0X1F" and "-0x10"
        // throw NumberFormatException. A null val throws NullPointerException.
        return val.startsWith("0x") ?
                Integer.parseInt(val.substring(2), 16) :
                Integer.parseInt(val);
    }

    /**
     * Read the value to an integer attribute with the name <code>attributeName</code>
     *
     * @param node the XML node to analyse
     * @param name the name of the attribute
     * @return the value of an integer attribute with the name
     * <code>attributeName</code>
     */
    public static final int readIntAttribute(Node node, String name) {
        String s = Xml.readAttribute(node, name, null);
        if (s == null)
            throw new IllegalArgumentException("Could not find the attribute " + name);
        return Xml.parseInt(s);
    }

    /**
     * Read the value to an integer attribute with the name <code>attributeName</code>
     * If the attribute isn't found in the <code>primaryNode</code>, read
     * the attribute value in the <code>secondaryNode</code>.
     *
     * @param primaryNode   the primary XML node
     * @param secondaryNode the secondary XML node
     * @param name          the name of the attribute
     * @return the value of an integer attribute with the name
     * <code>attributeName</code>
     */
    public static final int readIntAttribute(Node primaryNode, Node secondaryNode, String name) {

        // The secondary node is read only when the primary lacks the attribute, even if the
        // primary value is malformed. A null node counts as lacking it.
        String s = Xml.readAttribute(primaryNode, name, null);
        if (s == null) s = Xml.readAttribute(secondaryNode, name, null);
        if (s == null)
            throw new IllegalArgumentException("Could not find the attribute " + name);
        return Xml.parseInt(s);
    }

    /**
     * Read the value to an integer attribute
     *
     * @param node         the XML node to analyse
     * @param name         the name of the attribute to find
     * @param defaultValue the default value if the attribute is not found
     * @return XML attribute matching the <code>attributeName</code>
     */
    public static final int readIntAttribute(Node node, String name, int defaultValue) {

        String val = Xml.readAttribute(node, name, null);
        // A present but malformed value throws NumberFormatException rather than yielding
        // defaultValue.
        return val == null ? defaultValue : Xml.parseInt(val);
    }

    /**
     * Read the value to an integer attribute
     *
     * @param node         the XML node to analyse
     * @param name         the name of the attribute to find
     * @param defaultValue the default value if the attribute is not found
     * @param idents       the table of string identifiers to test either
     *                     the value extracted from the node to analyse
     * @param values       the table of the values, corresponding to the values of the
     *                     <code>idents</code> array
     * @return the value for the specified attribute; if it was found, the value is converted
     * to the integer format, otherwise <code>defaultValue</code> is returned
     */
    public static final int readIntAttribute(Node node, String name, int defaultValue, String[] idents, int[] values) {
        String val = Xml.readAttribute(node, name, null);
        if (val == null) return defaultValue;

        // idents and values are parallel arrays, and values must be at least as long as idents.
        // Matching ignores case and the first match wins. A present value with no match throws
        // instead of returning defaultValue.
        for (int i = 0; i < idents.length; i++) {
            if (idents[i].equalsIgnoreCase(val)) return values[i];
        }
        throw new UnsupportedOperationException("Incorrect value '" + val + "'"
                + " of the attribute '" + name + "' in the tag '" + node.getNodeName() + "'");
    }

    /**
     * Read the value to an boolean attribute
     *
     * @param node         the XML node to analyse
     * @param name         the name of the attribute to find
     * @param defaultValue the default value if the attribute is not found
     * @return the boolean attribute  matching the <code>attributeName</code>
     */
    public static final boolean readBooleanAttribute(Node node, String name, boolean defaultValue) {
        String val = Xml.readAttribute(node, name, null);
        // Only "true", in any case, gives true. Any other present value, such as "yes" or "1",
        // gives false.
        return val == null ? defaultValue : Boolean.valueOf(val).booleanValue();
    }

    /**
     * Return the Class matching the <code>attributeName</code>.
     * It takes in charge the alias management.
     *
     * @param node         the XML node to analyse
     * @param name         the name of the attribute to find
     * @param defaultValue the default, if the attribute is not found
     * @return the Class matching the <code>attributeName</code>
     * @throws ClassNotFoundException raised if the corresponding class is not found
     */
    public static Class readClassAttribute(Node node, String name, Class defaultValue) throws ClassNotFoundException {

        // A null result from processClass selects defaultValue instead of loading a class.
        String val = AdvancedProperties.processClass(Xml.readAttribute(node, name, null));
        return val == null ? defaultValue : Class.forName(val);
    }

    /**
     * Return the Class matching the <code>attributeName</code>
     * It takes in charge the alias management.
     *
     * @param node the XML node to analyse
     * @param name the name of the attribute to find
     * @return the Class matching the <code>attributeName</code>
     * @throws ClassNotFoundException raised if the corresponding class is not found
     */
    public static Class readClassAttribute(Node node, String name) throws ClassNotFoundException {

        return Class.forName(AdvancedProperties.processClass(Xml.readAttribute(node, name)));
    }

    /**
     * Create an instance of the class with the name matching the <code>attributeName</code>
     *
     * @param node         the XML node to analyse
     * @param name         the name of the attribute to find
     * @param defaultClass the default class to instanciate of the attribute is not specified
     * @return the object instance
     */
    public static Object createInstance(Element node, String name, Class defaultClass) throws Exception {
        Class cls = Xml.readClassAttribute(node, name, defaultClass);
        // null is returned only when the attribute is absent and defaultClass is null. The class
        // needs an accessible no-argument constructor.
        return cls == null ? null : cls.newInstance();
    }

    /**
     * Create an instance of the class with the name matching the <code>attributeName</code>
     *
     * @param node the XML node to analyse
     * @param name the name of the attribute to find
     * @return the object instance
     */
    public static Object createInstance(Element node, String name) throws Exception {
        return Xml.readClassAttribute(node, name).newInstance();
    }

    /**
     * Find the first child element of the node specified
     *
     * @param node the base xml node to use
     * @return the first child element matching the node specified, the
     * <code>null</code> if no one was found
     */
    public static Element findFirstChildElement(Node node) {
        if (node == null) return null;
        node = node.getFirstChild();
        // The first child may be text or a comment, so the search moves on to the first Element
        // sibling. With no children, findNextSiblingElement(null) returns null.
        return (node instanceof Element) ? (Element)node : findNextSiblingElement(node);
    }

    /**
     * Find the next sibling element of the node specified
     *
     * @param node the base xml node to use
     * @return the next sibling element matching the node specified, the
     * <code>null</code> if no one was found
     */
    public static Element findNextSiblingElement(Node node) {
        // The search starts after node, so node itself is never returned.
        do {
            if (node == null) return null;
            node = node.getNextSibling();
            if (node instanceof Element) return ((Element)node);
        } while (true);
    }

    /**
     * Search for a nested element with the specified tag
     *
     * @param element  the tag to search for
     * @param elemName the name of the nested elem beeing searched for
     * @return the first element found; <code>null</code> if not found
     */
    public static final Element findSingleNestedElement(Element element, String elemName) {

        if (element == null || elemName == null) return null;

        for (Element e = findFirstChildElement(element); e != null; e = findNextSiblingElement(e)) {
            // Only direct children are checked, and tag names are compared ignoring case.
            if (elemName.equalsIgnoreCase(e.getTagName())) return e;
        }
        return null;
    }

    /**
     * Search for a sibling element with the attribute.
     *
     * @param parent           the element whose siblings will be searched
     * @param identifyingAttr  attribute that qualifies the element
     *                         searched for
     * @param identifyingValue value for identifyingAttr that qualifies the
     *                         element being searched for
     * @return the (first) element matching the qualifying attr
     */
    public static final Element findElement(Element parent, String identifyingAttr, String identifyingValue) {

        if (parent == null || identifyingAttr == null || identifyingValue == null) return null;

        for (Element e = findFirstChildElement(parent); e != null; e = findNextSiblingElement(e)) {
            // An element without the attribute never matches, because equalsIgnoreCase(null) is
            // false.
            if (identifyingValue.equalsIgnoreCase(Xml.readAttribute(e, identifyingAttr, null))) {
                return e;
            }
        }
        return null;
    }

    /**
     * Write the attribute to a buffer
     *
     * @param buffer the target buffer to use
     * @param name   the name of the attribute
     * @param value  value of the attribute
     */
    protected static final void writeAttribute(StringBuffer buffer, String name, String value) {
        // Name and value are written verbatim with no XML escaping, so callers must pass text that
        // holds no quotes or markup.
        buffer.append(" " + name + "=\"" + value + "\"");
    }

    /**
     * Write the attribute to a buffer
     *
     * @param buffer the target buffer to use
     * @param name   the name of the attribute
     * @param value  value of the attribute
     */
    protected static final void writeAttribute(StringBuffer buffer, String name, int value) {
        writeAttribute(buffer, name, String.valueOf(value));
    }

    /**
     * Write the attribute to a buffer
     *
     * @param buffer the target buffer to use
     * @param name   the name of the attribute
     * @param value  value of the attribute in hex
     */
    protected static final void writeHexAttribute(StringBuffer buffer, String name, int value) {
        // Long.toString gives lowercase hex, for example 255 gives "ff", and the result is
        // upper-cased after padding. A negative value gets its "-" before the padding: -1 gives "-0001".
        writeAttribute(buffer, name, (value < 0 ? "-" : "") + StringUtils.padLeft(Long.toString(Math.abs((long) value), 16), 4, '0').toUpperCase());
    }

    /**
     * Convert a given XML dom to a pretty string
     *
     * @param node  the node to use as source
     * @param props the output properties, or <code>null</code> for the default ones
     * @return a <code>String</code>
     */
    public static String domToXMLString(Node node, Properties props) throws Exception {

        // A new factory and transformer are created on each call, and neither is shared between
        // calls.
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();

        if (props != null) {
            transformer.setOutputProperties(props);
        } else {
            transformer.setOutputProperties(Xml.defaultOutputProperties);
        }

        DOMSource domSource = new DOMSource(node);
        StringWriter sw = new StringWriter();
        StreamResult sr = new StreamResult(sw);

        transformer.transform(domSource, sr);

        String result = sw.toString();
        sw.close();
        return result;
    }

    /**
     * Reformats an XML string by reparsing it and running an identity stylesheet. cdataTags may be
     * null or empty, and spaceNumber is the indent amount.
     */
    public static String tidyXmlString(String xmlString, String[] cdataTags, int spaceNumber) throws Exception {

        String xsltCode = "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"\n" +
                "version=\"1.0\" xmlns:xalan=\"http://xml.apache.org/xslt\">" +
                "<xsl:output ";

        // The tag names are joined with single spaces. Text inside those elements is written as
        // CDATA sections.
        if (cdataTags != null && cdataTags.length > 0) {
            xsltCode += "cdata-section-elements=\"";
            for (int i = 0; i < cdataTags.length; i++) {
                if (i == 0)
                    xsltCode += cdataTags[i];
                else
                    xsltCode += " " + cdataTags[i];
            }
            xsltCode += "\"";
        }

        // strip-space drops whitespace-only text nodes, so the output is re-indented from scratch.
        // The identity template copies all other attributes and nodes as they are.
        xsltCode += " method=\"xml\" omit-xml-declaration=\"yes\" indent=\"yes\" xalan:indent-amount=\"4\" />\n" +
                "<xsl:output method=\"xml\" omit-xml-declaration=\"yes\" indent=\"yes\" xalan:indent-amount=\"" + spaceNumber + "\" />\n" +
                "<xsl:strip-space elements=\"*\"/>\n" +
                "<xsl:template match=\"@*|node()\">\n" +
                "<xsl:copy>\n" +
                "<xsl:apply-templates select=\"@*|node()\"/>\n" +
                "</xsl:copy>\n" +
                "</xsl:template>\n" +
                "</xsl:stylesheet>";

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuilder = dbf.newDocumentBuilder();

        InputSource inputSource = new InputSource(new StringReader(xmlString));
        Document doc = docBuilder.parse(inputSource);
        Source input = new DOMSource(doc);
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xsltCode)));
        StringWriter sw = new StringWriter();
        StreamResult output = new StreamResult(sw);
        transformer.transform(input, output);
        return sw.toString();
    }
}
