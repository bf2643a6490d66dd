package com.alnolix.util.dialog;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.ConfigProperties;
import com.alnolix.util.Xml;
import com.alnolix.util.help.HelpUtils;
import com.alnolix.util.lookandfeel.CustomLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LanguageSelectionDialog
  extends SimpleDialog
{
  public static Logger logger = Logger.getLogger("LanguageSelectionDialog");
  private ArrayList<DropDownObject> languageDropDownObjects = new ArrayList<DropDownObject>();
  private JPanel panel;
  private JComboBox languageCombo;
  protected static final String LANGUAGES_FILE = "config/languages.xml";
  protected static final String LANGUAGES_ELEMENT = "languages";
  protected static final String LANG_ATTRIBUTE = "lang";
  protected static final String DESCRIPTION_ATTRIBUTE = "description";
  protected static final String LANGUAGE = "language";
  private I18NResourceManager i18n = I18NResourceManager.getI18NResourceManager();
  private static final String EXP = "com.alnolix.i18n.resource.i18nExplorer";
  private static String initialLanguage;
  private JTextArea restartTextArea;

  /**
   * Read once when the class is loaded, so it keeps the language in use at startup. Later saves
   * from this dialog do not change it until the application is started again.
   */
  static
  {
    Preferences prefs = Preferences.userRoot();
    initialLanguage = prefs.get("language", null);
  }

  /**
   * Creates a new LanguageSelectionDialog object.
   * @param parent the parent component.
   * @param title the dialog title.
   */
  public LanguageSelectionDialog(Component parent, String title)
  {
    super(parent, title);
    this.setResizable(true);

    panel = new JPanel(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();

    // load the languages
    setupLanguages();

    // where language label
    JLabel languageLabel =
      new JLabel(i18n.getString(
          EXP,
          "LanguageSelectionDialog.frame.languagesLabel.text"));

    languageLabel.setToolTipText(i18n.getString(
        EXP,
        "LanguageSelectionDialog.frame.languagesLabel.tooltip"));

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 5, 5, 5);

    panel.add(languageLabel, gbc);

    // Sorted case-insensitively by display name before the combo is built, since the combo takes
    // its items from this list only once.
    Collections.sort(languageDropDownObjects, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        LanguageSelectionDialog.DropDownObject d1 =
          (LanguageSelectionDialog.DropDownObject) o1;
        LanguageSelectionDialog.DropDownObject d2 =
          (LanguageSelectionDialog.DropDownObject) o2;

        return (d1.getDisplayName().compareToIgnoreCase(d2.getDisplayName()));
      }
    });

    // The combo shows each entry's toString, which is its display name.
    languageCombo =
      new JComboBox<Object>(languageDropDownObjects.toArray());
    // Registered before loadValues so that the initial selection also sets the restart notice.
    languageCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setRestartMessage();
      }
    });

    // where language combo
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 5, 5, 5);

    panel.add(languageCombo, gbc);

    restartTextArea = new JTextArea();
    restartTextArea.setOpaque(false);
    restartTextArea.setEditable(false);
    restartTextArea.setFocusable(false);
    restartTextArea.setLineWrap(true);
    restartTextArea.setWrapStyleWord(true);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 20, 5);

    panel.add(restartTextArea, gbc);

    JPanel finalPanel = new JPanel(new BorderLayout());
    finalPanel.add(panel, BorderLayout.NORTH);
    setComponent(finalPanel);

    // load values from user preferences
    loadValues();

    // enable the help on components
    HelpUtils.enableHelpKeyForDefaultHelp(
      this.getRootPane(),
      "E_languageSelection",
      HelpUtils.BrokerType.DIALOG);
    HelpUtils.enableHelpForDefaultHelp(
      this,
      "E_languageSelection",
      HelpUtils.BrokerType.DIALOG);
  }

  /**
   * Shows the restart notice when the selected language differs from the one in use at startup.
   */
  private void setRestartMessage()
  {
    if ((languageCombo.getItemCount() != 0) &
      (languageCombo.getSelectedIndex() != -1))
    {
      // With no language stored at startup, any choice differs from the one in use, so the notice
      // always shows.
      if (initialLanguage == null)
      {
        restartTextArea.setText(i18n.getString(
            EXP,
            "LanguageSelectionDialog.frame.restart.text"));
      }
      else
      {
        String selectedLanguage =
          ((DropDownObject) languageCombo.getSelectedItem()).getLanguage();

        // Picking the startup language again clears the notice.
        if (initialLanguage.equals(selectedLanguage))
        {
          restartTextArea.setText(null);
        }
        else
        {
          restartTextArea.setText(i18n.getString(
              EXP,
              "LanguageSelectionDialog.frame.restart.text"));
        }
      }
    }
    else
    {
      restartTextArea.setText(null);
    }
  }

  /**
   * Load all the variables.
   */
  private void loadValues()
  {
    Preferences prefs = Preferences.userRoot();
    // This is the same preference key that onOk writes and the static block reads.
    String language = prefs.get("language", null);

    // search for language
    if (language != null)
    {
      // The first entry with a matching code is selected. If the stored code is absent, or none is
      // stored, the first item by display name is selected instead.
      for (int i = 0; i < languageDropDownObjects.size(); i++)
      {
        DropDownObject lang =
          languageDropDownObjects.get(i);

        if (language.equals(lang.getLanguage()))
        {
          languageCombo.setSelectedItem(lang);

          return;
        }
      }
    }

    // if the language was not found, set to first
    if (languageCombo.getItemCount() > 0)
    {
      // With an empty list nothing is selected, and onOk then stores nothing.
      languageCombo.setSelectedIndex(0);
    }
  }

  /**
   * Set up the language names.
   */
  private void setupLanguages()
  {
    try
    {
      // Every languages.xml visible to the class loader is read, in the order the loader returns
      // them.
      Enumeration languageFiles =
        getClass().getClassLoader().getResources(LANGUAGES_FILE);

      while (languageFiles.hasMoreElements())
      {
        URL url = (URL) languageFiles.nextElement();
        loadLanguages(url);
      }
    }
    catch (Exception e)
    {
      // An error in one file stops the reading of the files after it. Languages already read stay
      // in the list.
      logger.log(Level.WARNING, "Could not load languages from resources", e);
    }
  }

  /**
   * Load the languages from the specified URL.
   *
   * @param url the languages file location.
   *
   * @throws Exception if the file could not be read or parsed.
   */
  private void loadLanguages(URL url)
    throws Exception
  {
    Element i18nRoot = Xml.parseXml(url.openStream()).getDocumentElement();

    if (i18nRoot != null)
    {
      Element languages = Xml.findSingleNestedElement(i18nRoot,
          LANGUAGES_ELEMENT);

      if (languages != null)
      {
        NodeList languageList =
          languages.getElementsByTagName(LANGUAGE);

        // getElementsByTagName also matches language elements nested deeper under the languages
        // element.
        for (int index = 0; index < languageList.getLength(); index++)
        {
          Node language = languageList.item(index);
          String lang = Xml.readAttribute(language, LANG_ATTRIBUTE);
          String description =
            Xml.readAttribute(language, DESCRIPTION_ATTRIBUTE);

          // The first file listing a language code wins. Later entries with the same code, and
          // their descriptions, are dropped.
          if (!languageAlreadyExists(lang))
          {
            languageDropDownObjects.add(new DropDownObject(
                lang,
                description));
          }
        }
      }
    }
  }

  /**
   * Checks for the language.
   *
   * @param language the language code.
   *
   * @return true if the language is already in the list.
   */
  private boolean languageAlreadyExists(String language)
  {
    for (int i = 0; i < languageDropDownObjects.size(); i++)
    {
      DropDownObject lang = languageDropDownObjects.get(i);

      if (language.equals(lang.getLanguage()))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Start the Dialog.
   *
   * @param properties the configuration properties.
   *
   * @throws Exception if the dialog could not be started.
   */
  public static void start(ConfigProperties properties)
    throws Exception
  {
    showDialog(null);
  }

  /**
   * Show the dialog.
   *
   * @param parent the parent component.
   */
  public static void showDialog(Component parent)
  {
    LanguageSelectionDialog dialog =
      new LanguageSelectionDialog(
        parent,
        I18NResourceManager.getI18NResourceManager().getString(
          EXP,
          "LanguageSelectionDialog.frame.title"));
    dialog.showDialog();
  }

  /**
   * On the OK button pressed.
   */
  protected void onOk()
  {
    if ((languageCombo.getItemCount() > 0) &&
        (languageCombo.getSelectedIndex() >= 0))
    {
      Preferences prefs = Preferences.userRoot();
      String language =
        ((DropDownObject) languageCombo.getSelectedItem()).getLanguage();
      prefs.put("language", language);

      try
      {
        // The dialog closes even when writing to the backing store fails.
        prefs.flush();
      }
      catch (BackingStoreException e)
      {
      }
    }

    super.onOk();
  }

  /**
   * Prepare the Dialog.
   */
  protected void prepare()
  {
    super.prepare();
    // Set after super.prepare so that this fixed size is the one in effect.
    setSize(new Dimension(300, 200));
  }

  /**
   * Handles the exiting of the dialog.
   * @param isOk whether the dialog was confirmed.
   */
  protected void exit(boolean isOk)
  {
    // Undoes the help set up in the constructor before super.exit runs.
    HelpUtils.disableHelp(this.getRootPane());
    HelpUtils.disableHelp(this);

    super.exit(isOk);
  }

  /**
   * @param args the command line arguments.
   *
   * @throws Exception if the dialog could not be started.
   */
  public static void main(String[] args)
    throws Exception
  {
    CustomLookAndFeel.initialise();

    ConfigProperties p = new ConfigProperties(true);
    start(p);
  }

  /**
   * Container class for a language and display name.
   */
  private class DropDownObject
  {
    String language;
    String displayName;

    /**
     * Creates a new DropDownObject object.
     * @param language the language code.
     * @param displayName the displayed name.
     */
    public DropDownObject(String language, String displayName)
    {
      this.language = language;
      this.displayName = displayName;
    }

    /**
     * Gets the language.
     * @return the language code.
     */
    public String getLanguage()
    {
      return language;
    }

    /**
     * Gets the display name.
     * @return the displayed name.
     */
    public String getDisplayName()
    {
      return displayName;
    }

    /**
     * @return the displayed name.
     */
    public String toString()
    {
      return displayName;
    }
  }
}
