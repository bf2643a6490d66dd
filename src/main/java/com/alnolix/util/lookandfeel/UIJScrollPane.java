package com.alnolix.util.lookandfeel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Override {@link JScrollPane} so it correctly updates the background on the viewport
 * <p>
 * 
 */
public class UIJScrollPane extends JScrollPane
{

    /**
     * Default Constructor
     */
    public UIJScrollPane()
    {
        super();
    }

    /**
     * @param view
     */
    public UIJScrollPane(Component view)
    {
        super(view);
    }

    /**
     * @param view
     * @param vsbPolicy
     * @param hsbPolicy
     */
    public UIJScrollPane(Component view, int vsbPolicy, int hsbPolicy)
    {
        super(view, vsbPolicy, hsbPolicy);
    }

    /**
     * @param vsbPolicy
     * @param hsbPolicy
     */
    public UIJScrollPane(int vsbPolicy, int hsbPolicy)
    {
        super(vsbPolicy, hsbPolicy);
    }

    /* (non-Javadoc)
     * @see javax.swing.JScrollPane#setViewportView(java.awt.Component)
     */
    @Override
    public void setViewportView(Component view)
    {
        super.setViewportView(view);

        // The colour comes from the view argument. A null view leaves the viewport background
        // unchanged.
        if(getViewport() != null)
        {
            if(getViewport().getView() != null)
            {
                getViewport().setBackground(view.getBackground());
            }
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.JScrollPane#updateUI()
     */
    @Override
    public void updateUI()
    {
        // super.updateUI runs first because installing the new UI can reset the viewport
        // background.
        super.updateUI();

        // When the UI is updated, copy the view's background as a plain colour
        // so the viewport matches the view
        if(getViewport().getView() != null)
        {
            Color c = getViewport().getView().getBackground();
            // Rebuilding from RGB makes the colour fully opaque, e.g. alpha 128 becomes 255. The
            // plain Color is also not a UIResource, so a later UI install does not replace it.
            Color backColor = new Color(c.getRed(), c.getGreen(), c.getBlue());

            // Set the background of the view port
            getViewport().setBackground(backColor);
        }
    }

}
