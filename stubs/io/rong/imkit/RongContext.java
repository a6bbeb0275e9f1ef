/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.RongContext: the kit's context (the application's, so
 * getResources() answers from the app's resources) and the registered conversation-list template.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class RongContext extends ContextWrapper {
    private static RongContext instance;
    private IContainerItemProvider.ConversationProvider conversationTemplate;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (instance == null || instance.getBaseContext() != context) {
            instance = new RongContext(context);
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider template) {
        conversationTemplate = template;
    }

    /** The template the conversation list draws its items with. */
    public IContainerItemProvider.ConversationProvider getConversationTemplate() {
        if (conversationTemplate == null) {
            conversationTemplate = new IContainerItemProvider.ConversationProvider();
        }
        return conversationTemplate;
    }
}
