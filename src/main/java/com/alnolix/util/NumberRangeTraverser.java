package com.alnolix.util;

import java.util.ArrayList;
import java.util.LinkedList;

/** This class takes a string of comma delimited values and parses out those values into
 *  a list of numbers whose ranges are defined by the input parameter.A single number and
 *  a range separated by a dash is put into groups of comma delimited ranges. 
 *  getNextNumber operation is similar to iterator interface.   
 *  Note 1: The range between numbers is inclusive 
 *  Note 2: The ranges of numbers are NOT overlapped. Overlapped range numbers
 *  		are treated disjoint.
 */
public class NumberRangeTraverser 
{
	// reference to the list of Ranges
	ArrayList ranges = new ArrayList();
	
	// points to an index of the current range in ranges list 
	int currentRangeIndex = 0;
	
	/** Constructor
	 * @param sourceString the delimited list of single numbers and start-end ranges
	 * @param delimeters the delimiters separating the entries
	 * 
	 * Note 1: a range that has a negative number in either or both ends are ignored
	 * Note 2: a range whose begging number is larger than the end number is
	 * 		   ignored. i.e. is an invalid range.   
	 */
	public NumberRangeTraverser(String sourceString, String delimeters) 
	{
		// use StringUtils to parse the source string
		LinkedList tokens = StringUtils.parseList(sourceString, delimeters);
		
		// if tokens is empty or null then there is no ranges return,
		// NumberRangeTraverser remain uninitialized.
		if(tokens == null || tokens.size() == 0)
			return;
		
		// analyze every string item.   
		// if it is a single string (without dash) then directly add to the ranges list
		// if it is a string whose range is separated by a dash then extract the begging and
		// end values and add to the ranges list.
		for (int i = 0; i < tokens.size(); i++) 
		{
			// Any token containing '-' is read only as a range, never as a single value.
			String value = (String)tokens.get(i);
			
			if(value.indexOf("-") >= 0)
			{
				// Invalid ranges are skipped silently. In "1,5-2,7" the "5-2" is dropped, leaving
				// 1 and 7.
				try
				{	
					// parse a range value
					LinkedList list2 = StringUtils.parseList(value, "-");
					
					// unless there are exactly 2 values the range is invalid
					if(list2 == null || list2.size() != 2)
						throw new Exception();
						
					// now parse the range into ranges
					int min = -1;
					int max = -1;
	
					min = Integer.parseInt((String)list2.get(0));
			        max = Integer.parseInt((String)list2.get(1));
		        
			        // min value could not be larger than max value or 
			        // invalid negative values
			        if(min > max || min < 0 || max < 0)
			        {
			        	throw new Exception();
			        }
			    
			        // Ranges keep input order and are neither sorted nor merged, so "3-5,4" yields
			        // 3, 4, 5, 4.
			        ranges.add(new Range(min, max));
				}
				catch (Exception e){}
			}
			else
			{
				try
				{
					// A single value becomes a one-number range. A token that does not parse is
					// dropped.
					int singleValue = Integer.parseInt(value);
					ranges.add(new Range(singleValue,singleValue));
				}
				catch (Exception e){}
			}
		}
	}
	
	/** method with similar behavior as next() operator of an iterato. 
	 * @return the next number, if none then -1 is returned
	 */
	public int getNextNumber()
	{
		// -1 means there are no more numbers. It is also returned on every call after the end.
		if(ranges == null || ranges.size() == 0)
			return -1;
			
		// if a range can no longer contain numbers, try next range on the list
		int number = ((Range)(ranges.get(currentRangeIndex))).getNextNumberInRange();
		
		if(number == -1)
		{
			// if this is the end then that return -1
			if(currentRangeIndex >= (ranges.size() - 1))
				return -1;
			// An exhausted range is never visited again, so the traverser makes one pass and
			// cannot be reset.
			currentRangeIndex++;
			// try next range to get the number
			return getNextNumber();
		}
		else
		{
			return number;
		}
	}
	
	/** A new type to hold the range of a string of numbers. Operation and fields
	 *  is private as this type should not be touched directly by client   
	 */
	private class Range
	{
		// used to init and compare
		private int min;
		private int max;
		
		// keep track of current position	
		private int current;
		
		// used to make sure the traverse always return the beginning value
		// correctly 
		private boolean started = false;
		
		/** Constructor */
		public Range(int min, int max)
		{
			this.min = min;
			this.max = max;
		}
		
		/** Obtain the next number, return -1 if there is no more number left
		 */
		public int getNextNumberInRange()
		{
			// started lets min itself be returned first. Values are 0 or more, so they never
			// collide with the -1 end marker.
			if(!started)
			{
				current = min;
				started = true;
				// the begging number must be returned first.
				return current;
			}
				
			// if current is the end of the range then return -1
			if(current >= max)
				return -1;
			
			// increase the current count and return the value;
			current++;
			// Range(3,5) returns 3, 4 and 5, then -1 on every later call.
			return current;
		}
	}
}
