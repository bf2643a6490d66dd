/*
 * Lets the user pick a JGoodies Plastic style, a Plastic theme, a tab style and a focus contrast,
 * and stores them in the user preferences node of CustomLookAndFeel's package. The constructor
 * builds the style and theme lists, lays out the controls, then reads the stored values to
 * preselect them and to record them as the originals. The Test button and OK both call
 * updatePrefsAndUI, which writes the selection, reinitialises CustomLookAndFeel and refreshes
 * every UI. Cancel writes the recorded originals back the same way, so anything applied with Test
 * is undone. A main method opens a sample frame and reopens the dialog in a loop.
 */
package com.alnolix.util.lookandfeel;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.ConfigProperties;
import com.alnolix.util.DefaultButton;
import com.alnolix.util.MessageUtils;
import com.alnolix.util.WaitCursor;
import com.alnolix.util.dialog.SimpleDialog;
import com.alnolix.util.help.HelpUtils;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Dialog for selecting the look and feel style, theme, tab style and focus contrast.
 */
public class LookAndFeelDialog extends SimpleDialog
{
    /**
     * Filled by setUpStyles with DropDownClassObject entries before styleCombo is built; the list
     * order is the combo order.
     */
    ArrayList STYLES = new ArrayList();
    /**
     * Filled by setUpThemes before themeCombo is built; index 0 is the fallback selection when no
     * stored theme matches.
     */
    ArrayList THEMES = new ArrayList();

    /**
     * Holds DropDownClassObject items, so the selection is cast back to read the class name that
     * gets stored.
     */
    private JComboBox styleCombo;
    private JComboBox themeCombo;
    /**
     * This button and metalTabButton share one ButtonGroup, so exactly one stays selected once the
     * constructor has picked one.
     */
    private JRadioButton defaultTabButton;
    private JRadioButton metalTabButton;
    /**
     * The low and high buttons share a second ButtonGroup; the low button's state alone decides
     * which constant is saved.
     */
    private JRadioButton focusContrastLowButton;
    private JRadioButton focusContrastHighButton;
    /**
     * Applies the current choices without closing the dialog.
     */
    private DefaultButton testButton;
    /**
     * Root of the dialog content, also used as the parent of error messages.
     */
    private JPanel panel;

    // These remember the original values
    String originalStyle;
    String originalTheme;
    /**
     * Holds TAB_STYLE_DEFAULT or TAB_STYLE_METAL; onCancel writes it back as decimal text, which
     * the constructor can parse on its next run.
     */
    int originalTabs;
    /**
     * Holds FOCUS_CONTRAST_LOW or FOCUS_CONTRAST_HIGH, written back as decimal text by onCancel.
     */
    int originalFocus;

    // Resource manager for translated strings and error messages.
    private I18NResourceManager i18n = I18NResourceManager.getI18NResourceManager();
    /**
     * Resource bundle name passed with every string key looked up in this class.
     */
    private static final String ING = "com.alnolix.i18n.resource.i18nIngEstate";

