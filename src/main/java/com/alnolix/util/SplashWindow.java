package com.alnolix.util;

import com.alnolix.i18n.I18NResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The Class SplashWindow.
 * 
 * 
 * A utility to display a '<b>splash</b>' window while initializing is
 * undergoing.
 * 
 * 
 */
public class SplashWindow extends Window {
    
    /** The Constant DEFAULT_SPLASH_FILE. It's the default splash image file */
    public static final String DEFAULT_SPLASH_FILE = "shared/images/ingestateSplash.png";

    /**
     * Instantiates a new splash window.
     * 
     * @param productName The name of the product which will be displayed on the
     * splash screen
     */
    private SplashWindow(String productName) {
        // A Window needs an owner frame, so a new frame that is never shown is used.
        super(new Frame());

        // Get the splash image file submit it as resource,if fails an exception
        // will be thrown.
        URL imageURL = getClass().getClassLoader().getResource(
                DEFAULT_SPLASH_FILE);
        // The path is resolved by the class loader relative to the classpath root. A missing image
        // fails before anything is displayed.
        if (imageURL == null) {
            throw new IllegalArgumentException(
                    "Error: Cannot find the splash file");
        }

        // keep the splash window in front whenever it is deactivated
        addWindowListener(new WindowAdapter() {
            public void windowDeactivated(WindowEvent we) {
                // Brings the splash back to the front whenever another window takes the focus,
                // until it is disposed.
                toFront();
            }

        });

        // no layout used
        setLayout(null);

        // Create the product info object to get the version of the product
        new ProductInfo();

        // String displayed on splash screen
        if (productName == null) {
            // Avoids the text "null" when the version is appended below.
            productName = ""; // can be null so initialized to
            // a blank string
        }

        // The label reads the name, then " v", then the version. Without a version, only the name
        // is shown.
        if (ProductInfo.getVersion() != null) {
            productName += " v" + ProductInfo.getVersion();
        }

        // create and add the name of the product to splash screen
        JLabel capLbl = createLabel(productName, new Point(10, 263), 24);
        // Layout is null, so positions are absolute pixels over the image. Labels are added before
        // the image label so that they paint above it.
        add(capLbl);

        // create and add the initialising label to splash screen
        JLabel initLbl = createLabel(I18NResourceManager
                .getI18NResourceManager().getString(
                        "com.alnolix.i18n.resource.i18nIngEstate",
                        "INGESTATE.splashWindow.initialise.text")
                + "...", new Point(10, 308), 12);
        add(initLbl);

        // create the image
        ImageIcon img = new ImageIcon(imageURL);
        // The window takes the image's preferred size, so the image fills it exactly.
        JLabel lblSplash = new JLabel(img);
        Rectangle rectangle = new Rectangle(new Point(0, 0), lblSplash
                .getPreferredSize());
        lblSplash.setBounds(rectangle);
        add(lblSplash);

        // set some variables to make easier the calculation
        int width = lblSplash.getPreferredSize().width;
        int height = lblSplash.getPreferredSize().height;
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window: a 500x350 image on a 1920x1080 screen gives x = 710, y = 365.
        int x = (dimension.width - width) / 2;
        int y = (dimension.height - height) / 2;

        // set the size of the window ( should be equal with the image sizes )
        setBounds(x, y, width, height);
    }

    /**
     * Creates a new JLabel.
     * 
     * @param text The string displayed on this JLable
     * @param point The location of the object
     * @param fontSize The size of the font
     * @return a JLabel
     */
    private static JLabel createLabel(String text, Point point, int fontSize) {
        JLabel lbl = new JLabel(text);
        lbl.setOpaque(false);
        lbl.setForeground(Color.WHITE);

        Font font = lbl.getFont();
        lbl.setFont(font.deriveFont(Font.PLAIN, fontSize));
        // The font is set first so the preferred height matches the new size. Width is fixed at
        // 600, and longer text is clipped.
        Rectangle rectangle = new Rectangle(point, new Dimension(600, lbl
                .getPreferredSize().height));
        lbl.setBounds(rectangle);
        return lbl;
    }

    /**
     * Show splash.
     * 
     * @param productName The name of the product which will be displayed on the
     * splash screen
     */
    public static void showSplash(String productName) {
        SplashWindow splashWindow = new SplashWindow(productName);
        splashWindow.setVisible(true);

        // Create the thread which will deactivate the splash window
        AutoOffThread autoOffThread = new AutoOffThread(splashWindow);
        // Returns at once; the daemon thread closes the splash later.
        autoOffThread.start();
    }

    /**
     * Auto off thread for the SplashWindow.
     * 
     * 
     * Will close the splash window after another window of the application is
     * showing
     */
    private static class AutoOffThread extends Thread {
        
        /** The splash window. */
        private Window splashWindow;

        /**
         * Instantiates a new auto off thread.
         * 
         * @param window the window which will be taken in consideration to
         * know when to close the splash window
         */
        public AutoOffThread(Window window) {
            splashWindow = window;
            // Daemon, so an exit before any other window appears is not held up by this thread.
            setDaemon(true);
        }

        /**
         * The (auto off) process which closes the splash window.
         */
        public void run() {
            // Set minimum on-screen splash show time.
            int minimumShowTime = 3000;

            // Remember start time.
            long startTime = System.currentTimeMillis();

            // Busy wait until other window opened.
            while (!WindowUtils.checkOtherWindowShowing(splashWindow)) {
                try {
                    // Polls every 200 ms. Interrupts are ignored, so waiting continues until
                    // another window is showing.
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    // do nothing
                }
            }

            // Retrieve finish time.
            long finishTime = System.currentTimeMillis();

            // Calculate the time screen has been displayed for.
            long diff = finishTime - startTime;

            // If it is not long enough
            if (diff < minimumShowTime) {
                // Enforces at least 3000 ms on screen. If another window appeared after 1200 ms,
                // this sleeps a further 1800 ms.
                try {
                    // Sleep enough time more
                    Thread.sleep(minimumShowTime - diff);
                } catch (Exception ex) {
                    // do nothing
                }
            }

            // Dispose of the splash window
            splashWindow.setVisible(false);
            splashWindow.dispose();
            // The owner frame was never shown, but it became displayable with the splash.
            splashWindow.getOwner().dispose();
            // Drops the reference to the disposed window.
            splashWindow = null;
        }
    }

    /**
     * Test the SplashWindow.
     * 
     * @param args the arguments
     * @throws Exception the exception
     */
    public static void main(String[] args) throws Exception {
        SplashWindow.showSplash("Terminal Workshop");
        // Keeps the JVM alive long enough to watch the splash; no other window opens, so it stays
        // until exit.
        Thread.sleep(10000);
        System.exit(0);
    }
}
