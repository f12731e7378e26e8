/*
 * Adapts the top bar's more-menu toggle to a Function1. Invoke casts its argument to Boolean and
 * passes it to ChatScreenContentTopBarKt.onMoreMenuChanged, together with the view model, header
 * presentation, conversation, action list and the menu and back callbacks fixed at construction.
 */
package com.elroren.feature.chat;

import com.elroren.domain.conversation.ConversationSummary;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ChatTopBarVisibilityHandler implements Function1 {
    public final List actions;

    /**
     * onBackClick and onMenuClick share the raw Function1 type, so their order in the constructor
     * and in the forwarded call must be kept by hand.
     */
    public final Function1 onBackClick;

    public final Function1 onMenuClick;

    public final ConversationSummary conversation;

    public final ChatHeaderPresentation headerPresentation;

    public final ChatViewModel viewModel;

    public ChatTopBarVisibilityHandler(ChatViewModel viewModel, ChatHeaderPresentation headerPresentation, ConversationSummary conversation, Function1 onMenuClick, List actions, Function1 onBackClick) {
        this.viewModel = viewModel;
        this.headerPresentation = headerPresentation;
        this.conversation = conversation;
        this.onMenuClick = onMenuClick;
        this.actions = actions;
        this.onBackClick = onBackClick;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object expanded) {
        return ChatScreenContentTopBarKt.onMoreMenuChanged(this.viewModel, this.headerPresentation, this.conversation, this.onMenuClick, this.actions, this.onBackClick, (Boolean) expanded);
    }
}
