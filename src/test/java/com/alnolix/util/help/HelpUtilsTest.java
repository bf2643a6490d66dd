package com.alnolix.util.help;

import static com.alnolix.util.dialog.SwingDriver.*;
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Test;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.dialog.LanguageSelectionDialog;

/**
 * Job 14: the default help set opens at the map IDs of the dialogs.
 */
public class HelpUtilsTest
{
    private String savedLanguage = Preferences.userRoot().get("language", null);

    @After
    public void tearDown() throws Exception
    {
        onEdt(() -> {
            HelpUtils.getDefaultHelpBrokerForFrame().setDisplayed(false);
            HelpUtils.getDefaultHelpBrokerForDialog().setDisplayed(false);
            return null;
        });
        disposeAll();
        if (savedLanguage == null) Preferences.userRoot().remove("language");
        else Preferences.userRoot().put("language", savedLanguage);
    }

    /**
     * start opens the default help set at its home page, and a help button made from an action
     * keeps its tooltip.
     */
    @Test
    public void testStartAndHelpButton() throws Exception
    {
        HelpSet hs = HelpUtils.getDefaultHelpSet();
        assertNotNull(hs);
        assertTrue(hs.getCombinedMap().isValidID("E_lookAndFeelSelection", hs));

        onEdt(() -> { HelpUtils.start(null); return null; });
        HelpBroker broker = HelpUtils.getDefaultHelpBrokerForFrame();
        assertTrue(broker.isDisplayed());
        assertEquals(hs.getHomeID(), broker.getCurrentID());

        String tooltip = onEdt(() -> HelpUtils.createHelpButton(new HelpAction(broker, hs)).getToolTipText());
        assertEquals(I18NResourceManager.getI18NResourceManager().getString(
            "com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.button.help.found.tooltip"), tooltip);
    }

    /**
     * F1 in the language dialog opens its page.
     */
    @Test
    public void testHelpKeyInDialog() throws Exception
    {
        // The language the language tests also put in use when the dialog class is loaded.
        Preferences.userRoot().put("language", "en");
        later(() -> { LanguageSelectionDialog.showDialog(null); return null; });
        LanguageSelectionDialog dialog = waitFor(LanguageSelectionDialog.class);
        onEdt(() -> {
            JRootPane root = dialog.getRootPane();
            root.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0))
                .actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null));
            return null;
        });
        HelpBroker broker = HelpUtils.getDefaultHelpBrokerForDialog();
        assertTrue(broker.isDisplayed());
        assertEquals("E_languageSelection", broker.getCurrentID().id);
    }
}
