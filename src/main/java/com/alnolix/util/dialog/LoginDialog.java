package com.alnolix.util.dialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for a user name and a password in a modal dialog.
 */
public class LoginDialog
{
  private String username;
  private String password;

  /**
   * Creates a new login dialog; nothing is shown until showDialog.
   */
  public LoginDialog()
  {
  }

  /**
   * Shows the dialog and waits until it is closed.
   *
   * @param parent the parent component, or null.
   *
   * @return true if the dialog was closed by OK; the user name and password are then kept.
   */
  public boolean showDialog(Component parent)
  {
    JTextField usernameField = new JTextField(username, 15);
    JPasswordField passwordField = new JPasswordField(15);

    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 5);

    gbc.gridy = 0;
    panel.add(new JLabel("User name:"), gbc);
    panel.add(usernameField, gbc);
    gbc.gridy = 1;
    panel.add(new JLabel("Password:"), gbc);
    panel.add(passwordField, gbc);

    SimpleDialog dialog = new SimpleDialog(parent, "Login");
    dialog.setComponent(panel);

    if (!dialog.showDialog())
    {
      return false;
    }

    username = usernameField.getText();
    password = new String(passwordField.getPassword());

    return true;
  }

  /**
   * Gets the user name typed.
   * @return the user name, null before OK.
   */
  public String getUsername()
  {
    return username;
  }

  /**
   * Gets the password typed.
   * @return the password, null before OK.
   */
  public String getPassword()
  {
    return password;
  }
}
