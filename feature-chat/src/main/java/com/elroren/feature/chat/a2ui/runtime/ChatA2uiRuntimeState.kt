package com.elroren.feature.chat.a2ui.runtime

import com.elroren.feature.chat.SimpleJsonValue

class ChatA2uiRuntimeState(
    val surfaceId: String,
    val surfaceGeneration: Int,
    initialDataModel: SimpleJsonValue?,
) {
    val dataModelState = ChatA2uiDataModelState(initialDataModel)
    private val retainedValues = mutableMapOf<ChatA2uiRetainedStateKey, ChatA2uiRetainedValue<*>>()

    /**
     * The first call for a key fixes its type and initial value, and later initialValue arguments
     * are ignored. Asking with another T is unchecked and can fail when the value is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> retainedValue(
        componentId: String,
        stateKey: String,
        initialValue: T,
    ): ChatA2uiRetainedValue<T> = retainedValues.getOrPut(
        ChatA2uiRetainedStateKey(componentId, stateKey),
    ) {
        ChatA2uiRetainedValue(initialValue)
    } as ChatA2uiRetainedValue<T>
}
