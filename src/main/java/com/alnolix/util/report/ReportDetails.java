package com.alnolix.util.report;

import java.util.List;

/**
 * This class wraps the details of a report as parsed from a report description XML configuration file.
 * Its main aim is to provide a simple data hiding access to the stored details.
 */
public class ReportDetails
{
    private String id;
    private String name;
    private String className;
    private String converter;
    private String icon;
    private String i18n;

    /**
     * The list is stored and returned as given, not copied, so callers share it with the parser.
     */
    private List<TypeDetails> types;

    public ReportDetails(String id, String name, String className, String converter, String icon, String i18n, List<TypeDetails> types)
    {
        this.id = id;
        this.name = name;
        this.className = className;
        this.converter = converter;
        this.icon = icon;
        this.i18n = i18n;
        this.types = types;
    }

    public String getClassName()
    {
        return className;
    }

    public String getConverter()
    {
        return converter;
    }

    public String getI18n()
    {
        return i18n;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public List<TypeDetails> getTypes()
    {
        return types;
    }

    /**
     * This class wraps the details of the type mappings described for the report in the configuration file.
     */
    public static class TypeDetails
    {

        private String typeClassName;
        private String namespace;
        private String typeName;
        private String serializerFactory;
        private String deserializerFactory;

        /**
         * Package-private, so only this package builds mappings. The parser passes the "uri"
         * attribute as namespace and the "classId" attribute as typeName. Any argument may be null
         * because every typeMapping attribute is optional.
         */
        TypeDetails(String className, String uriNamespace, String uriTypeName, String sfName, String dsfName)
        {
            this.typeClassName = className;
            this.serializerFactory = sfName;
            this.deserializerFactory = dsfName;
            this.namespace = uriNamespace;
            this.typeName = uriTypeName;
        }

        public String getDeserializerFactory()
        {
            return deserializerFactory;
        }

        public String getNamespace()
        {
            return namespace;
        }

        public String getSerializerFactory()
        {
            return serializerFactory;
        }

        public String getTypeClassName()
        {
            return typeClassName;
        }

        public String getTypeName()
        {
            return typeName;
        }
    }

}
