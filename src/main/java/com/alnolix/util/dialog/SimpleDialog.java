package com.alnolix.util.dialog;

import com.alnolix.util.DefaultButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A modal dialog showing one component above a panel of OK and Cancel buttons, optionally over a
 * background image.
 * <br> Subclasses set the component, may extend <code>prepare()</code>, which runs just before the
 * dialog shows, and may override <code>onOk()</code> and <code>onCancel()</code>; both end in
 * <code>exit(boolean)</code>, which closes the dialog. Closing the window or pressing Escape is
 * taken as Cancel.
 */
public class SimpleDialog
  extends JDialog
{
  /**
   * Preferred size of the button panel: two normal buttons with the gaps of a flow layout.
   */
  protected Dimension buttonPanelDimension =
    new Dimension(
      (2 * DefaultButton.NORMAL_DIMENSION.width) + 15,
      DefaultButton.NORMAL_DIMENSION.height + 10);

  /**
   * The component shown above the buttons.
   */
  private JComponent component;

  /**
   * The background image, null for none.
   */
  private Image backgroundImage;
  private JButton okButton;
  private JButton cancelButton;

  /**
   * False while the dialog is shown by showInfo, which has only the close button.
   */
  private boolean withOkButton = true;

  /**
   * Whether the dialog was closed by OK.
   */
  private boolean closedByOk = false;

  /**
   * Creates a new modal dialog.
   *
   * @param parent the parent component, or null; the dialog is owned by its window.
   * @param title the dialog title.
   */
  public SimpleDialog(Component parent, String title)
  {
    super(
      ((parent == null) || (parent instanceof Window)) ? (Window) parent
                                                       : SwingUtilities.getWindowAncestor(parent),
      title,
      ModalityType.APPLICATION_MODAL);

    okButton = new DefaultButton(
        DefaultButton.NORMAL_SIZE,
        UIManager.getString("OptionPane.okButtonText"));
    okButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          onOk();
        }
      });

    cancelButton = new DefaultButton(
        DefaultButton.NORMAL_SIZE,
        UIManager.getString("OptionPane.cancelButtonText"));

    ActionListener cancelListener = new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          onCancel();
        }
      };

    cancelButton.addActionListener(cancelListener);
    getRootPane().registerKeyboardAction(
      cancelListener,
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
      JComponent.WHEN_IN_FOCUSED_WINDOW);

    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          onCancel();
        }
      });
  }

  /**
   * Sets the component shown above the buttons.
   *
   * @param component the component.
   */
  public void setComponent(JComponent component)
  {
    this.component = component;
  }

  /**
   * Sets the image drawn behind the component and the buttons.
   *
   * @param image the image, null for none.
   */
  public void setBackgroundImage(Image image)
  {
    this.backgroundImage = image;
  }

  /**
   * Gets the Cancel button, which is the close button of showInfo.
   *
   * @return the cancel button.
   */
  public JButton getCancelButton()
  {
    return cancelButton;
  }

  /**
   * Shows the dialog with OK and Cancel and waits until it is closed.
   *
   * @return true if the dialog was closed by OK.
   */
  public boolean showDialog()
  {
    withOkButton = true;

    return prepareAndShow();
  }

  /**
   * Shows the dialog with a close button only and waits until it is closed.
   */
  public void showInfo()
  {
    String closeText = UIManager.getString("InternalFrameTitlePane.closeButtonText");

    if (closeText != null)
    {
      cancelButton.setText(closeText);
    }

    withOkButton = false;
    prepareAndShow();
  }

  /**
   * Prepares and shows the dialog.
   *
   * @return true if the dialog was closed by OK.
   */
  private boolean prepareAndShow()
  {
    closedByOk = false;
    prepare();
    // Modal: returns when exit has hidden the dialog.
    setVisible(true);

    return closedByOk;
  }

  /**
   * Builds the content of the dialog, packs it and places it over its owner. Called just before
   * the dialog shows.
   */
  protected void prepare()
  {
    JPanel content;

    if (backgroundImage == null)
    {
      content = new JPanel(new BorderLayout());
    }
    else
    {
      content = new BackgroundPanel();
    }

    JPanel buttonPanel = createButtonPanel();

    if (component != null)
    {
      content.add(component, BorderLayout.CENTER);
    }

    content.add(buttonPanel, BorderLayout.SOUTH);

    // Over an image the panels and the buttons let the image show through.
    if (backgroundImage != null)
    {
      buttonPanel.setOpaque(false);
      okButton.setContentAreaFilled(false);
      cancelButton.setContentAreaFilled(false);

      if (component != null)
      {
        component.setOpaque(false);
      }
    }

    setContentPane(content);
    getRootPane().setDefaultButton(withOkButton ? okButton : cancelButton);
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Creates the panel of the OK and Cancel buttons, or of the close button only for showInfo.
   *
   * @return the button panel.
   */
  protected JPanel createButtonPanel()
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel.setPreferredSize(buttonPanelDimension);

    if (withOkButton)
    {
      panel.add(okButton);
    }

    panel.add(cancelButton);

    return panel;
  }

  /**
   * Called when OK is pressed: closes the dialog.
   */
  protected void onOk()
  {
    exit(true);
  }

  /**
   * Called when Cancel or the close button is pressed, or the window is closed: closes the dialog.
   */
  protected void onCancel()
  {
    exit(false);
  }

  /**
   * Closes and disposes of the dialog.
   *
   * @param isOk whether the dialog was confirmed; showDialog returns it.
   */
  protected void exit(boolean isOk)
  {
    closedByOk = isOk;
    setVisible(false);
    dispose();
  }

  /**
   * Content panel drawing the background image over its whole area. It is never smaller than the
   * image.
   */
  private class BackgroundPanel
    extends JPanel
  {
    BackgroundPanel()
    {
      super(new BorderLayout());
    }

    public Dimension getPreferredSize()
    {
      Dimension size = super.getPreferredSize();

      return new Dimension(
        Math.max(size.width, backgroundImage.getWidth(null)),
        Math.max(size.height, backgroundImage.getHeight(null)));
    }

    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
    }
  }
}
