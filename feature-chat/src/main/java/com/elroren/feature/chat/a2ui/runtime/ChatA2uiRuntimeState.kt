/*
 * Gives one surface its runtime state, a data model plus retained per-component values, and
 * declares composition locals that pass that state, a namespace, an event dispatcher and action
 * handlers down the composition; each defaults to null, or an empty namespace, when not provided.
 * rememberChatA2uiRetainedValue ties them together: it keys a retained value by namespace and
 * component id and looks it up in the runtime state, or keeps a standalone one when there is none.
 */
package com.elroren.feature.chat.a2ui.runtime

import com.elroren.feature.chat.SimpleJsonValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.feature.chat.ChatA2uiOpenAddDeviceDialogAction
import com.elroren.feature.chat.ChatA2uiOpenFileAction
import com.elroren.feature.chat.ChatA2uiOpenMeetingSummaryPanelAction
import com.elroren.feature.chat.ChatA2uiOpenPluginPanelAction
import com.elroren.feature.chat.ChatA2uiOpenPointsModalAction
import com.elroren.feature.chat.ChatA2uiOpenProjectBriefPanelAction
import com.elroren.feature.chat.ChatA2uiOpenUpgradeDialogAction
import com.elroren.feature.chat.a2uiStrictStringValue

class ChatA2uiRuntimeState(
    val surfaceId: String,
    val surfaceGeneration: Int,
    initialDataModel: SimpleJsonValue?,
) {
    val dataModelState = ChatA2uiDataModelState(initialDataModel)
    private val retainedValues = mutableMapOf<ChatA2uiRetainedStateKey, ChatA2uiRetainedValue<*>>()

    /**
     * The cast is not checked, so each key must always be used with one type; initialValue only
     * matters the first time a key is seen.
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

internal val LocalChatA2uiDataModelState = staticCompositionLocalOf<ChatA2uiDataModelState?> {
    null
}
internal val LocalChatA2uiStateRegistry = staticCompositionLocalOf<ChatA2uiStateRegistry?> {
    null
}
internal val LocalChatA2uiRuntimeState = staticCompositionLocalOf<ChatA2uiRuntimeState?> {
    null
}
internal val LocalChatA2uiStateNamespace = staticCompositionLocalOf { "" }
internal val LocalChatA2uiEventDispatcher = staticCompositionLocalOf<ChatA2uiEventDispatcher?> {
    null
}
internal val LocalChatA2uiOpenUrlHandler = staticCompositionLocalOf<((String) -> Unit)?> { null }
internal val LocalChatA2uiOpenScheduleDetailHandler =
    staticCompositionLocalOf<((String) -> Unit)?> { null }

internal val LocalChatA2uiOpenFileHandler =
    staticCompositionLocalOf<((ChatA2uiOpenFileAction) -> Unit)?> { null }

internal val LocalChatA2uiOpenPluginPanelHandler =
    staticCompositionLocalOf<((ChatA2uiOpenPluginPanelAction) -> Unit)?> { null }

internal val LocalChatA2uiOpenAddDeviceDialogHandler =
    staticCompositionLocalOf<((ChatA2uiOpenAddDeviceDialogAction) -> Unit)?> { null }

internal val LocalChatA2uiOpenProjectBriefPanelHandler =
    staticCompositionLocalOf<((ChatA2uiOpenProjectBriefPanelAction) -> Unit)?> { null }

internal val LocalChatA2uiOpenMeetingSummaryPanelHandler =
    staticCompositionLocalOf<((ChatA2uiOpenMeetingSummaryPanelAction) -> Unit)?> { null }

internal val LocalChatA2uiOpenPointsModalHandler =
    staticCompositionLocalOf<((ChatA2uiOpenPointsModalAction) -> Unit)?> { null }

internal val LocalChatA2uiOpenUpgradeDialogHandler =
    staticCompositionLocalOf<((ChatA2uiOpenUpgradeDialogAction) -> Unit)?> { null }

private const val MaxA2uiStateRegistryEntries = 500

@Composable
internal fun <T> rememberChatA2uiRetainedValue(
    component: SimpleJsonValue.ObjectValue,
    stateKey: String,
    value: T,
): ChatA2uiRetainedValue<T> {
    val runtimeState = LocalChatA2uiRuntimeState.current
    val namespace = LocalChatA2uiStateNamespace.current
    // Without a string id the state key is the identity, so namespace "m1" with id "btn" gives key
    // "m1:btn", and no id with stateKey "open" gives "m1:open".
    val identity = component.a2uiStrictStringValue("id") ?: stateKey
    val key = "$namespace:$identity"
    // value is not a key here, so later values reach the retained state only through the effect
    // below; without runtime state the value lives only in this remember.
    val retained = remember(runtimeState, key, stateKey) {
        runtimeState?.retainedValue(key, stateKey, value) ?: ChatA2uiRetainedValue(value)
    }
    // Pushes each new value as the server value after composition; because unchanged values are
    // ignored, a local update lasts until the caller passes a different value.
    LaunchedEffect(retained, value) {
        retained.acceptServerValue(value)
    }
    return retained
}
