package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Input-area options for the video project scene.
 *
 * [sessionId], [agentId] and [projectId] are lambdas so the current value is read when it is
 * needed rather than captured once; by default they return `null`.
 *
 * [textLimit] defaults to 3000 characters.
 */
data class VideoProjectInputAreaOptions(
    val initialDraft: InputDraft = InputDraft(),
    val placeholder: InputAreaPlaceholder? = null,
    val disabled: Boolean = false,
    val textLimit: Int = 3000,
    val sessionId: () -> String? = { null },
    val agentId: () -> String? = { null },
    val projectId: () -> String? = { null },
    val atMembersEnabled: () -> Boolean = { true },
    val dependencies: InputAreaSceneDependencies = InputAreaSceneDependencies(),
    val loadMembers: suspend () -> AtMembersData = { AtMembersData() },
    val voicePlugin: VoiceInputAreaPlugin? = null,
    val usageTipsState: StateFlow<UsageTipsState> = MutableStateFlow(UsageTipsState()),
    val onUsageTipsAction: (UsageTipsAction) -> Unit = {},
    val convertHeicToJpegBase64: (suspend (String?, String, String) -> HeicConversionResult)? = null,
    val extraPlugins: List<InputAreaPlugin> = emptyList(),
    /** Receives tracking events emitted by the input area. */
    val track: (VideoInputAreaTrackingEvent) -> Unit = {},
)
