/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.alnolix.util;

class ConfigProperties$1 {}
