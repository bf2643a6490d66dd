package com.alnolix.util.lookandfeel;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.AbstractSkyTheme;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

/**
 * Primary 1 and 2 are both ORANGE, which is RGB (185, 61, 0). Primary 3 is the lighter ORANGE_LOW.
 */
@SuppressWarnings("serial")
public class IngEstateTheme extends AbstractSkyTheme {
	
	final static ColorUIResource ORANGE = new ColorUIResource(185, 61, 0);
	
    final static ColorUIResource ORANGE_LOW = new ColorUIResource(0xFC9969);
    
    /**
     * Blue-primary1: theme classic blue, used for the focus color 
     */

    final static ColorUIResource BLUE_FOCUS = new ColorUIResource(0x316AC4);

    /**
     * Returns the name of this theme.
     *
     * @return the name of this theme
     */
    public String getName() {
        return "Sky Orange";
    }

    /**
     * Overriding to return the estate orange
     * 
     * @return
     */
    protected ColorUIResource getPrimary1() {
        return ORANGE; 
    }

    protected ColorUIResource getPrimary2() {
        return ORANGE;	
    }

    protected ColorUIResource getPrimary3() {
        return ORANGE_LOW;
    }

    @Override
    public ColorUIResource getFocusColor() {
        // Follows the high contrast flag that CustomLookAndFeel sets from the focus contrast
        // preference.
        return PlasticLookAndFeel.getHighContrastFocusColorsEnabled()
                    ? BLUE_FOCUS : super.getFocusColor();
    }

    /**
     * Increase the size of the bit of the scroll bar when dragging it.
     * @param table
     */
    @Override
    public void addCustomEntriesToTable(UIDefaults table) {
        // The super entries go in first so the scroll bar entry below overrides the sky theme's
        // value.
        super.addCustomEntriesToTable(table);
        Object[] uiDefaults = {
            "ScrollBar.maxBumpsWidth", new Integer(30)
        };
        table.putDefaults(uiDefaults);
    }

}
