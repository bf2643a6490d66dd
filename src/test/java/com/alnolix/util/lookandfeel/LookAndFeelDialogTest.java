package com.alnolix.util.lookandfeel;

import static com.alnolix.util.dialog.SwingDriver.*;
import static org.junit.Assert.*;

import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alnolix.util.help.HelpUtils;
import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;
import com.jgoodies.looks.plastic.theme.BrownSugar;

/**
 * Job 11: Test applies the choice, Cancel puts back the look in force, OK saves it for the next
 * start.
 */
public class LookAndFeelDialogTest
{
    private static final String[] KEYS = { LookAndFeelUtilities.KEY_STYLE, LookAndFeelUtilities.KEY_THEME,
        LookAndFeelUtilities.KEY_TAB, LookAndFeelUtilities.KEY_FOCUS_CONTRAST };

    private Preferences prefs = Preferences.userNodeForPackage(CustomLookAndFeel.class);
    private String[] saved = new String[KEYS.length];
    private LookAndFeel savedLook;
    private PlasticTheme savedTheme;

    @Before
    public void setUp() throws Exception
    {
        savedLook = UIManager.getLookAndFeel();
        savedTheme = PlasticLookAndFeel.getPlasticTheme();
        for (int i = 0; i < KEYS.length; i++)
        {
            saved[i] = prefs.get(KEYS[i], null);
            prefs.remove(KEYS[i]);
        }
        // Nothing saved: the look installed at start.
        onEdt(() -> { CustomLookAndFeel.initialise(false); return null; });
    }

    @After
    public void tearDown() throws Exception
    {
        disposeAll();
        for (int i = 0; i < KEYS.length; i++)
        {
            if (saved[i] == null) prefs.remove(KEYS[i]); else prefs.put(KEYS[i], saved[i]);
        }
        prefs.flush();
        onEdt(() -> { PlasticLookAndFeel.setPlasticTheme(savedTheme); UIManager.setLookAndFeel(savedLook); return null; });
    }

    /**
     * Opens the dialog and picks the Plastic style, the first theme, metal tabs and high contrast.
     */
    private LookAndFeelDialog openAndChoose() throws Exception
    {
        later(() -> { LookAndFeelDialog.showDialog(null); return null; });
        LookAndFeelDialog dialog = waitFor(LookAndFeelDialog.class);
        onEdt(() -> {
            List<JComboBox> combos = findAll(dialog, JComboBox.class);
            combos.get(0).setSelectedIndex(2);
            combos.get(1).setSelectedIndex(0);
            List<JRadioButton> radios = findAll(dialog, JRadioButton.class);
            radios.get(1).setSelected(true);
            radios.get(3).setSelected(true);
            return null;
        });
        return dialog;
    }

    private static void assertLook(Class<?> style, Class<?> theme, String tabStyle, boolean highContrast)
    {
        assertEquals(style, UIManager.getLookAndFeel().getClass());
        assertEquals(theme, PlasticLookAndFeel.getPlasticTheme().getClass());
        assertEquals(tabStyle, PlasticLookAndFeel.getTabStyle());
        assertEquals(highContrast, PlasticLookAndFeel.getHighContrastFocusColorsEnabled());
    }

    @Test
    public void testTestCancelAndOk() throws Exception
    {
        Class<?> installedTheme = PlasticLookAndFeel.getPlasticTheme().getClass();
        String ok = UIManager.getString("OptionPane.okButtonText");
        String cancel = UIManager.getString("OptionPane.cancelButtonText");

        // Opened with nothing saved, Cancel keeps the installed look.
        later(() -> { LookAndFeelDialog.showDialog(null); return null; });
        click(waitFor(LookAndFeelDialog.class), cancel);
        assertLook(Plastic3DLookAndFeel.class, installedTheme, "default", false);

        // Test applies the choice, Cancel puts back the look in force.
        LookAndFeelDialog dialog = openAndChoose();
        click(dialog, "Test");
        assertLook(PlasticLookAndFeel.class, BrownSugar.class, "metal", true);
        click(dialog, cancel);
        assertFalse(dialog.isShowing());
        assertLook(Plastic3DLookAndFeel.class, installedTheme, "default", false);

        // OK applies and saves the choice, which the next start installs.
        click(openAndChoose(), ok);
        assertLook(PlasticLookAndFeel.class, BrownSugar.class, "metal", true);
        assertEquals(PlasticLookAndFeel.class.getName(), prefs.get(LookAndFeelUtilities.KEY_STYLE, null));
        onEdt(() -> {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            PlasticLookAndFeel.setTabStyle("default");
            CustomLookAndFeel.initialise();
            return null;
        });
        assertLook(PlasticLookAndFeel.class, BrownSugar.class, "metal", true);
    }

    /**
     * Every UI update makes the hidden help frames of HelpUtils load their page again, on another
     * thread; the next update must not build the page's views while it loads.
     */
    @Test
    public void testUpdateAllUIsWhileHelpLoads() throws Exception
    {
        onEdt(() -> {
            HelpUtils.getDefaultHelpSet();
            for (int i = 0; i < 200; i++)
            {
                LookAndFeelUtilities.updateAllUIs();
            }
            return null;
        });
    }
}
