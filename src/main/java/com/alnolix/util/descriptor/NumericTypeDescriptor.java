package com.alnolix.util.descriptor;

import java.io.Serializable;

/**
 * Subclass of TypeDescriptor, made especially for integers identifier.<br>
 * Provides a convenience method and facilities to build a descriptor table.<br>
 * For typization with non-integers identifiers, use the parent TypeDescriptor class.
 * @see TypeDescriptor.
 */
public class NumericTypeDescriptor
        extends TypeDescriptor
        implements Serializable
{
  /**
   * Constructor.
   * @param id the descriptor numeric identifier.
   * @param name the descriptor name.
   * @param alias the descriptor alias.
   * @param description the descriptor description.
   */
  public NumericTypeDescriptor(int id,
                               String name,
                               String alias,
                               String description)
  {
    // The int is boxed, so every instance built here holds an Integer id, which getNumericId
    // relies on.
    super(new Integer(id), name, alias, description);
  }
  
  /**
   * Constructor.<br>
   * It sets the description argument to null.
   * @param id the descriptor numeric identifier.
   * @param name the descriptor name.
   * @param alias the descriptor alias.
   */
  public NumericTypeDescriptor(int id,
                               String name,
                               String alias)
  {
    this(id, name, alias, null);
  }
  
  /**
   * Constructor.<br>
   * It sets the alias and description arguments to null.
   * @param id the descriptor numeric identifier.
   * @param name the descriptor name.
   */
  public NumericTypeDescriptor(int id,
                               String name)
  {
    this(id, name, null);
  }
  
  /**
   * Return a type descriptor given from a descriptor array and a requested value.<br>
   * Returns null if no descriptor can be found.
   * @param descriptors the type descriptors to peek in.
   * @param typeId the value you want to get the descriptor.
   * @return a reference of the descriptor.
   */
  public static TypeDescriptor getTypeDescriptor(TypeDescriptor[] descriptors,
                                                 int typeId)
  {
    // Matching goes through Integer.equals, so only descriptors whose id is an Integer of the same
    // value match. A Long 5 does not match 5.
    return getTypeDescriptor(descriptors, new Integer(typeId));
  }
  
  /**
   * Return the integer identifier value.
   * @return the integer identifier.
   */
  public int getNumericId()
  {
    // Throws ClassCastException if id is not an Integer. The constructors of this class always
    // store one.
    return ((Integer) id).intValue();
  }
}
