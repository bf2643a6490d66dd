package com.alnolix.util.report;

import com.alnolix.i18n.I18NResourceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

/**
 * This class manages the currently defined reports for a given classLoader.
 * It provides access to details of each report, and creation of instances and
 * converters for the report. The report details are read from the report-client.xml
 * files found by the classLoader.
 */
public class ReportManager
{

    private ClassLoader classLoader;
    /** Stays empty when the report files can't be read; ReportParser logs why. */
    private Map<String, ReportDetails> details = new HashMap<String, ReportDetails>();
    /**
     * There is one manager per ClassLoader. Entries are never removed, so each loader stays
     * referenced for the life of this class.
     */
    private static Map<ClassLoader, ReportManager> managers = new HashMap<ClassLoader, ReportManager>();

    private static Logger logger = Logger.getLogger(ReportManager.class.getName());

    private ReportManager(ClassLoader cl)
    {
        try
        {
            classLoader = cl;
            // The parse runs once per ClassLoader, so report-client.xml files added later are not
            // seen by an existing manager.
            details = ReportParser.parse(cl);
        }
        catch (IOException ex)
        {

        }
        catch (ParserConfigurationException ex)
        {

        }
    }

    /**
     * Retrieves the unique ReportManager that is bound to this ClassLoader. If the unique
     * instance has not yet been created, this method will create it.
     * @param cl
     * @return the ReportManager returned
     */
    public static ReportManager getInstance(ClassLoader cl)
    {
        if (managers.containsKey(cl))
        {
            return managers.get(cl);
        }
        else
        {
            ReportManager manager = new ReportManager(cl);
            managers.put(cl, manager);
            return manager;
        }
    }

    /**
     * Retrieves a list containing the IDs of all currently described reports
     * @return
     */
    public List<String> getAllReportIDs()
    {
        // Copies the keys so callers can change the list without touching the map. The order
        // follows the HashMap and is unspecified.
        List<String> ids = new ArrayList<String>();
        for (String id : details.keySet())
        {
            ids.add(id);
        }
        return ids;
    }

    /**
     * Retrieves the report name corresponding to the supplied ID.
     * @param reportId
     * @return
     */
    public String getReportName(String reportId)
    {
        ReportDetails detail = details.get(reportId);
        if (detail == null)
        {
            return null;
        }
        return detail.getName();
    }

    /**
     * Retrieves the localised report name corresponding to the supplied ID.
     * @param reportId
     * @return
     */
    public String getI18nReportName(String reportId)
    {
        ReportDetails detail = details.get(reportId);
        if (detail == null)
        {
            return null;
        }
        String i18n = detail.getI18n();
        // The report's i18nBase value and its plain name are both handed to the resource manager.
        return I18NResourceManager.getI18NResourceManager().getParsedString(i18n, getReportName(reportId));
    }

    /**
     * Retrieves the report icon corresponding to the supplied ID.
     * @param reportId
     * @return
     */
    public String getReportIcon(String reportId)
    {
        ReportDetails detail = details.get(reportId);
        if (detail == null)
        {
            return null;
        }
        return detail.getIcon();
    }

    /**
     * This method instantiates the report class for the ID that points
     * to the classes required to generate the report.
     * @param reportId
     * @return
     */
    public Object getReportInstance(String reportId)
    {
        ReportDetails detail = details.get(reportId);
        if (detail == null)
        {
            return null;
        }
        String className = detail.getClassName();
        try
        {
            // Loads with this manager's ClassLoader and creates a new instance on every call. The
            // class needs an accessible no-arg constructor. Any load failure is logged and null is
            // returned.
            Class<?> c = classLoader.loadClass(className);
            return c.newInstance();
        }
        catch (ClassNotFoundException ex)
        {
            logger.log(Level.SEVERE, "Couldn't load WSConverter Class : " + className, ex);
            return null;
        }
        catch (InstantiationException ex)
        {
            logger.log(Level.SEVERE, "Couldn't instantiate WSConverter Class : " + className, ex);
            return null;
        }
        catch (IllegalAccessException ex)
        {
            logger.log(Level.SEVERE, "Couldn't access WSConverter Class : " + className, ex);
            return null;
        }
        catch (ClassCastException ex)
        {
            logger.log(Level.SEVERE, "Report Class doesn't implement WSConverter interface : " + className, ex);
            return null;
        }
    }

    /**
     * Converts the parameter with the report's converter, if it has one.
     * @param reportId
     * @param param
     * @return
     */
    public Object convertParam(String reportId, Object param)
    {
        ReportDetails desc = details.get(reportId);

        // An unknown report ID is logged, and the parameter is returned unchanged.
        if (desc == null)
        {
            logger.severe("No report descriptor found for report : " + reportId);
            return param;
        }

        // A new converter instance is created for every conversion; nothing is cached. With no
        // converter configured the value passes through unchanged.
        WSConverter converter = createConverter(reportId);
        if (converter == null)
        {
            return param;
        }
        return converter.convertParam(param);
    }

    /**
     * Converts the return value with the report's converter, if it has one.
     * @param reportId
     * @param ret
     * @return
     */
    public Object convertReturn(String reportId, Object ret)
    {
        ReportDetails desc = details.get(reportId);

        // An unknown report ID is logged, and the return value is passed back unchanged.
        if (desc == null)
        {
            logger.severe("No report descriptor found for report : " + reportId);
            return ret;
        }

        WSConverter converter = createConverter(reportId);
        if (converter == null)
        {
            return ret;
        }
        return converter.convertReturn(ret);
    }

    /**
     * Retrieves all the report details for this classLoader
     * @return
     */
    public Map<String, ReportDetails> getReportDetails()
    {
        // This is the live map, not a copy.
        return details;
    }

    /**
     * Locates and creates an instance of the WSConverter for the report identified by the report ID. Does this by locating
     * the converter class name in the report details.
     * @param reportId
     * @return the WSConverter created
     */
    private WSConverter createConverter(String reportId)
    {
        if (reportId == null)
        {
            return null;
        }

        ReportDetails desc = details.get(reportId);

        if (desc == null)
        {
            return null;
        }
        String className = desc.getConverter();
        // The converter attribute is optional, and without it the conversions are identity.
        if (className == null)
        {
            return null;
        }
        try
        {
            Class<?> c = classLoader.loadClass(className);
            // A class that does not implement WSConverter fails this cast and is logged as
            // ClassCastException.
            return (WSConverter)c.newInstance();
        }
        catch (ClassNotFoundException ex)
        {
            logger.log(Level.SEVERE, "Couldn't load WSConverter Class : " + className, ex);
            return null;
        }
        catch (InstantiationException ex)
        {
            logger.log(Level.SEVERE, "Couldn't instantiate WSConverter Class : " + className, ex);
            return null;
        }
        catch (IllegalAccessException ex)
        {
            logger.log(Level.SEVERE, "Couldn't access WSConverter Class : " + className, ex);
            return null;
        }
        catch (ClassCastException ex)
        {
            logger.log(Level.SEVERE, "Report Class doesn't implement WSConverter interface : " + className, ex);
            return null;
        }
    }

}
