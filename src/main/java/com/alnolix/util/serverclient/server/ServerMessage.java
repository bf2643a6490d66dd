package com.alnolix.util.serverclient.server;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.MessageUtils;
import com.alnolix.util.WindowUtils;

import java.awt.Component;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JFrame;

/**
 * A message from the server to clients; the category decides how it is shown.
 */
public class ServerMessage implements Serializable
{
    private String originator;
    private int messageCategory;
    private String message;
    private boolean broadcast;

    public static final int CATEGORY_INFO=0; // Information Message
    public static final int CATEGORY_WARNING=1; // Warning Message
    public static final int CATEGORY_ERROR=2; // Error Message
    /**
     * Chat is kept apart from the alert categories 0 to 2, which are the only ones shown as
     * dialogs.
     */
    public static final int CATEGORY_CHAT=10; // Text Chat Message

    /**
     * Create a new Server Message
     */
    public ServerMessage(String originator, int messageCategory, String message, boolean broadcast)
    {
        this.originator=originator;
        this.messageCategory=messageCategory;
        this.message=message;
        this.broadcast=broadcast;
    }

    public String getMessageOriginator()
    {
        return(originator);
    }

    public int getMessageCategory()
    {
        return(messageCategory);
    }

    public String getMessage()
    {
        return(message);
    }

    public boolean wasBroadcast()
    {
        return(broadcast);
    }

    /**
     * Chat messages and null text return before anything is shown. Any other category outside 0 to
     * 2 still restores the frame but shows no dialog.
     */
    public static void buildAndCreateDialogMessage(ServerMessage sm,Component component)
    {
        I18NResourceManager resourceManager = I18NResourceManager.getI18NResourceManager();

        // Chat messages get handled more..umm...subtly :-)
        if (sm.getMessageCategory()==ServerMessage.CATEGORY_CHAT)
        {
            // This is a chat message and as such gets treated differently to other message categories..
            return;
        }

        // Otherwise it's a message to catch the attention of the Human operator

        // Extra validation to avoid exceptions and the addition of 'null' (literally) to the message.
        if (sm.getMessage() == null)
        {
            return;
        }

        // The header carries the time of display, not the time the server sent the message.
        String topLevelMessage = resourceManager.getCompoundString("com.alnolix.i18n.resource.i18nHelpdesk", "HELPDESK.messageFromServer.text", new Date())+" :\n\n";

        // Brings an iconified parent frame, if there is one, back so the dialog does not appear
        // over a minimised window.
        JFrame frame = WindowUtils.findParentFrame(component);
        if (frame != null) WindowUtils.restoreFrameIfIconified(frame);

        // The message text is run through the helpdesk resource bundle before it is shown.
        String parsedString = resourceManager.getParsedString("com.alnolix.i18n.resource.i18nHelpdesk", sm.getMessage());

        switch(sm.getMessageCategory())
        {
            case ServerMessage.CATEGORY_INFO    : MessageUtils.showInformation(component,topLevelMessage+parsedString); break;
            case ServerMessage.CATEGORY_WARNING : MessageUtils.showWarning   (component,topLevelMessage+parsedString); break;
            case ServerMessage.CATEGORY_ERROR   : MessageUtils.showError     (component,topLevelMessage+parsedString); break;
        }
    }
}
