package com.elroren.feature.chat;

import com.elroren.domain.conversation.ConversationSummary;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Callback for the more-menu expanded flag. The view model, header, conversation, actions and
 * click callbacks are all fixed at construction.
 */
public final class ChatTopBarVisibilityHandler implements Function1 {
    public final List $actions;

    public final Function1 $onBackClick;

    public final Function1 $onMenuClick;

    public final ConversationSummary $this_ConversationSummaryHeaderBar;

    public final ChatHeaderPresentation $this_ChatHeaderBarFrame;

    public final ChatViewModel $this_ChatTopBarHost;

    public ChatTopBarVisibilityHandler(ChatViewModel viewModel, ChatHeaderPresentation headerPresentation, ConversationSummary conversation, Function1 onMenuClick, List actions, Function1 onBackClick) {
        this.$this_ChatTopBarHost = viewModel;
        this.$this_ChatHeaderBarFrame = headerPresentation;
        this.$this_ConversationSummaryHeaderBar = conversation;
        this.$onMenuClick = onMenuClick;
        this.$actions = actions;
        this.$onBackClick = onBackClick;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object expanded) {
        return ChatScreenContentTopBarKt.onMoreMenuChanged(this.$this_ChatTopBarHost, this.$this_ChatHeaderBarFrame, this.$this_ConversationSummaryHeaderBar, this.$onMenuClick, this.$actions, this.$onBackClick, (Boolean) expanded);
    }
}
