/*
 * Opens LanguageSelectionDialog through SwingDriver and checks that its combo box offers the two
 * languages, starting on English with an empty note. Choosing the second language fills the note,
 * and OK stores "fr" and switches the resource manager's locale. The user preference "language" is
 * saved before each test and restored after it.
 */
package com.alnolix.util.dialog;

import static com.alnolix.util.dialog.SwingDriver.*;
import static org.junit.Assert.*;

import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alnolix.i18n.I18NResourceManager;

/**
 * Job 12: the languages of the library's and the application's config/languages.xml, the restart
 * note and the stored choice.
 */
public class LanguageSelectionDialogTest
{
    /**
     * Null means the preference was not set before the test, so tearDown removes it instead of
     * writing it back.
     */
    private String savedLanguage;

    @Before
    public void setUp()
    {
        savedLanguage = Preferences.userRoot().get("language", null);
        // In use when the dialog class is loaded.
        Preferences.userRoot().put("language", "en");
    }

    @After
    public void tearDown() throws Exception
    {
        // Windows are disposed before the preference is restored, so a dialog left open cannot
        // write the preference afterwards.
        disposeAll();
        if (savedLanguage == null) Preferences.userRoot().remove("language");
        else Preferences.userRoot().put("language", savedLanguage);
    }

    @Test
    public void testChooseLanguage() throws Exception
    {
        // Queued with later because start shows a modal dialog, which would block the calling
        // thread until the dialog closes.
        later(() -> { LanguageSelectionDialog.start(null); return null; });
        LanguageSelectionDialog dialog = waitFor(LanguageSelectionDialog.class);
        JComboBox<?> combo = onEdt(() -> findAll(dialog, JComboBox.class).get(0));
        JTextArea note = onEdt(() -> findAll(dialog, JTextArea.class).get(0));

        assertEquals(2, combo.getItemCount());
        assertEquals("English", String.valueOf(combo.getSelectedItem()));
        // The note stays empty while the current language is selected.
        assertEquals("", note.getText());

        onEdt(() -> { combo.setSelectedIndex(1); return null; });
        assertEquals("Fran\u00e7ais", String.valueOf(combo.getSelectedItem()));
        assertTrue(note.getText().length() > 0);

        // The button is found by the look and feel's OK text.
        click(dialog, UIManager.getString("OptionPane.okButtonText"));
        assertFalse(dialog.isShowing());
        assertEquals("fr", Preferences.userRoot().get("language", null));
        assertEquals("fr", I18NResourceManager.getI18NResourceManager().getLocale().getLanguage());
    }
}
