/*
 * Turns a create-project submit into a two-argument Kotlin function. It captures the creation
 * state, pending creation, scope, view model and the name-change and create callbacks. Invoke
 * casts its arguments to a String name and a DriveCreationBinding, then calls
 * ChatProjectCreationStateKt.submitCreation.
 */
package com.elroren.feature.chat;

import com.elroren.domain.file.DriveCreationBinding;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

import kotlinx.coroutines.CoroutineScope;

public final class ChatProjectCreationHandler implements Function2 {
    public final ChatPendingProjectCreation creation;

    public final ChatProjectCreationState createState;

    /**
     * Copied as a primitive when the handler is built, so a later connectivity change is only seen
     * by a newly built handler. This differs from the State-backed flag in
     * ChatPlatformActionsHandler.
     */
    public final boolean isOnline;

    public final Function5 onCreate;

    public final Function4 onNameChange;

    public final CoroutineScope scope;

    public final ChatViewModel viewModel;

    public ChatProjectCreationHandler(ChatProjectCreationState createState, ChatPendingProjectCreation creation, CoroutineScope scope, boolean isOnline, ChatViewModel viewModel, Function4 onNameChange, Function5 onCreate) {
        this.createState = createState;
        this.creation = creation;
        this.scope = scope;
        this.isOnline = isOnline;
        this.viewModel = viewModel;
        this.onNameChange = onNameChange;
        this.onCreate = onCreate;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object name, Object binding) {
        return ChatProjectCreationStateKt.submitCreation(this.createState, this.creation, this.scope, this.isOnline, this.viewModel, this.onNameChange, this.onCreate, (String) name, (DriveCreationBinding) binding);
    }
}
