/*
 * Bridges an attachment-picked callback to ChatAndroidPlatformActionsKt.onAttachmentsSelected. The
 * constructor keeps the scope, main dispatcher, Android context and the online and permission
 * State holders. Invoke casts its two arguments to List and Integer and forwards them with those
 * captured values.
 */
package com.elroren.feature.chat;

import android.content.Context;

import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ChatPlatformActionsHandler implements Function2 {
    public final Context context;

    /**
     * Kept as a State holder rather than a copied boolean, so each invoke hands over the holder
     * itself and its current value can be read at call time.
     */
    public final State isOnlineState;

    public final CoroutineDispatcher mainDispatcher;

    public final State permissionState;

    public final CoroutineScope scope;

    public ChatPlatformActionsHandler(CoroutineScope scope, State isOnlineState, CoroutineDispatcher mainDispatcher, Context context, State permissionState) {
        this.scope = scope;
        this.isOnlineState = isOnlineState;
        this.mainDispatcher = mainDispatcher;
        this.context = context;
        this.permissionState = permissionState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object attachments, Object index) {
        return ChatAndroidPlatformActionsKt.onAttachmentsSelected(this.scope, this.isOnlineState, this.mainDispatcher, this.context, this.permissionState, (List) attachments, (Integer) index);
    }
}
