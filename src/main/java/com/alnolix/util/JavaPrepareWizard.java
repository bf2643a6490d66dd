/*
 * Copies each file named in the arguments into the lib folder of the JRE given by the java.home
 * property, once the user confirms in a dialog. The two-argument start does the work, and the
 * other start and main call it with a null owner. main sets up the look and feel first.
 */
package com.alnolix.util;

import com.alnolix.util.lookandfeel.CustomLookAndFeel;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * This utility program copies the given files into the lib folder of the current JRE.
 */
public class JavaPrepareWizard
{
    public static void start(Component owner, String[] args) throws Exception
    {
        // With no java.home value, the method reports the error and returns without copying
        // anything.
        String location = System.getProperty("java.home", null);
        if (location == null)
        {
            MessageUtils.showError(owner, "Could not locate JRE");
            return;
        }
        String message = "This will update your current JRE at " + location + ". " + "Would you like to continue?";
        if (!MessageUtils.confirm(owner, message))
            return;

        try
        {
            // copy the files into the jre lib folder
            File destDir = new File(location, "lib");
            for (int i = 0; i < args.length; i++)
            {
                File src = new File(args[i]);
                // Only the source file's name is kept, so a file of that name already in lib is
                // overwritten.
                File dest = new File(destDir, src.getName());
                System.out.println("Copy " + src + " to " + dest);
                try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dest))
                {
                    StreamUtils.copy(in, out);
                }
            }
        }
        catch (Exception e)
        {
            // A failure stops the remaining copies, and it is shown in a dialog rather than
            // thrown.
            MessageUtils.showError(owner, "Could not copy files", e);
        }
    }

    public static void start(String[] args) throws Exception
    {
        start(null, args);
    }

    public static void main(String[] args) throws Exception
    {
        // setup look and feel
        CustomLookAndFeel.initialise();

        start(null, args);

        System.exit(0);
    }
}
