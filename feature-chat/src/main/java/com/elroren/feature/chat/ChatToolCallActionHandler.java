/*
 * Routes a tool-call action from the execution overlay to
 * ChatExecutionToolCallOverlayKt.handleToolCallAction. Invoke casts its single argument to
 * ChatToolCallAction and supplies the action group, turn, overlay state, conversation and the
 * approve and reject callbacks captured at construction.
 */
package com.elroren.feature.chat;

import com.elroren.domain.conversation.ConversationSummary;
import com.elroren.ui.components.chat.ChatToolCallAction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatToolCallActionHandler implements Function1 {
    public final ChatExecutionActionGroup actionGroup;

    public final ConversationSummary conversation;

    /**
     * onApprove and onReject are both raw Function2, so the compiler cannot catch them being
     * swapped in the constructor or in invoke's argument list.
     */
    public final Function2 onApprove;

    public final Function2 onReject;

    public final ChatExecutionToolCallOverlayState overlayState;

    public final ChatExecutionProjectionItem.Turn turn;

    public ChatToolCallActionHandler(ChatExecutionActionGroup actionGroup, ChatExecutionProjectionItem.Turn turn, ChatExecutionToolCallOverlayState overlayState, Function2 onApprove, Function2 onReject, ConversationSummary conversation) {
        this.actionGroup = actionGroup;
        this.turn = turn;
        this.overlayState = overlayState;
        this.onApprove = onApprove;
        this.onReject = onReject;
        this.conversation = conversation;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object action) {
        return ChatExecutionToolCallOverlayKt.handleToolCallAction(this.actionGroup, this.turn, this.overlayState, this.onApprove, this.onReject, this.conversation, (ChatToolCallAction) action);
    }
}
