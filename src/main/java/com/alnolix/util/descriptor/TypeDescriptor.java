package com.alnolix.util.descriptor;

import java.io.Serializable;

/**
 * Basic type descriptor.<br>
 * By default, TypeDescriptor objects identifiers are of type <b>Object</b> (can be string,
 * integer, etc.)
 */
public class TypeDescriptor
  implements Serializable
{
  /**
   * Constant identifier.
   */
  protected Object id;

  /**
   * Name.
   */
  protected String name;

  /**
   * Alias.
   */
  protected String alias;

  /**
   * Description.
   */
  protected String description;

  /**
   * Constructor.
   * @param id the descriptor identifier. Cannot be null.
   * @param name the descriptor name. Cannot be null.
   * @param alias the descriptor alias. Can be null.
   * @param description the descriptor description. Can be null.
   * @throws IllegalArgumentException thrown when id or name is null.
   */
  public TypeDescriptor(final Object id, final String name, final String alias, final String description)
  {
    // The id is checked before the name, so when both are null the message names the id.
    if (id == null)
    {
      throw new IllegalArgumentException("Type id cannot be null");
    }

    if (name == null)
    {
      throw new IllegalArgumentException("Type name cannot be null");
    }

    this.id = id;
    this.name = name;
    this.alias = alias;
    this.description = description;
  }

  /**
   * Constructor.
   * @param id the descriptor identifier. Cannot be null.
   * @param name the descriptor name. Cannot be null.
   * @param alias the descriptor alias. Can be null.
   * @throws IllegalArgumentException thrown when id or name is null.
   */
  public TypeDescriptor(final Object id, final String name, final String alias)
  {
    this(id, name, alias, null);
  }

  /**
   * Constructor.
   * @param id the descriptor identifier. Cannot be null.
   * @param name the descriptor name. Cannot be null.
   * @throws IllegalArgumentException thrown when id or name is null.
   */
  public TypeDescriptor(final Object id, final String name)
  {
    this(id, name, null);
  }

  /**
   * Return a type descriptor given from a descriptor array and a requested value.<br>
   * Returns null if no descriptor can be found.
   * @param descriptors the type descriptors to peek in.
   * @param typeId the requested value to get the descriptor.
   * @return the matching descriptor, or null.
   */
  public static TypeDescriptor getTypeDescriptor(final TypeDescriptor[] descriptors, final Object typeId)
  {
    // A null array or a null id yields null. The first descriptor in array order with an equal id
    // is returned, so duplicate ids resolve to the earlier entry.
    if ((descriptors != null) && (typeId != null))
    {
      for (int i = 0; i < descriptors.length; i++)
      {
        // The comparison uses typeId's equals, so ids of different classes do not match: an
        // Integer 5 and a Long 5 differ.
        if (typeId.equals(descriptors[i].getId()))
        {
          return descriptors[i];
        }
      }
    }

    return null;
  }

  /**
   * @return the identifier.
   */
  public Object getId()
  {
    return id;
  }

  /**
   * @return the alias.
   */
  public String getAlias()
  {
    return alias;
  }

  /**
   * @return the name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * @return the description.
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * Two descriptors are logically equal when they have the same identifier and name.
   * @param obj the object to compare.
   * @return true if the objects are logically equal.
   */
  public boolean equals(final Object obj)
  {
    // Alias and description are ignored. A subclass instance can equal a plain TypeDescriptor that
    // has the same id and name.
    if ((obj != null) && (obj instanceof TypeDescriptor) && id.equals(((TypeDescriptor) obj).getId()) &&
      name.equals(((TypeDescriptor) obj).getName()))
    {
      return true;
    }

    return false;
  }
}
