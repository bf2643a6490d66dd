package com.alnolix.util.descriptor;

import java.io.Serializable;

/**
 * Type descriptor having multiple identifiers.<br>
 * For typization that do not need multiple identifiers, use the TypeDescriptor class.
 * @see TypeDescriptor.
 */
public class MultipleTypeDescriptor
        implements Serializable
{
  /**
   * Constant identifiers.
   */
  protected Object[] ids;
  
  /**
   * Name.
   */
  protected String name;
  
  /**
   * Alias.
   */
  protected String alias;
  
  /**
   * Description attribute.
   */
  protected String description;
  
  /**
   * Constructor.
   * @param ids the descriptor identifiers. Cannot be null.
   * @param name the descriptor name. Cannot be null.
   * @param alias the descriptor alias. Can be null.
   * @param description the descriptor description. Can be null.
   * @throws IllegalArgumentException thrown when ids or name is null.
   */
  public MultipleTypeDescriptor(Object[] ids,
                                String name,
                                String alias,
                                String description)
  {
    // The null checks cover the array and the name only. Array elements are kept as given, so the
    // single-id constructors accept a null id inside a one-element array.
    if (ids == null)
    {
      throw new IllegalArgumentException("Type identifiers cannot be null");
    }
    
    if (name == null)
    {
      throw new IllegalArgumentException("Type name cannot be null");
    }
    
    // The array is copied, so later changes to the caller's array do not alter this descriptor's
    // identifiers.
    this.ids = new Object [ids.length];
    
    System.arraycopy(ids, 0, this.ids, 0, ids.length);
    
    this.name = name;
    this.alias = alias;
    this.description = description;
  }
  
  /**
   * Constructor.
   *
   * @param id the descriptor identifier.
   * @param name the descriptor name.
   * @param alias the descriptor alias.
   * @param description the descriptor description.
   */
  public MultipleTypeDescriptor(Object id,
                                String name,
                                String alias,
                                String description)
  {
    // The single id is wrapped into a one-element array: an id of 5 becomes {5}.
    this(createMultipleId(id), name, alias, description);
  }
  
  /**
   * Constructor.
   *
   * @param id the descriptor identifier.
   * @param name the descriptor name.
   * @param alias the descriptor alias.
   */
  public MultipleTypeDescriptor(Object id,
                                String name,
                                String alias)
  {
    this(id, name, alias, null);
  }
  
  /**
   * Constructor.
   *
   * @param id the descriptor identifier.
   * @param name the descriptor name.
   */
  public MultipleTypeDescriptor(Object id,
                                String name)
  {
    this(id, name, null);
  }
  
  /**
   * Return a type descriptor given from a descriptor array and a requested value.<br>
   * Returns null if no descriptor can be found.
   * @param descriptors the type descriptors to peek in.
   * @param typeId the value you want to get the descriptor.
   * @return a reference to a descriptor.
   */
  public static MultipleTypeDescriptor getTypeDescriptor(MultipleTypeDescriptor[] descriptors,
                                                         Object typeId)
  {
    // A null array or a null id yields null. Descriptors are scanned in array order and the first
    // one holding an equal id wins, so an id listed in two descriptors resolves to the earlier
    // one.
    if (descriptors != null && typeId != null)
    {
      for (int i = 0; i < descriptors.length; i++)
      {
        for (int j = 0; j < descriptors[i].ids.length; j++)
        {
          // Calling equals on typeId keeps null entries in the ids array from throwing here.
          if (typeId.equals(descriptors[i].getIds()[j]))
          {
            return descriptors[i];
          }
        }
      }
    }
    
    return null;
  }
  
  /**
   * @param typeId the identifier.
   * @return a valid ids array.
   */
  private static Object[] createMultipleId(Object typeId)
  {
    Object[] ids = new Object [1];
    
    ids [0] = typeId;
    
    return ids;
  }
  
  /**
   * @return the identifiers.
   */
  public Object[] getIds()
  {
    return ids;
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
   * Check if the id is contained in the identifiers array.
   * @param typeId the id to check.
   * @return true if the id is found, false otherwise.
   */
  public boolean contains(Object typeId)
  {
    for (int i = 0; i < ids.length; i++)
    {
      if (java.util.Objects.equals(ids[i], typeId))
      {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Two descriptors are logically equal when they have the same name and
   * the same number of identifiers, each identifier of this one being found in the other.
   * @param obj the object to compare.
   * @return true if the objects are logically equal.
   */
  public boolean equals(Object obj)
  {
    if (obj != null && obj instanceof MultipleTypeDescriptor)
    {
      MultipleTypeDescriptor desc = (MultipleTypeDescriptor) obj;
      
      Object[] descIds = desc.getIds();
      
      // Identifier order is ignored: ids {1, 2} and {2, 1} with the same name are equal. Alias and
      // description take no part.
      if (ids.length == descIds.length &&
          name.equals(desc.getName()))
      {
        for (int i = 0; i < ids.length; i++)
        {
          boolean found = false;
          
          for (int j = 0; j < descIds.length && !found; j++)
          {
            if (java.util.Objects.equals(ids[i], descIds[j]))
            {
              found = true;
            }
          }
          
          if (!found)
          {
            return false;
          }
        }
        
        return true;
      }
    }
    
    return false;
  }
}
