/*
 * Fixes a Swing button's preferred, minimum and maximum size to one of two shared dimensions, so
 * layouts that honour these hold it at 80x25 or 40x25. Each constructor applies the size after the
 * superclass has set up the title, icon or action.
 */
package com.alnolix.util;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class DefaultButton extends JButton {

    /**
     * Public and not final, so reassigning these changes the size given to every button sized
     * afterwards.
     */
    public static Dimension NORMAL_DIMENSION = new Dimension(80, 25);
    public static Dimension SMALL_DIMENSION = new Dimension(40, 25);

    public static final int NORMAL_SIZE = 1;
    public static final int SMALL_SIZE = 2;

    public DefaultButton(int size) {
        setButtonSize(size);
    }

    public DefaultButton(int size, String title) {
        super(title);
        setButtonSize(size);
    }

    public DefaultButton(int size, Icon icon) {
        super(icon);
        setButtonSize(size);
    }

    public DefaultButton(int size, Action action) {
        super(action);
        setButtonSize(size);
    }
    
    public static void setButtonSize(JButton b, int size) {
        switch (size) {
            case SMALL_SIZE :
                setSmallSize(b);
                break;
            // Any value other than SMALL_SIZE, including NORMAL_SIZE or an unknown number, gets
            // the normal size.
            default : 
                setNormalSize(b);
        }
    }
    
    private void setButtonSize(int size) {
        setButtonSize(this, size);
    }
    
    public static void setNormalSize(JButton b) {
        b.setPreferredSize(NORMAL_DIMENSION);
        b.setMinimumSize(NORMAL_DIMENSION);
        b.setMaximumSize(NORMAL_DIMENSION);
    }
    
    public static void setSmallSize(JButton b) {
        b.setPreferredSize(SMALL_DIMENSION);
        b.setMinimumSize(SMALL_DIMENSION);
        b.setMaximumSize(SMALL_DIMENSION);
    }
    
    
}
