/*
 * Finds the default locale by launching a separate "java" process that runs DefaultLocale, reading
 * the string it prints and parsing it into a Locale. The result is kept in a static field only
 * when the child exits with status 0; otherwise null is returned and the next call launches the
 * child again. The main method shows the JVM's locale before and after setting the default to the
 * child's answer.
 */
package com.alnolix.util.localefix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class LocaleWorkaround {
  private static Locale defaultLocale = null;
  private static String DEFAULT_LOCALE_CLASS = "com.alnolix.util.localefix.DefaultLocale";
  private static String PROP_KEY_CLASS_PATH = "localeFixClassPath";
  private static String PROP_DEF_CLASS_PATH = "lib/shared-utils.jar";

  /**
   * Runs the child with the class path from the localeFixClassPath system property, or
   * lib/shared-utils.jar when it is unset. Any Throwable is printed to standard error and leaves
   * the cached value unchanged.
   */
  public synchronized Locale getDefaultLocale() {
    if(defaultLocale != null) {
      return defaultLocale;
    }

    try {
      Runtime rt = Runtime.getRuntime();

      // grab classpath from system property (set with -D)
      String classPath = System.getProperty(PROP_KEY_CLASS_PATH, PROP_DEF_CLASS_PATH);

      // Build the command to invoke DefaultLocale class
      String[] procString = {"java", "-cp", classPath, DEFAULT_LOCALE_CLASS};
      Process proc = rt.exec(procString);

      InputStream stdout = proc.getInputStream();
      BufferedReader reader = new BufferedReader( new InputStreamReader(stdout));

      String line = null;
      String value = "";

      // Output lines are joined with no separator, so the one line DefaultLocale prints arrives
      // as-is.
      while( (line = reader.readLine()) != null) {
        value = value + line;
      }

      // Standard error is read only after standard output reaches its end, and its text is
      // discarded.
      InputStream stderr = proc.getErrorStream();
      reader = new BufferedReader(new InputStreamReader(stderr));
      // this probably blocks, could use Threads
      while( (line = reader.readLine()) != null) {
      }

      int exitVal = proc.waitFor();

      // A non-zero exit status leaves the cache null.
      if(exitVal == 0) {
        defaultLocale = getLocale(value);
      }
    }
    catch (Throwable t) {
      t.printStackTrace(System.err);
    }
    return defaultLocale;
  }

  private Locale getLocale(String localeString) {
    Locale locale = null;
    if(localeString != null && localeString.length() > 0) {
      // For example, "fr_CA" gives Locale("fr","CA"), "en_US_POSIX" adds the variant "POSIX", and
      // "de" or "fil" gives a locale with that language alone.
      int i = localeString.indexOf("_");
      // The i > 0 test sends a string that starts with "_" to the else branch, where the whole
      // string becomes the language.
      if(i > 0) {
        int j = localeString.indexOf("_", i+1);
        if(j > 0) {
          locale = new Locale(localeString.substring(0,i), localeString.substring(i+1,j),
            localeString.substring(j+1));
        }
        else {
          locale = new Locale(localeString.substring(0,i), localeString.substring(i+1));
        }
      }
      else {
        locale = new Locale(localeString, "");
      }
    }
    return locale;
  }

  /**
   * The default is changed only when the child produced a locale; closing the window exits the
   * process.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    JTextArea ta = new JTextArea();
    ta.append( "\nJava reports default locale as: "+Locale.getDefault());
    Locale fixedLocale = null;
    fixedLocale = new LocaleWorkaround().getDefaultLocale();
    if(fixedLocale != null) {
      Locale.setDefault(fixedLocale);
    }
    ta.append( "\nLocaleWorkaround reports default locale as: "+fixedLocale);
    ta.append( "\n..now Java reports default locale as: "+Locale.getDefault());
    frame.getContentPane().add(ta);
    frame.pack();
    frame.setSize(500, 300);
    frame.setVisible(true);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing (WindowEvent e) {
        System.exit(0);
      }
    });
  }
}
