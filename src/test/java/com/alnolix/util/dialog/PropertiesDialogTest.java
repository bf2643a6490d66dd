package com.alnolix.util.dialog;

import static com.alnolix.util.dialog.SwingDriver.*;
import static org.junit.Assert.*;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

/**
 * Job 13: tabs loaded when first shown, validated and saved on OK, told when the dialog closes,
 * and the last tab reopened.
 */
public class PropertiesDialogTest
{
    /**
     * A tab counting its calls.
     */
    static class Tab extends JPanel implements Loadable, Saveable, Closeable, TabChangeListener
    {
        int loads, saves, closings, activations;
        boolean valid = true;
        Exception saveFailure;

        public void load() { loads++; }
        public boolean isChanged() { return true; }
        public boolean validateData() { return valid; }
        public void save() throws Exception { if (saveFailure != null) throw saveFailure; saves++; }
        public void closing() { closings++; }
        public void onActivate() { activations++; }
        public void onTabChanged(Component changedTab) { }
    }

    @After
    public void tearDown() throws Exception
    {
        disposeAll();
    }

    @Test
    public void testLoadSaveCloseAndReopen() throws Exception
    {
        String ok = UIManager.getString("OptionPane.okButtonText");
        Tab first = new Tab(), second = new Tab();
        TabWatcher watcher = new TabWatcher();
        PropertiesDialog dialog = onEdt(() -> new PropertiesDialog(null, "Properties"));
        dialog.addTab(first);
        dialog.addTab(second);
        dialog.setTabWatcher(watcher);
        boolean[] result = new boolean[1];
        later(() -> result[0] = dialog.showDialog());
        assertNotNull(waitFor(PropertiesDialog.class));

        // The first tab is loaded and activated when shown, the second when selected; each is
        // loaded once and activated at each selection.
        assertEquals(1, first.loads);
        assertEquals(1, first.activations);
        assertEquals(0, second.loads);
        onEdt(() -> { dialog.getTabbedPane().setSelectedIndex(1); dialog.getTabbedPane().setSelectedIndex(0); return null; });
        assertEquals(1, first.loads);
        assertEquals(2, first.activations);
        assertEquals(1, second.loads);
        assertEquals(1, second.activations);

        // An invalid tab saves nothing and keeps the dialog open.
        second.valid = false;
        click(dialog, ok);
        assertTrue(dialog.isShowing());
        assertEquals(0, first.saves);
        assertEquals(1, dialog.getTabbedPane().getSelectedIndex());

        // A failed save shows its message and keeps the dialog open.
        second.valid = true;
        second.saveFailure = new Exception("disk full");
        click(dialog, ok);
        JDialog error = waitFor(JDialog.class, d -> "Error".equals(d.getTitle()));
        assertNotNull(error);
        assertEquals("Could not save the changes:\n\ndisk full", findAll(error, JTextArea.class).get(0).getText());
        onEdt(() -> { error.dispose(); return null; });
        assertTrue(dialog.isShowing());
        assertEquals(0, first.closings);

        // OK saves every changed tab, tells them of the closing and returns true.
        second.saveFailure = null;
        click(dialog, ok);
        assertFalse(dialog.isShowing());
        assertTrue(result[0]);
        assertEquals(2, first.saves);
        assertEquals(1, second.saves);
        assertEquals(1, first.closings);
        assertEquals(1, second.closings);

        // A new dialog with the same watcher reopens the last tab and loads it.
        Tab third = new Tab(), fourth = new Tab();
        PropertiesDialog next = onEdt(() -> new PropertiesDialog(null, "Properties"));
        next.addTab(third);
        next.addTab(fourth);
        next.setTabWatcher(watcher);
        later(() -> next.showDialog());
        assertNotNull(waitFor(PropertiesDialog.class, d -> d == next));
        assertEquals(1, next.getTabbedPane().getSelectedIndex());
        assertEquals(0, third.loads);
        assertEquals(1, fourth.loads);
        assertEquals(1, fourth.activations);
    }
}
