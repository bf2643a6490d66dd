package com.alnolix.util.descriptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Tests looking up descriptors in descriptor tables.
 */
public class TypeDescriptorTest
{
    /**
     * Descriptors are found by their id, numeric or one of several, and equal by id and name.
     */
    @Test
    public void findsDescriptorsById()
    {
        NumericTypeDescriptor[] numeric = {new NumericTypeDescriptor(1, "ONE", "1st"), new NumericTypeDescriptor(2, "TWO")};
        assertSame(numeric[1], NumericTypeDescriptor.getTypeDescriptor(numeric, 2));
        assertNull(NumericTypeDescriptor.getTypeDescriptor(numeric, 3));
        assertEquals(new TypeDescriptor(1, "ONE"), numeric[0]);

        MultipleTypeDescriptor[] multiple = {new MultipleTypeDescriptor(new Object[] {"a", "b"}, "AB", null, null),
            new MultipleTypeDescriptor("c", "C")};
        assertSame(multiple[0], MultipleTypeDescriptor.getTypeDescriptor(multiple, "b"));
        assertSame(multiple[1], MultipleTypeDescriptor.getTypeDescriptor(multiple, "c"));
        assertEquals(multiple[0], new MultipleTypeDescriptor(new Object[] {"b", "a"}, "AB", "alias", null));
    }
}
