package com.alnolix.util.dialog;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.MessageUtils;
import com.alnolix.util.WaitCursor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tabbed property dialog.
 */
public class PropertiesDialog
  extends SimpleDialog
{
  /**
   * Logger.
   */
  private static Logger logger = Logger.getLogger("PropertiesDialog");

  /**
   * The tabbed pane.
   */
  protected JTabbedPane tabbedPane;

  /**
   * Listen on opened tabs.
   */
  protected TabWatcher tabWatcher;

  /**
   * Extra component to add to the left on the dialog.
   */
  protected JComponent extraComponent;

  /**
   * Tabs that have been loaded.
   */
  protected Hashtable loadedTabs;
  private I18NResourceManager i18n = I18NResourceManager.getI18NResourceManager();

  /**
   * Creates a new properties dialog.
   *
   * @param owner the owner component.
   * @param title the dialog title.
   */
  public PropertiesDialog(Component owner, String title)
  {
    super(owner, title);
    this.tabbedPane = new JTabbedPane();
    this.extraComponent = null;
    // Used as a set: only the presence of a tab as a key is checked, and the stored value is the
    // dialog itself.
    this.loadedTabs = new Hashtable();
    this.setComponent(this.tabbedPane);
  }

  /**
   * Shows a properties dialog with a single tab.
   *
   * @param owner the owner component.
   * @param dialogTitle the dialog title.
   * @param tab the tab to show.
   * @return the dialog result.
   */
  public static boolean showDialog(
    Component owner,
    String dialogTitle,
    JComponent tab)
  {
    PropertiesDialog dialog = new PropertiesDialog(owner, dialogTitle);
    dialog.addTab(tab);

    return dialog.showDialog();
  }

  /**
   * Sets the tab watcher.
   *
   * @param tabWatcher the tab watcher.
   */
  public void setTabWatcher(TabWatcher tabWatcher)
  {
    this.tabWatcher = tabWatcher;
  }

  /**
   * Set the extra component.
   *
   * @param component the component shown beside the buttons.
   */
  public void setExtraComponent(JComponent component)
  {
    this.extraComponent = component;
  }

  /**
   * Load a tab if not already done.
   *
   * @param tab the tab to load.
   */
  public void loadTab(Component tab)
  {
    // Loadable tabs are loaded at most once until reloadTabs clears the marks. Other components
    // are ignored.
    if ((tab instanceof Loadable) && (this.loadedTabs.get(tab) == null))
    {
      // The wait cursor goes on the dialog once it is visible, otherwise on its owner.
      Component cursorOwner = (this.isVisible() ? (Component) this
                                                : this.getOwner());

      try
      {
        WaitCursor.show(cursorOwner);
        ((Loadable) tab).load();
        WaitCursor.hide(cursorOwner);
      }
      catch (Exception e)
      {
        WaitCursor.hide(cursorOwner);
        logger.log(Level.SEVERE, "Could not load the tab", e);
        if (i18n == null)
          i18n = I18NResourceManager.getI18NResourceManager();
        MessageUtils
          .showError(
            cursorOwner,
            i18n
              .getString(
                "com.alnolix.i18n.resource.i18nIngEstate",
                "INGESTATE.propertiesDialog.failedToLoadDataErrorMessage")
              + " '"
              + this.tabbedPane.getTitleAt(this.tabbedPane.indexOfComponent(
                tab)) + "': " + e.getMessage());

        // The tab is not marked as loaded, so selecting it again retries the load.
        return;
      }

      this.loadedTabs.put(tab, this);
    }
  }

  /**
   * Reload all tabs.
   */
  protected void reloadTabs()
  {
    ArrayList list = new ArrayList();

    for (int i = 0; i < this.tabbedPane.getTabCount(); i++)
    {
      Component tab = this.tabbedPane.getComponent(i);

      if ((tab instanceof Saveable) && ((Saveable) tab).isChanged())
      {
        list.add(tab);
      }
    }

    // A reload loses unsaved changes in these tabs, so the user is asked first. Declining leaves
    // every tab as it is.
    if (list.size() > 0)
    {
      if (i18n == null)
        i18n = I18NResourceManager.getI18NResourceManager();

      if (
        !MessageUtils.confirm(
          this,
          i18n.getString(
            "com.alnolix.i18n.resource.i18nIngEstate",
            "INGESTATE.propertiesDialog.reloadTabsMessage")))
      {
        return;
      }
    }

    // Clearing the marks makes every Loadable tab load again on its next selection. Only the
    // selected tab is reloaded right away, by reloadTabsAction.
    this.loadedTabs.clear();

    Component[] componentList;
    componentList = new Component[list.size()];

    for (int i = 0; i < list.size(); i++)
    {
      componentList[i] = (Component) list.get(i);
    }

    // Subclasses receive the changed tabs. The array is empty when no tab had changes.
    this.reloadTabsAction(componentList);
  }

  /**
   * Reload tabs.
   *
   * @param changedComponents the changed components.
   */
  protected void reloadTabsAction(Component[] changedComponents)
  {
    Component c = this.tabbedPane.getSelectedComponent();

    if (c != null)
    {
      this.loadTab(c);
    }
  }

  /**
   * Prepare the dialog to show it.
   */
  protected void prepare()
  {
    ChangeListener selectionListener = new ChangeListener()
      {
        public void stateChanged(ChangeEvent event)
        {
          if (PropertiesDialog.this.tabWatcher != null)
          {
            // Remembering the index lets a later dialog sharing this watcher reopen the same tab.
            PropertiesDialog.this.tabWatcher.lastOpenTabIndex = PropertiesDialog.this.tabbedPane
              .getSelectedIndex();
          }

          Component selectedTab = PropertiesDialog.this.tabbedPane
            .getSelectedComponent();
          PropertiesDialog.this.loadTab(selectedTab);

          if (selectedTab instanceof TabChangeListener)
          {
            ((TabChangeListener) selectedTab).onActivate();
          }
        }
      };
    this.tabbedPane.addChangeListener(selectionListener);
    super.prepare();

    // The bound check keeps a watcher from a dialog with more tabs from selecting a missing index.
    // A changed selection fires the listener above, which loads and activates that tab; an
    // unchanged one, such as the first tab, is loaded and activated here.
    Component shown = this.tabbedPane.getSelectedComponent();
    if (
      (this.tabWatcher != null) &&
        (this.tabWatcher.lastOpenTabIndex < this.tabbedPane.getTabCount()))
    {
      this.tabbedPane.setSelectedIndex(this.tabWatcher.lastOpenTabIndex);
    }

    if (this.tabbedPane.getSelectedComponent() == shown)
      selectionListener.stateChanged(new ChangeEvent(this.tabbedPane));
  }

  /**
   * Gets the tabbedPane.
   *
   * @return the tabbed pane.
   */
  public JTabbedPane getTabbedPane()
  {
    return this.tabbedPane;
  }

  /**
   * Add a tab to the properties dialog.
   *
   * @param tab the tab to add.
   */
  public void addTab(JComponent tab)
  {
    this.tabbedPane.add(tab);
  }

  /**
   * Store all the changed tabs.
   *
   * @return true if saved.
   */
  protected boolean saveTabs()
  {
    LinkedList changedTabs = new LinkedList();

    // All changed tabs are validated before any is saved. The first invalid one is selected and
    // nothing is saved.
    for (int i = 0; i < this.tabbedPane.getTabCount(); i++)
    {
      Component tab = this.tabbedPane.getComponent(i);

      if ((tab instanceof Saveable) && ((Saveable) tab).isChanged())
      {
        if (!((Saveable) tab).validateData())
        {
          this.tabbedPane.setSelectedIndex(i);

          return false;
        }

        changedTabs.add(tab);
      }
    }

    WaitCursor.show(this);

    for (Iterator i = changedTabs.iterator(); i.hasNext();)
    {
      Saveable tab = (Saveable) i.next();

      try
      {
        // Saves run in tab order. A failure stops the rest, tabs saved before it stay saved, and
        // the dialog stays open.
        tab.save();
      }
      catch (Exception e)
      {
        WaitCursor.hide(this);
        logger.log(Level.SEVERE, "Could not save the tab", e);
        if (i18n == null)
          i18n = I18NResourceManager.getI18NResourceManager();
        MessageUtils
          .showError(
            this,
            i18n
              .getString(
                "com.alnolix.i18n.resource.i18nIngEstate",
                "INGESTATE.propertiesDialog.failedToSaveChangesMessage"),
            e);

        return false;
      }
    }

    WaitCursor.hide(this);

    // Also true when no tab had changes.
    return true;
  }

  /**
   * On ok pressed evt.
   */
  protected void onOk()
  {
    if (this.saveTabs())
    {
      // The dialog closes only after every changed tab has saved. super.onOk is not called.
      this.exit(true);
    }
  }

  /**
   * Overrides the implementation to add the extra component.
   *
   * @return the button panel.
   */
  protected JPanel createButtonPanel()
  {
    if (this.extraComponent == null)
    {
      return super.createButtonPanel();
    }

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setPreferredSize(buttonPanelDimension);

    JPanel okCancelPanel = super.createButtonPanel();
    // Cleared so the buttons take their natural width on the east side, while the outer panel
    // keeps the standard button panel size.
    okCancelPanel.setPreferredSize(null);
    panel.add(okCancelPanel, BorderLayout.EAST);
    panel.add(this.extraComponent, BorderLayout.WEST);

    return panel;
  }

  /**
   * Fire that one of the tabs was changed.
   *
   * @param changedTab the tab that changed.
   */
  public void fireTabChanged(Component changedTab)
  {
    for (int i = 0; i < this.tabbedPane.getTabCount(); i++)
    {
      Component tab = this.tabbedPane.getComponent(i);

      // The tab that changed is not notified of its own change.
      if ((tab != changedTab) && (tab instanceof TabChangeListener))
      {
        ((TabChangeListener) tab).onTabChanged(changedTab);
      }
    }
  }

  /**
   * Call the closing function of all the tabs that implements Closeable.
   *
   * @param isOk whether the dialog was confirmed.
   */
  protected void exit(boolean isOk)
  {
    // Every Closeable tab is told, whether the dialog was confirmed or cancelled.
    for (int i = 0; i < this.tabbedPane.getTabCount(); i++)
    {
      Component tab = this.tabbedPane.getComponent(i);

      if (tab instanceof Closeable)
      {
        ((Closeable) tab).closing();
      }
    }

    super.exit(isOk);
  }
}
