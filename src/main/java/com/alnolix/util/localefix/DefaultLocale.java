/*
 * Prints the JVM's default locale to standard output as the language, then "_country", then
 * "_variant", each part added only when the one before it is non-empty; an empty language prints
 * "null".
 */
package com.alnolix.util.localefix;

import java.util.Locale;

public class DefaultLocale {
	public static void main(String[] args) {

		Locale locale = Locale.getDefault();
		String finalString = null;

		String language = locale.getLanguage();
		String country = locale.getCountry();
		String variant = locale.getVariant();

		if (language == null || language.length() == 0) {
		} else {
			finalString = language;

			if (country == null || country.length() == 0) {
			} else {

				finalString += ("_" + country);

				if (variant == null || variant.length() == 0) {
				} else {
					finalString += ("_" + variant);
				}
			}
		}

		System.out.println(finalString);
	}
}
