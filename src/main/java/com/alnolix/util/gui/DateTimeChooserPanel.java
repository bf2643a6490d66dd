/*
 * Builds an optional date-time field: a check box on the left and, beside it, a card panel. The
 * card panel shows a spinner-based JDateChooser while the box is ticked and a blank label while it
 * is not. Only the check box's item listener switches cards, so the ticked state decides what is
 * visible, whether it is set by the constructor, by setSelected or by the user. Both the check box
 * and the card panel are registered with a ComponentHandler, and setEnabled passes its flag to
 * that handler.
 */
package com.alnolix.util.gui;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.ComponentHandler;
import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JSpinnerDateEditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DateTimeChooserPanel extends JPanel
{

    private JPanel dateTimePanel;

    private JDateChooser dateTimeChooser;

    private JCheckBox dateTimeCheckBox;

    private JLabel notSelectedLabel;

    /**
     * Keys under which the chooser card and the blank-label card are added to dateTimePanel; the
     * listener and the constructor select cards by these names.
     */
    private static final String CARD_LAYOUT_DATE_TIME_ENABLED = "enabled";
    private static final String CARD_LAYOUT_DATE_TIME_DISABLED = "disabled";

    private ComponentHandler ch = new ComponentHandler();

    /**
     * Shows the current date and time in the default short pattern, with the box ticked.
     */
    public DateTimeChooserPanel()
    {
        this(null, null, true);
    }

    public DateTimeChooserPanel(Calendar dateTime,
                                String dateTimeFormat, boolean selected)
    {
        this(dateTime, dateTimeFormat, selected, true);
    }

    /**
     * When the last flag is true the chooser takes its locale from I18NResourceManager; otherwise
     * it keeps its default locale.
     */
    public DateTimeChooserPanel(Calendar dateTime, String dateTimeFormat,
                                boolean selected, boolean useIngEstateLocale)
    {
        setLayout(new GridBagLayout());

        dateTimeCheckBox = new JCheckBox();
        dateTimeCheckBox.setHorizontalAlignment(JCheckBox.RIGHT);
        // The listener reads dateTimePanel, which is only assigned further down, so the selection
        // must not change before the card panel exists; the setSelected call at the end comes
        // after it.
        dateTimeCheckBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (dateTimeCheckBox.isSelected())
                {
                    ((CardLayout) dateTimePanel.getLayout()).show(dateTimePanel,
                                                                  CARD_LAYOUT_DATE_TIME_ENABLED);
                }
                else
                {
                    ((CardLayout) dateTimePanel.getLayout()).show(dateTimePanel,
                                                                  CARD_LAYOUT_DATE_TIME_DISABLED);
                }
            }
        });

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 0);
        add(dateTimeCheckBox, gbc);

        dateTimePanel = new JPanel(new CardLayout());

        dateTimeChooser = new JDateChooser(new JSpinnerDateEditor());
        if (useIngEstateLocale)
        {
            I18NResourceManager i18n = I18NResourceManager.getI18NResourceManager();
            dateTimeChooser.setLocale(i18n.getLocale());
        }
        // A null date falls back to the current moment.
        if (dateTime != null)
        {
            dateTimeChooser.setDate(dateTime.getTime());
        }
        else
        {
            dateTimeChooser.setDate(GregorianCalendar.getInstance().getTime());
        }
        // A null pattern falls back to the JVM default locale's SHORT date plus SHORT time
        // pattern, whatever locale was set on the chooser above.
        if (dateTimeFormat != null)
        {
            dateTimeChooser.setDateFormatString(dateTimeFormat);
        }
        else
        {
            dateTimeChooser.setDateFormatString(((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                                                                   DateFormat.SHORT)).toPattern());
        }

        JPanel dateTimeEnabledPanel = new JPanel(new BorderLayout());
        dateTimeEnabledPanel.add(dateTimeChooser, BorderLayout.WEST);

        JPanel dateTimeDisabledPanel = new JPanel(new BorderLayout());
        notSelectedLabel = new JLabel();
        dateTimeDisabledPanel.add(notSelectedLabel, BorderLayout.WEST);

        // CardLayout shows the first card added, here the chooser, so the disabled card is shown
        // explicitly below. With selected false the check box stays unticked and fires no item
        // event, so that call alone keeps the chooser hidden.
        dateTimePanel.add(dateTimeEnabledPanel, CARD_LAYOUT_DATE_TIME_ENABLED);
        dateTimePanel.add(dateTimeDisabledPanel, CARD_LAYOUT_DATE_TIME_DISABLED);

        ((CardLayout) dateTimePanel.getLayout()).show(dateTimePanel,
                                                      CARD_LAYOUT_DATE_TIME_DISABLED);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 2, 0, 0);
        add(dateTimePanel, gbc);

        // With selected true this fires itemStateChanged, which switches to the chooser card.
        dateTimeCheckBox.setSelected(selected);

        ch.addComponent(dateTimeCheckBox);
        ch.addComponent(dateTimePanel);
    }

    /**
     * The label starts with no text; callers can set what is shown while the box is unticked.
     */
    public JLabel getNotSelectedLabel()
    {
        return notSelectedLabel;
    }

    public JCheckBox getCheckBox()
    {
        return dateTimeCheckBox;
    }

    public JDateChooser getDateChooser()
    {
        return dateTimeChooser;
    }

    /**
     * Enables or disables this panel itself, then hands the same flag to the handler holding the
     * check box and card panel.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        ch.setEnableAllComponents(enabled, true);
    }

    public void setSelected(boolean selected)
    {
        dateTimeCheckBox.setSelected(selected);
    }

    public boolean isSelected()
    {
        return dateTimeCheckBox.isSelected();
    }

    /**
     * Main Method for simple testing.
     * 
     * @param args
     *            String[]
     */
    public static void main(String[] args)
    {
        // Opens the panel in a 200 by 200 frame; closing it disposes the frame, which fires
        // windowClosed and ends the JVM with status 1.
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        DateTimeChooserPanel panel = new DateTimeChooserPanel(null, null, true);
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setSize(new Dimension(200, 200));

        frame.setVisible(true);

        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                System.exit(1);
            }
        });
    }

}