    /**
     * Builds the controls first, then preselects them from the stored preferences and records the
     * originals used by onCancel. Help is registered last and removed again in exit.
     */
    public LookAndFeelDialog(Component parent, String title)
    {
        super(parent, title);
        setResizable(false);

        panel = new JPanel(new GridBagLayout());
        // One GridBagConstraints is reused for every add; each field is reset before each add so
        // no setting carries over from the component before.
        GridBagConstraints gbc = new GridBagConstraints();

        // These must run before the combos are built; with empty lists, getItemAt(0) further down
        // would return null and the cast call would fail.
        setUpStyles();
        setUpThemes();

        JPanel styleThemePanel = new JPanel(new GridBagLayout());
        styleThemePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
                                                                    i18n.getString(ING, "INGESTATE.laf.styleThemePanel.title")));

        JLabel styleLabel = new JLabel(i18n.getString(ING, "INGESTATE.laf.styleLabel.text"));
        styleLabel.setToolTipText(i18n.getString(ING, "INGESTATE.laf.styleLabel.tooltip"));
        // Row 0 of the inner panel holds four cells: style label at column 0, style combo at 1,
        // theme label at 2, theme combo at 3.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 5, 5);
        styleThemePanel.add(styleLabel, gbc);

        // The combo shows each item's toString, which DropDownClassObject returns as its display
        // name.
        styleCombo = new JComboBox(STYLES.toArray());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 0, 5, 0);
        styleThemePanel.add(styleCombo, gbc);

        JLabel themeLabel = new JLabel(i18n.getString(ING, "INGESTATE.laf.themeLabel.text"));
        themeLabel.setToolTipText(i18n.getString(ING, "INGESTATE.laf.themeLabel.tooltip"));
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 5, 5, 5);
        styleThemePanel.add(themeLabel, gbc);

        themeCombo = new JComboBox(THEMES.toArray());
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 0, 5, 0);
        styleThemePanel.add(themeCombo, gbc);

        JPanel tabStylePanel = new JPanel();
        tabStylePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
                                                                    i18n.getString(ING, "INGESTATE.laf.tabStylePanel.title")));

        defaultTabButton = new JRadioButton(i18n.getString(ING, "INGESTATE.laf.defaultButton.text"));
        metalTabButton = new JRadioButton(i18n.getString(ING, "INGESTATE.laf.metalButton.text"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(defaultTabButton);
        bg.add(metalTabButton);
        tabStylePanel.add(defaultTabButton);
        tabStylePanel.add(metalTabButton);

        JPanel focusContrastPanel = new JPanel();
        focusContrastPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
                                                                        i18n.getString(ING, "INGESTATE.laf.focusContrastPanel.title")));

        focusContrastLowButton = new JRadioButton(i18n.getString(ING, "INGESTATE.laf.lowButton.text"));
        focusContrastHighButton = new JRadioButton(i18n.getString(ING, "INGESTATE.laf.highButton.text"));
        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(focusContrastLowButton);
        bg2.add(focusContrastHighButton);
        focusContrastPanel.add(focusContrastLowButton);
        focusContrastPanel.add(focusContrastHighButton);

        // The outer grid is two rows: the style and theme panel spans columns 0 to 2 in row 0, and
        // row 1 holds the tab panel at column 0, the focus panel at column 1 and the Test button
        // at column 2, anchored to the bottom.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        panel.add(styleThemePanel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 10, 0);
        panel.add(tabStylePanel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 10, 0);
        panel.add(focusContrastPanel, gbc);

        testButton = new DefaultButton(DefaultButton.NORMAL_SIZE, 
                                        i18n.getString(ING, "INGESTATE.laf.testButton.text"));
        testButton.setToolTipText(i18n.getString(ING, "INGESTATE.laf.testButton.tooltip"));
        testButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The dialog stays open after this, and Cancel still restores the values recorded
                // at construction.
                updatePrefsAndUI();
            }
        });
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 3, 12, 5);
        panel.add(testButton, gbc);

        // The same node is read here and written by updatePrefsAndUI and onCancel, so all three
        // see the same keys.
        Preferences prefs = Preferences.userNodeForPackage(CustomLookAndFeel.class);

        // Default to the style in force if none is stored, so Cancel keeps it.
        String style = prefs.get(LookAndFeelUtilities.KEY_STYLE, UIManager.getLookAndFeel().getClass().getName());
        // The first entry is selected and recorded before searching, so an unmatched stored style
        // leaves PlasticXPLookAndFeel both selected and recorded as original.
        styleCombo.setSelectedIndex(0);
        originalStyle = ((DropDownClassObject)styleCombo.getItemAt(0)).getClassName();

        if (style != null)
        {
            // Exact match on the full class name; the loop stops at the first match.
            for (int i = 0; i < styleCombo.getItemCount(); i++)
            {
                if (((DropDownClassObject)styleCombo.getItemAt(i)).getClassName().equals(style))
                {
                    styleCombo.setSelectedIndex(i);
                    originalStyle = ((DropDownClassObject)styleCombo.getItemAt(i)).getClassName();
                    break;
                }
            }
        }

        // With no stored theme the Plastic theme in force is matched in the loop below; a stored
        // theme not in the list leaves the first theme, BrownSugar, selected and recorded as
        // original.
        String theme = prefs.get(LookAndFeelUtilities.KEY_THEME, 
                                    PlasticLookAndFeel.getPlasticTheme().getClass().getName());
        themeCombo.setSelectedIndex(0);
        originalTheme = ((DropDownClassObject)themeCombo.getItemAt(0)).getClassName();

        // The stored theme name is compared with each entry's class name; if none is equal, the
        // index 0 choice from above stands.
        for (int i = 0; i < themeCombo.getItemCount(); i++)
        {
            if (((DropDownClassObject)themeCombo.getItemAt(i)).getClassName().equals(theme))
            {
                themeCombo.setSelectedIndex(i);
                originalTheme = ((DropDownClassObject)themeCombo.getItemAt(i)).getClassName();
                break;
            }
        }

        // Null default, so a missing key can be told apart from a stored value.
        String tabStyle = prefs.get(LookAndFeelUtilities.KEY_TAB, null);

        if (tabStyle == null)
        {
            defaultTabButton.setSelected(true);
            originalTabs = LookAndFeelUtilities.TAB_STYLE_DEFAULT;
        }
        else
        {
            int value;

            try
            {
                // Text that is not a number, for example an empty string, throws here, and the
                // catch falls back to the default tab style.
                value = Integer.parseInt(tabStyle);
            }
            catch (Exception e)
            {
                value = LookAndFeelUtilities.TAB_STYLE_DEFAULT;
                originalTabs = LookAndFeelUtilities.TAB_STYLE_DEFAULT;
            }

            // Any integer other than TAB_STYLE_DEFAULT picks the metal button, so a stored number
            // that equals neither constant is recorded as TAB_STYLE_METAL.
            if (value == LookAndFeelUtilities.TAB_STYLE_DEFAULT)
            {
                defaultTabButton.setSelected(true);
                originalTabs = LookAndFeelUtilities.TAB_STYLE_DEFAULT;
            }
            else
            {
                metalTabButton.setSelected(true);
                originalTabs = LookAndFeelUtilities.TAB_STYLE_METAL;
            }
        }

        // Read with the same pattern as the tab style: missing or non-numeric text means low
        // contrast.
        String focusContrast = prefs.get(LookAndFeelUtilities.KEY_FOCUS_CONTRAST, null);

        if (focusContrast == null)
        {
            focusContrastLowButton.setSelected(true);
            originalFocus = LookAndFeelUtilities.FOCUS_CONTRAST_LOW;
        }
        else
        {
            int value;

            try
            {
                value = Integer.parseInt(focusContrast);
            }
            catch (Exception e)
            {
                value = LookAndFeelUtilities.FOCUS_CONTRAST_LOW;
                originalFocus = LookAndFeelUtilities.FOCUS_CONTRAST_LOW;
            }

            // Any integer other than FOCUS_CONTRAST_LOW selects high and records
            // FOCUS_CONTRAST_HIGH.
            if (value == LookAndFeelUtilities.FOCUS_CONTRAST_LOW)
            {
                focusContrastLowButton.setSelected(true);
                originalFocus = LookAndFeelUtilities.FOCUS_CONTRAST_LOW;
            }
            else
            {
                focusContrastHighButton.setSelected(true);
                originalFocus = LookAndFeelUtilities.FOCUS_CONTRAST_HIGH;
            }
        }

        setComponent(panel);

        // Help is bound to both the root pane and the dialog under the same topic; exit removes
        // both bindings.
        HelpUtils.enableHelpKeyForDefaultHelp(getRootPane(), 
                                                "E_lookAndFeelSelection", 
                                                HelpUtils.BrokerType.DIALOG);
        HelpUtils.enableHelpForDefaultHelp(this, 
                                            "E_lookAndFeelSelection", 
                                            HelpUtils.BrokerType.DIALOG);
    }

    /**
     * Set up the combo box with the available Look and Feel styles.
     */
    private void setUpStyles()
    {
        // The call order sets the combo order; the first entry is the fallback when no stored
        // style matches.
        addStyle("com.jgoodies.looks.plastic.PlasticXPLookAndFeel", 
                    i18n.getString(ING, "INGESTATE.laf.style.plastic3DExperienced.text"));
        addStyle("com.jgoodies.looks.plastic.Plastic3DLookAndFeel", 
                    i18n.getString(ING, "INGESTATE.laf.style.plastic3D.text"));
        addStyle("com.jgoodies.looks.plastic.PlasticLookAndFeel", 
                    i18n.getString(ING, "INGESTATE.laf.style.plastic.text"));
    }

    /**
     * Helper routine for adding a new style.
     * 
     * @param className the full package path of the new style.
     * @param displayName the string to be shown in the combo box.
     */
    private void addStyle(String className, String displayName)
    {
        // Wraps the class name with its display text so the combo shows the text and the code can
        // still read back the class.
        STYLES.add(new DropDownClassObject(className, displayName));
    }

    /**
     * Set up the combo box with the available Look and Feel themes.
     */
    private void setUpThemes()
    {
        // BrownSugar is added first and so becomes the fallback theme.
        addTheme("com.jgoodies.looks.plastic.theme.BrownSugar", 
                    i18n.getString(ING, "INGESTATE.laf.theme.brownSugar.text"));
        addTheme("com.jgoodies.looks.plastic.theme.DarkStar", 
                    i18n.getString(ING, "INGESTATE.laf.theme.darkStar.text"));
        addTheme("com.jgoodies.looks.plastic.theme.SkyBluer", 
                    i18n.getString(ING, "INGESTATE.laf.theme.classic.text"));

        addTheme("com.jgoodies.looks.plastic.theme.DesertBlue", 
                    i18n.getString(ING, "INGESTATE.laf.theme.desertBlue.text"));
        addTheme("com.jgoodies.looks.plastic.theme.DesertBluer", 
                    i18n.getString(ING, "INGESTATE.laf.theme.desertBlue2.text"));
        addTheme("com.jgoodies.looks.plastic.theme.DesertGreen", 
                    i18n.getString(ING, "INGESTATE.laf.theme.desertGreen.text"));
        addTheme("com.jgoodies.looks.plastic.theme.DesertRed", 
                    i18n.getString(ING, "INGESTATE.laf.theme.desertRed.text"));
        addTheme("com.jgoodies.looks.plastic.theme.DesertYellow", 
                    i18n.getString(ING, "INGESTATE.laf.theme.desertYellow.text"));

        addTheme("com.jgoodies.looks.plastic.theme.ExperienceBlue", 
                    i18n.getString(ING, "INGESTATE.laf.theme.experiencedBlue.text"));
        addTheme("com.jgoodies.looks.plastic.theme.ExperienceGreen", 
                    i18n.getString(ING, "INGESTATE.laf.theme.experiencedGreen.text"));
        addTheme("com.jgoodies.looks.plastic.theme.ExperienceRoyale", 
                    i18n.getString(ING, "INGESTATE.laf.theme.experiencedRoyale.text"));

        addTheme("com.jgoodies.looks.plastic.theme.Silver", 
                    i18n.getString(ING, "INGESTATE.laf.theme.silver.text"));
        addTheme("com.jgoodies.looks.plastic.theme.LightGray", 
                    i18n.getString(ING, "INGESTATE.laf.theme.lightGray.text"));

        addTheme("com.jgoodies.looks.plastic.theme.SkyBlue", 
                    i18n.getString(ING, "INGESTATE.laf.theme.skyBlue.text"));
        addTheme("com.jgoodies.looks.plastic.theme.SkyGreen", 
                    i18n.getString(ING, "INGESTATE.laf.theme.skyGreen.text"));
        addTheme("com.jgoodies.looks.plastic.theme.SkyKrupp", 
                    i18n.getString(ING, "INGESTATE.laf.theme.skyKrupp.text"));
        addTheme("com.jgoodies.looks.plastic.theme.SkyPink", 
                    i18n.getString(ING, "INGESTATE.laf.theme.skyPink.text"));
        addTheme("com.jgoodies.looks.plastic.theme.SkyRed", 
                    i18n.getString(ING, "INGESTATE.laf.theme.skyRed.text"));
        addTheme("com.jgoodies.looks.plastic.theme.SkyYellow", 
                    i18n.getString(ING, "INGESTATE.laf.theme.skyYellow.text"));

        // The only entry whose class is in this package rather than the JGoodies theme package.
        addTheme("com.alnolix.util.lookandfeel.IngEstateTheme", 
                i18n.getString(ING, "INGESTATE.laf.theme.skyOrange.text"));
    }

    /**
     * Helper routine for adding a new theme.
     * 
     * @param className the full package path of the new theme.
     * @param displayName the string to be shown in the combo box.
     */
    private void addTheme(String className, String displayName)
    {
        THEMES.add(new DropDownClassObject(className, displayName));
    }

    /**
     * Launch a look and feel selection dialog
     * 
     * @param properties
     *            not used
     * @throws Exception
     */
    public static void start(ConfigProperties properties) throws Exception
    {
        // Opens the dialog with no parent window; the properties argument is never read.
        showDialog(null);
    }

    /**
     * Launch a look and feel selection dialog
     * 
     * @param parent
     *            the parent window
     */
    public static void showDialog(java.awt.Component parent)
    {
        // A new dialog is built on each call, so the originals are read again from the stored
        // preferences every time.
        LookAndFeelDialog dialog = new LookAndFeelDialog(parent, 
                        I18NResourceManager.getI18NResourceManager().getString(ING, "INGESTATE.laf.dialog.title"));
        dialog.showDialog();
    }

    /**
     * Update the user preferences with the selected values then make the application tell the UI to
     * change.
     */
    private void updatePrefsAndUI()
    {
        try
        {
            // The wait cursor is hidden in the finally block even when a step below throws.
            WaitCursor.show(this);

            Preferences prefs = Preferences.userNodeForPackage(CustomLookAndFeel.class);
            // First: Put the user preferences for the new values
            prefs.put(LookAndFeelUtilities.KEY_STYLE, 
                    ((DropDownClassObject)styleCombo.getSelectedItem()).getClassName());
            // Stores full class names, the same form the constructor matches against combo
            // entries.
            prefs.put(LookAndFeelUtilities.KEY_THEME, 
                    ((DropDownClassObject)themeCombo.getSelectedItem()).getClassName());
            // Tab style and focus contrast are saved as the decimal text of the chosen constant,
            // which the constructor reads back with Integer.parseInt.
            prefs.put(LookAndFeelUtilities.KEY_TAB, defaultTabButton.isSelected() ? "" + 
                            LookAndFeelUtilities.TAB_STYLE_DEFAULT : "" + LookAndFeelUtilities.TAB_STYLE_METAL);
            prefs.put(LookAndFeelUtilities.KEY_FOCUS_CONTRAST, focusContrastLowButton.isSelected() ? "" + 
                            LookAndFeelUtilities.FOCUS_CONTRAST_LOW : "" + LookAndFeelUtilities.FOCUS_CONTRAST_HIGH);
            // flush pushes the puts to the backing store; the reinitialise call and the UI refresh
            // below run after it.
            prefs.flush();

            // Second: Make the system aware of the new values
            CustomLookAndFeel.initialise(false);

            // Third: Spin through the UI hierarchy updating all components.
            LookAndFeelUtilities.updateAllUIs();
        }
        catch (Exception e)
        {
            // Any exception from the writes, the reinitialise or the refresh ends the sequence
            // here, and the remaining steps are skipped.
            MessageUtils.showError(panel, 
                                    i18n.getString(ING, "INGESTATE.laf.updatePrefsErrorMessage"), 
                                    e);
        }
        finally
        {
            WaitCursor.hide(this);
        }
    }

    @Override
    protected void onOk()
    {
        // The selection is applied before the base class handles OK, so the stored and shown
        // values match what was chosen.
        updatePrefsAndUI();
        super.onOk();
    }

    @Override
    protected void onCancel()
    {
        try
        {
            // Mirrors updatePrefsAndUI, but writes the values recorded in the constructor instead
            // of the current selection.
            WaitCursor.show(this);
            Preferences prefs = Preferences.userNodeForPackage(CustomLookAndFeel.class);
            // First: Restore the user preferences to the original values
            prefs.put(LookAndFeelUtilities.KEY_STYLE, originalStyle);
            prefs.put(LookAndFeelUtilities.KEY_THEME, originalTheme);
            // The int originals are turned into decimal text to match the form updatePrefsAndUI
            // stores.
            prefs.put(LookAndFeelUtilities.KEY_TAB, "" + originalTabs);
            prefs.put(LookAndFeelUtilities.KEY_FOCUS_CONTRAST, "" + originalFocus);
            prefs.flush();

            // Second: Make the system aware of the restored values
            CustomLookAndFeel.initialise(false);

            // Third: Spin through the UI hierarchy updating all components.
            LookAndFeelUtilities.updateAllUIs();
        }
        catch (Exception e)
        {
            MessageUtils.showError(panel, 
                                    i18n.getString(ING, "INGESTATE.laf.updatePrefsErrorMessage"), 
                                    e);
        }
        finally
        {
            WaitCursor.hide(this);
        }
        // Runs even if restoring failed, because the catch only shows the error and the finally
        // only hides the cursor.
        super.onCancel();
    }

    @Override
    protected void exit(boolean isOk)
    {
        // Removes the two help bindings made in the constructor before the base class closes the
        // dialog.
        HelpUtils.disableHelp(getRootPane());
        HelpUtils.disableHelp(this);

        super.exit(isOk);
    }

    /**
     * Simple visual test harness for the look and feel selection dialog.
     * 
     * @param args
     */
    public static void main(String[] args) throws Exception
    {
        // Uses the no-argument initialise, unlike the false argument passed in updatePrefsAndUI
        // and onCancel.
        CustomLookAndFeel.initialise();

        JFrame testFrame = new JFrame();
        HelpUtils.enableHelpKeyForDefaultHelp(testFrame.getRootPane(), 
                                                "E_lookAndFeelSelection", 
                                                HelpUtils.BrokerType.FRAME);
        HelpUtils.enableHelpForDefaultHelp(testFrame, 
                                            "E_lookAndFeelSelection", 
                                            HelpUtils.BrokerType.FRAME);

        // Sample widgets of many kinds, so the effect of a chosen style and theme can be seen on
        // each.
        JPanel panel1 = new JPanel();
        JButton button1 = new JButton("Button 1");
        button1.setToolTipText("Button 1");
        JButton button2 = new JButton("Button 2");
        button2.setToolTipText("Button 2");
        // Left disabled to show how the current theme draws a disabled button.
        button2.setEnabled(false);
        JComboBox textCB = new JComboBox(new String[]
        { "Test Value 1", "Test Value 2", "Test Value 3" });
        JCheckBox checkBox = new JCheckBox("Check");
        checkBox.setSelected(true);
        JRadioButton rb1 = new JRadioButton("Radio 1");
        JRadioButton rb2 = new JRadioButton("Radio 2");
        rb2.setSelected(true);
        ButtonGroup bg = new ButtonGroup();
        bg.add(rb1);
        bg.add(rb2);
        JLabel label = new JLabel("A Test Label :");
        JTextField tf = new JTextField("This Is A Highlighted Text Field");
        JTextArea ta = new JTextArea();
        ta.setText("This is an example of a Text Area with some truly rubbish content." +
                    " Feel free to delete this if you want!");
        ta.append("\n...");
        ta.append("\n...");
        ta.append("\n...");
        ta.append("\n...");
        ta.append("\n...");
        // Both scrollbars are forced on so that their styling is always visible.
        JScrollPane sp = new JScrollPane(ta, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        sp.setPreferredSize(new Dimension(200, 100));

        JTree tree = new JTree();
        JScrollPane sp2 = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        sp2.setPreferredSize(new Dimension(200, 100));

        JPanel subPanel = new JPanel();
        subPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
                                                            "Border Title"));
        subPanel.add(sp);

        JPanel subPanel2 = new JPanel();
        subPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
                                                                "JTree Example"));
        subPanel2.add(sp2);

        JPasswordField password = new JPasswordField();
        password.setText("password");
        
        panel1.add(button1);
        panel1.add(button2);
        panel1.add(textCB);
        panel1.add(checkBox);
        panel1.add(rb1);
        panel1.add(rb2);
        panel1.add(label);
        panel1.add(tf);
        panel1.add(password);
        panel1.add(subPanel);
        panel1.add(subPanel2);

        // Left empty; it only supplies a second tab so the tab style can be seen.
        JPanel panel2 = new JPanel(new GridBagLayout());

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Test", null, panel1, "Tab 1");
        tabbedPane.addTab("Tabs", null, panel2, "Tab 2");

        testFrame.setTitle("Small Visual Test");
        // Closing is handled by the listener below, which ends the whole JVM.
        testFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        testFrame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        testFrame.getContentPane().add(tabbedPane);
        testFrame.pack();
        // The fixed size set here replaces the size chosen by pack.
        testFrame.setSize(new Dimension(268, 450));
        testFrame.setVisible(true);

        // Focusing and selecting the field shows the theme's focus and text highlight colours.
        tf.requestFocus();
        tf.selectAll();

        // The loop never ends; each pass opens a fresh dialog, reselects the field text, then
        // waits 5000 ms before the next one.
        while (true)
        {
            showDialog(null);
            tf.selectAll();
            Thread.sleep(5000);
        }
    }

    /**
     * Combo entry that pairs a class name with the text to show.
     */
    private class DropDownClassObject
    {
        String className;
        String displayName;

        public DropDownClassObject(String className, String displayName)
        {
            this.className = className;
            this.displayName = displayName;
        }

        /**
         * The value written to the preferences and compared with stored names.
         */
        public String getClassName()
        {
            return className;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        @Override
        public String toString()
        {
            // JComboBox's default renderer shows this text for each entry.
            return displayName;
        }
    }
}
