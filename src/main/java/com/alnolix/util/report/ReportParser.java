/*
 * Collects report definitions from every report-client.xml resource visible to a class loader and
 * merges them into one map keyed by report id. Each file is parsed by a validating DOM parser
 * whose DTD is always served from the classpath. A report element is read only if it carries id,
 * name and class, together with its typeMapping children. A file that fails to read or parse is
 * logged and skipped. A report id that appears in more than one file is dropped from the merged
 * map.
 */
package com.alnolix.util.report;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ReportParser
{
    private static final String REPORT_FILE = "report-client.xml";
    private static final String REPORT_DTD = "report-client.dtd";

    private static final String REPORTS_ELEMENT_NAME = "reports";
    private static final String REPORT_ELEMENT_NAME = "report";
    private static final String TYPE_MAPPING_ELEMENT_NAME = "typeMapping";

    private static final String ATTR_ID = "id";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_CLASSNAME = "class";
    private static final String ATTR_CONVERTER = "converter";
    private static final String ATTR_ICON = "icon";
    private static final String ATTR_I18N = "i18nBase";
    private static final String ATTR_URI = "uri";
    private static final String ATTR_CLASSID = "classId";
    private static final String ATTR_TYPE_CLASSNAME = "className";
    private static final String ATTR_SERIALIZER = "serializer";
    private static final String ATTR_DESERIALIZER = "deserializer";

    /** Logger to log to */
    private static Logger logger = Logger.getLogger(ReportParser.class.getName());

    /**
     * Throws only when the parser cannot be built or the resources cannot be listed; per-file
     * failures are logged and the file is skipped.
     */
    public static Map<String, ReportDetails> parse(ClassLoader cl) throws IOException, ParserConfigurationException
    {

        DocumentBuilder builder;
        Enumeration<URL> clientXmlFiles;

        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Validation requires a DTD, which the Resolver below supplies from the classpath.
            factory.setValidating(true);
            factory.setIgnoringComments(true);
            factory.setIgnoringElementContentWhitespace(true);
            // With namespace awareness off, getNodeName returns the plain tag names that the
            // constants match.
            factory.setNamespaceAware(false);
            builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new Resolver());
            // Returns every matching resource across the loader's classpath, so several jars can
            // each contribute reports.
            clientXmlFiles = cl.getResources(REPORT_FILE);
        }
        catch (IOException ex)
        {
            logger.log(Level.SEVERE, "Failed to open report-server.xml resource files.", ex);
            // The exception is rethrown after logging, so the caller decides how to handle an
            // unreadable classpath.
            throw ex;
        }
        catch (ParserConfigurationException ex)
        {
            logger.log(Level.SEVERE, "Failed to create a DOM parser.", ex);
            throw ex;
        }

        Map<String, ReportDetails> details = new HashMap<String, ReportDetails>();
        InputStream is;
        while (clientXmlFiles.hasMoreElements())
        {
            URL url = null;
            is = null;
            try
            {
                url = clientXmlFiles.nextElement();
                is = url.openStream();
                InputSource inSource = new InputSource(is);
                // A new handler for each file puts that file's URL into its log messages; the
                // shared builder is reused across files.
                builder.setErrorHandler(new ReportErrorHandler(url));
                Document doc = builder.parse(is);
                Map<String, ReportDetails> reports = parseReportFile(doc);
                for (String id : reports.keySet())
                {
                    // Removing on a clash means that if files A, B and C all define id "x", A adds
                    // it, B removes it and C adds it again.
                    if (details.containsKey(id))
                    {
                        logger.severe("Duplicate Report ID : " + id);
                        details.remove(id);
                    }
                    else
                    {
                        details.put(id, reports.get(id));
                    }
                }
            }
            catch (IOException ex)
            {
                logger.log(Level.SEVERE, "Failed to parse file '" + url + "'", ex);
            }
            catch (SAXException ex)
            {
                logger.log(Level.SEVERE, "Failed to parse file '" + url + "'", ex);
            }
            finally
            {
                // Close failures are ignored so that one bad stream does not stop the remaining
                // files from loading.
                try { if (is != null) is.close(); } catch (IOException ex) {}
            }
        }

        // Empty when no resource files are found or none of them yields a valid report.
        return details;
    }

    private static Map<String, ReportDetails> parseReportFile(Document doc)
    {
        // Only the first reports element in the document is read; a document without one has no reports.
        Node reports = doc.getElementsByTagName(REPORTS_ELEMENT_NAME).item(0);
        return (reports == null) ? new HashMap<String, ReportDetails>() : parseReports(reports);
    }

    /**
    * Parse the reports 
    */
    private static Map<String, ReportDetails> parseReports(Node reports)
    {
        // Keyed by id, so a second report with the same id in the same file silently replaces the
        // first.
        Map<String, ReportDetails> details = new HashMap<String, ReportDetails>();
        NodeList reportNodes = reports.getChildNodes();
        for (int reportNo = 0; reportNo < reportNodes.getLength(); reportNo++)
        {
            Node report = reportNodes.item(reportNo);
            // Child nodes include text and other non-element nodes, which carry no report data.
            if (report.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }

            if (!REPORT_ELEMENT_NAME.equals(report.getNodeName()))
            {
                continue;
            }

            String id = null;
            String name = null;
            String className = null;
            String converter = null;
            String icon = null;
            String i18n = null;

            NamedNodeMap attr = report.getAttributes();
            Node node = attr.getNamedItem(ATTR_ID);
            if (node != null)
            {
                id = node.getNodeValue();
            }

            node = attr.getNamedItem(ATTR_NAME);
            if (node != null)
            {
                name = node.getNodeValue();
            }

            node = attr.getNamedItem(ATTR_CLASSNAME);
            if (node != null)
            {
                className = node.getNodeValue();
            }

            node = attr.getNamedItem(ATTR_CONVERTER);
            if (node != null)
            {
                converter = node.getNodeValue();
            }

            node = attr.getNamedItem(ATTR_ICON);
            if (node != null)
            {
                icon = node.getNodeValue();
            }

            node = attr.getNamedItem(ATTR_I18N);
            if (node != null)
            {
                i18n = node.getNodeValue();
            }

            // Type mappings are parsed even for reports that are later dropped for missing fields.
            List<ReportDetails.TypeDetails> md = parseTypeMappings(report);
            // check the mandatory fields for that bean were set before returning the bean
            // if not set, just ignore it
            if ((id != null) && (className != null) && (name != null))
            {
                // converter, icon and i18n are optional and stay null when their attributes are
                // absent.
                details.put(id, new ReportDetails(id, name, className, converter, icon, i18n, md));
            }
        }
        return details;
    }

    /**
    * Parse the report's typeMappings
    */
    private static List<ReportDetails.TypeDetails> parseTypeMappings(Node reportNode)
    {
        List<ReportDetails.TypeDetails> td = new ArrayList<ReportDetails.TypeDetails>();
        NodeList typeMappingNodes = reportNode.getChildNodes();

        // Only direct typeMapping children of the report are read; nested elements are not
        // searched.
        for (int i = 0; i < typeMappingNodes.getLength(); i++)
        {
            Node child = typeMappingNodes.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            if (!TYPE_MAPPING_ELEMENT_NAME.equals(child.getNodeName()))
            {
                continue;
            }

            String className = null;
            String uri = null;
            String classId = null;
            String serName = null;
            String deserName = null;

            Node typeMappingNode = typeMappingNodes.item(i);
            NamedNodeMap mapping = typeMappingNode.getAttributes();
            Node node = mapping.getNamedItem(ATTR_TYPE_CLASSNAME);
            if (node != null)
            {
                className = node.getNodeValue();
            }

            node = mapping.getNamedItem(ATTR_URI);
            if (node != null)
            {
                uri = node.getNodeValue();
            }

            node = mapping.getNamedItem(ATTR_CLASSID);
            if (node != null)
            {
                classId = node.getNodeValue();
            }

            node = mapping.getNamedItem(ATTR_SERIALIZER);
            if (node != null)
            {
                serName = node.getNodeValue();
            }

            node = mapping.getNamedItem(ATTR_DESERIALIZER);
            if (node != null)
            {
                deserName = node.getNodeValue();
            }

            // No attribute is required here, so a mapping may hold nulls; classId becomes the type
            // name and uri the namespace.
            td.add(new ReportDetails.TypeDetails(className, uri, classId, serName, deserName));
        }

        return td;
    }

    private static class Resolver implements EntityResolver
    {
        /**
         * Both identifiers are ignored: every external entity resolves to report-client.dtd loaded
         * through this class's loader.
         */
        public InputSource resolveEntity(String publicId, String systemId)
        {
            ClassLoader cl = getClass().getClassLoader();
            InputStream is = cl.getResourceAsStream(REPORT_DTD);
            return new InputSource(is);
        }
    }

    /**
     * Logs parser problems with the file URL and position instead of throwing, so all three
     * severities reach the log at warning level.
     */
    private static class ReportErrorHandler implements ErrorHandler
    {

        private URL url;

        private ReportErrorHandler(URL url)
        {
            this.url = url;
        }

        public void warning(SAXParseException ex)
        {
            logger.warning("Parser warning in file '" + url + "'" + "at line " + ex.getLineNumber() + ", column " + ex.getColumnNumber());
        }

        public void error(SAXParseException ex)
        {
            logger.warning("Parser error in file '" + url + "'" + "at line " + ex.getLineNumber() + ", column " + ex.getColumnNumber());
        }

        public void fatalError(SAXParseException ex)
        {
            logger.warning("Parser fatal error in file '" + url + "'" + "at line " + ex.getLineNumber() + ", column " + ex.getColumnNumber());
        }
    }
}
