package com.alnolix.util;

/**
 * The Class StringFormat allows formatting of Strings.
 *
 * Performs padding and optional terminator handling
 * for field data.
 */



	public class StringFormat{

		private String terminator = null;			// Terminator char (use null = none)
		private String padRight = null;				// Pad right char (use null = none)
		private String padLeft = null;				// Pad left char (use null = none)

		/**
		 * The pattern is pairs of option letter and value char. "#" followed by two hex digits
		 * gives the char by code, so "l0t#0A" left-pads with '0' and terminates with a newline.
		 */
		public StringFormat(String pattern) throws Exception{
   
			if (pattern == null)
				return;

			int i = 0;
			char option;
			String value;

			while (i < pattern.length()){ 

				option = pattern.charAt(i);

				if (pattern.charAt(i+1) == '#'){
					value = String.valueOf(
								(char)Integer.parseInt(
									pattern.substring(i+2, i+4), 16
								)
							);
					i += 2; 				
				}
				else{
					value = String.valueOf(
								pattern.substring(i+1, i+2)
							);
				}

				switch(option){
					case 't' : case 'T': terminator = value; break;
					// r and l exclude each other; the later option wins.
					case 'r' : case 'R': padRight = value; padLeft = null; break;
					case 'l' : case 'L': padLeft = value; padRight = null; break;
					default : throw new Exception("Unknown pattern option '"+option+"'");
				}

				i += 2;
			}
		}

		public String format(String field, int length){
								  
			if (field == null)
				field = "";

			// The terminator counts toward length: length 8 with a one-char terminator leaves 7
			// for the field.
			int realSize = (terminator == null) ? length : length - terminator.length();
				
			// first padd if needed
			if (field.length() < realSize){
				if (padLeft != null)
					field = StringUtils.padLeft(field, realSize, padLeft.charAt(0));
				if (padRight != null)
					field = StringUtils.padRight(field, realSize, padRight.charAt(0));
			}

			// then truncate if needed
			if(field.length() > realSize)
				field = field.substring(0, realSize);

			// return converted formatted string
			return ((terminator == null) ? field : field + terminator);
		}

		public String parse(String field) {
			return parse(field, false);
		}

		public String parse(String field, boolean dontTrimIt) {

			if (field == null)
				return null;

			// remove terminator
			if (terminator != null && field.endsWith(terminator)) {
				field = field.substring(0,field.length() - terminator.length());
			}

			// remove padding unless asked not to
			if (!dontTrimIt) {
				if (padRight != null)
					field = StringUtils.trimRight( field, padRight.charAt(0) );
				if (padLeft != null)
					field = StringUtils.trimLeft( field, padLeft.charAt(0) );
			}

			return field;
		}

	}
