/*
 * Connects the input area model to a voice input context so the composer can switch between a
 * keyboard frame and a press-to-speak frame. The renderers draw the press-to-speak frame, the
 * voice button and the long-press targets. Each long press is gated by the audio policy and by
 * `canStartVoiceLongPress`. The bridge composables keep the two renderer ids `builtin.input-frame`
 * and `voice.press-to-speak-input-frame` visible in opposite states. They drop back to keyboard
 * mode when the draft, focus or referenced message changes. They also expose the model's editor to
 * the voice manager through a `VoiceEditorTarget`, which serves shadow text while its own writes
 * are still pending. Recognized text flows from the provider props into `submitVoiceText`, which
 * swaps it into the draft's text segment and submits it flagged `fromVoice`.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.audio.LocalCozeAudioInteractionPolicy
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.components.foundation.CozeDropShadows
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.voice.InputMode
import com.elroren.voice.VoiceInputButton
import com.elroren.voice.VoiceInputOverlay
import com.elroren.voice.VoiceInputProvider
import com.elroren.voice.VoiceInputProviderProps
import com.elroren.voice.currentVoiceInputContext
import com.elroren.voice.currentVoiceSession
import com.elroren.voice.gesture.VoiceLongPressOptions
import com.elroren.voice.gesture.voiceLongPress
import com.elroren.voice.managers.VoiceEditorTarget
import com.elroren.voice.managers.VoiceReplaceOptions
import com.elroren.voice.managers.VoiceTextRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Stacks three parts inside one shadowed, clipped rounded box: an attachment list, a scrolling
 * preview of the draft segments, and the press-to-speak row. A divider separates the row only when
 * at least one part sits above it.
 */
@Composable
public fun PressToSpeakInputFrame(model: InputAreaModel, hasPluginInputSlot: Boolean) {
    val state by model.state.collectAsState()
    val voiceValue = currentVoiceInputContext()
    val baseShape = RoundedCornerShape(CozeTokens.Radius.radiusXl)
    // Attachments are hidden whenever the host has no plugin input slot, even if the draft holds
    // some.
    val hasAttachments = hasPluginInputSlot && state.draft.attachments.isNotEmpty()
    val hasSegmentContent = hasSegmentContent(state.draft.bodySegments)
    val s = CozeTokens.Spacing

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = s.s3)
                .cozeDropShadow(baseShape, CozeDropShadows.shadowMd)
                .clip(baseShape),
        ) {
            ComposerFlowGlassBackground(ComposerFlowGlassVariant.Input, baseShape)
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                if (hasAttachments) {
                    AttachmentPreviewList(
                        model = model,
                        attachments = state.draft.attachments,
                        modifier = Modifier.fillMaxWidth(),
                        contentPadding = PaddingValues(all = s.s3),
                    )
                }
                if (hasSegmentContent) {
                    PressToSpeakSegmentsPreview(model = model, segments = state.draft.bodySegments)
                }
                if (hasAttachments || hasSegmentContent) {
                    Divider(color = CozeTheme.colorScheme.border2, thickness = 0.5.dp)
                }
                // When the model is disabled, its own placeholder wins over the voice text. A
                // missing voice placeholder shows as no text.
                val placeholder = if (state.disabled) state.currentPlaceholder else (voiceValue.texts.pressToSpeakPlaceholder ?: "")
                // The row shrinks from 54 to 52 app units when attachments or segments sit above
                // it, for example a draft holding one non-empty text segment.
                PressToSpeakRow(
                    model = model,
                    text = placeholder,
                    modifier = Modifier.height(if (hasAttachments || hasSegmentContent) s.app(52) else s.app(54)),
                )
            }
        }
        // Drawn as a sibling of the clipped box, so neither the shadow nor the rounded clip
        // applies to the notice.
        InputAreaAiGeneratedNotice(model = model)
    }
}

/**
 * Wraps content in a long-press gesture whose `canStart` is checked when a press begins. It calls
 * `audioPolicy.requestVoiceInput()` first. Because `&&` short-circuits, the model checks run only
 * when the policy grants voice input. The input mode is read from the store at that moment, not
 * from composition. The options are rebuilt whenever the model, context, source or policy instance
 * changes.
 */
@Composable
public fun VoiceLongPressTarget(model: InputAreaModel, source: VoiceLongPressSource, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val context = currentVoiceInputContext()
    val audioPolicy = LocalCozeAudioInteractionPolicy.current
    val gesture = remember(model, context, source, audioPolicy) {
        VoiceLongPressOptions(
            canStart = { audioPolicy.requestVoiceInput() && canStartVoiceLongPress(model, context.store.currentState.inputMode, source) },
        )
    }
    Box(modifier = modifier.voiceLongPress(context, gesture), contentAlignment = Alignment.TopStart) {
        content()
    }
}


@Composable
public fun VoiceProviderWrapper(model: InputAreaModel, plugin: VoiceInputAreaPlugin, content: @Composable () -> Unit) {
    val state by model.state.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val sessionId = plugin.options.getSessionId() ?: ""
    // Keyed on `state.disabled`, so toggling disabled builds new props, and through the remember
    // at 150, a new controller. `recognizedTextContent` reads `model.state.value` at render time,
    // so the preview shows the latest draft with the recognized text swapped into its text
    // segment.
    val props = remember(coroutineScope, model, sessionId, state.disabled) {
        VoiceInputProviderProps(
            sessionId = sessionId,
            onSendMessage = { text -> coroutineScope.launch { model.submitVoiceText(text) } },
            onEditVoiceInput = plugin.options.onEditVoiceInput,
            recognizedTextContent = { text, font, color -> InputSegmentsPreview(segments = replaceTextSegment(model.state.value.draft.bodySegments, text), textStyle = font, textColor = color) },
            disabled = state.disabled,
            onInputModeChange = { mode ->
                coroutineScope.launch {
                    // Dispatches the same visibility pair as `VoiceRendererVisibilityBridge`. For
                    // example, entering pressToSpeak hides the built-in frame and shows the voice
                    // frame, and any other mode does the reverse.
                    val voiceModeActive = mode == InputMode.pressToSpeak
                    model.dispatch(
                        InputAreaAction.SetRendererVisibility(
                            mapOf(
                                "builtin.input-frame" to !voiceModeActive,
                                "voice.press-to-speak-input-frame" to voiceModeActive,
                            ),
                        ),
                    )
                }
            },
        )
    }
    // The factory runs again only when the plugin, props or scope change; otherwise the same
    // controller survives recomposition.
    val controller = remember(plugin, props, coroutineScope) { plugin.options.controllerFactory.create(props, coroutineScope) }
    val density = LocalDensity.current
    // The IME bottom inset in pixels is converted to dp for the overlay. Any value above zero
    // counts as the keyboard being shown.
    val keyboardBottomPx = WindowInsets.ime.getBottom(density)
    VoiceInputProvider(controller = controller) {
        VoiceInputOverlay(
            keyboardHeight = with(density) { keyboardBottomPx.toDp() },
            isShowKeyboard = keyboardBottomPx > 0,
            content = content,
        )
    }
}

/**
 * Lays out the add-panel trigger, the placeholder text stretched over the remaining width, and a
 * fixed-size voice button. Neither target uses the `TextInput` source, so a press on either one
 * skips the draft-text and focus checks in `canStartVoiceLongPress`.
 */
@Composable
private fun PressToSpeakRow(model: InputAreaModel, text: String, modifier: Modifier = Modifier) {
    val state by model.state.collectAsState()
    val s = CozeTokens.Spacing
    Row(modifier = modifier.fillMaxWidth().padding(horizontal = s.app(14)), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        AddPanelTrigger(isOpen = state.addPanelOpen, enabled = !state.disabled)
        VoiceLongPressTarget(model = model, source = VoiceLongPressSource.PressToSpeak, modifier = Modifier.weight(1f)) {
            Text(text = text, modifier = Modifier.fillMaxWidth(), style = CozeTokens.Typography.lg18, color = if (state.disabled) CozeTheme.colorScheme.text3 else CozeTheme.colorScheme.text1, textAlign = TextAlign.Center, maxLines = 1)
        }
        VoiceLongPressTarget(model = model, source = VoiceLongPressSource.VoiceButton, modifier = Modifier.size(s.s6)) {
            VoiceInputButton(modifier = Modifier.size(CozeTokens.Spacing.s6))
        }
    }
}

@Composable
public fun VoiceRendererVisibilityBridge(model: InputAreaModel) {
    val session = currentVoiceSession()
    val scope = rememberCoroutineScope()
    // Runs again on every input mode change and pushes the matching visibility map, so the visible
    // frame follows the session's mode.
    LaunchedEffect(model, session.inputMode) {
        val voiceModeActive = session.inputMode == InputMode.pressToSpeak
        model.dispatch(
            InputAreaAction.SetRendererVisibility(
                mapOf(
                    "builtin.input-frame" to !voiceModeActive,
                    "voice.press-to-speak-input-frame" to voiceModeActive,
                ),
            ),
        )
    }
    DisposableEffect(model) {
        // Effects cannot suspend in onDispose, so the dispatch is launched from the remembered
        // scope, detached from its cancellation so it still runs as the scope is disposed.
        onDispose {
            // Restore the built-in input frame once the voice renderers leave the composition.
            scope.launch(NonCancellable, start = CoroutineStart.UNDISPATCHED) {
                model.dispatch(
                    InputAreaAction.SetRendererVisibility(
                        mapOf(
                            "builtin.input-frame" to true,
                            "voice.press-to-speak-input-frame" to false,
                        ),
                    ),
                )
            }
        }
    }
}

/**
 * Leaves press-to-speak in three cases: a reference message appears, the draft changes, or focus
 * changes.
 */
@Composable
public fun VoiceInputContextBridge(model: InputAreaModel) {
    val session = currentVoiceSession()
    val voiceValue = currentVoiceInputContext()
    val referenceMessagePlugin = model.getPlugin("reference-message") as? ReferenceMessageInputAreaPlugin
    // Without the reference-message plugin, a remembered state holding null is used, so
    // `reference` always reads null in that case.
    val reference by (referenceMessagePlugin?.reference?.collectAsState()) ?: remember { mutableStateOf<ReferenceMessageData?>(null) }
    // Also re-evaluated when the mode changes, so entering pressToSpeak while a reference exists
    // is immediately reverted to keyboard.
    LaunchedEffect(session.inputMode, reference) {
        if (session.inputMode == InputMode.pressToSpeak && reference != null) {
            session.setInputMode(InputMode.keyboard)
        }
    }
    DisposableEffect(model, voiceValue) {
        // Checks the store's current mode at event time, so events received in keyboard mode do
        // nothing.
        fun switchToKeyboardIfNeeded() {
            if (voiceValue.store.currentState.inputMode == InputMode.pressToSpeak) voiceValue.setInputMode(InputMode.keyboard)
        }
        // `model.on` returns an unsubscribe function; both are kept so onDispose can detach
        // exactly these handlers.
        val disposeDraft = model.on("draft.change") { switchToKeyboardIfNeeded() }
        val disposeFocus = model.on("focus.change") { switchToKeyboardIfNeeded() }
        onDispose {
            disposeDraft()
            disposeFocus()
        }
    }
}

@Composable
public fun VoiceEditorBridge(model: InputAreaModel) {
    val voiceValue = currentVoiceInputContext()
    val coroutineScope = rememberCoroutineScope()
    val editorTarget = remember(model, coroutineScope) {
        createInputAreaVoiceEditorTarget(model.editor, coroutineScope)
    }
    DisposableEffect(voiceValue.voiceInputManager, editorTarget) {
        voiceValue.voiceInputManager.setEditor(editorTarget)
        // If no editor view is bound yet, no listener exists until an `editor.bind.change` event
        // supplies a binding.
        var disposeEditorChange = model.editor.view?.addTextInputListener { event ->
            voiceValue.handleManualEdit(event.nextText)
        }
        // Re-attach the manual edit listener whenever the editor view is rebound.
        val disposeEditorBinding = model.on("editor.bind.change") { value -> val binding = value as? InputEditorBinding
            // The previous listener is removed before the new one is attached, so only one
            // listener forwards edits. A non-binding or null value leaves no listener.
            disposeEditorChange?.invoke()
            disposeEditorChange = binding?.addTextInputListener { event ->
                voiceValue.handleManualEdit(event.nextText)
            }
        }
        onDispose {
            disposeEditorChange?.invoke()
            disposeEditorBinding()
            // Clearing the editor after removing the listeners keeps the manager from writing into
            // an editor this bridge no longer tracks.
            voiceValue.voiceInputManager.setEditor(null)
        }
    }
}

@Composable
public fun VoiceInputButtonRenderer(model: InputAreaModel) {
    val referenceMessagePlugin = model.getPlugin("reference-message") as? ReferenceMessageInputAreaPlugin
    val reference by (referenceMessagePlugin?.reference?.collectAsState()) ?: remember { mutableStateOf<ReferenceMessageData?>(null) }
    // The voice button fades out while a message is referenced and fades back in when the
    // reference clears.
    AnimatedVisibility(
        visible = reference == null,
        enter = fadeIn(animationSpec = tween(durationMillis = VoiceButtonFadeDurationMillis)),
        exit = fadeOut(animationSpec = tween(durationMillis = VoiceButtonFadeDurationMillis)),
    ) {
        VoiceLongPressTarget(model = model, source = VoiceLongPressSource.VoiceButton, modifier = Modifier.size(CozeTokens.Spacing.s6)) {
            VoiceInputButton(modifier = Modifier.size(CozeTokens.Spacing.s6))
        }
    }
}

@Composable
private fun PressToSpeakSegmentsPreview(model: InputAreaModel, segments: List<InputSegment>) {
    val session = currentVoiceSession()
    val scrollState = rememberScrollState()
    // Keyed on `maxValue` as well as the segments. When content grows past the 192-unit height cap
    // and `maxValue` rises, the preview scrolls to the bottom again.
    LaunchedEffect(segments, scrollState.maxValue) {
        scrollState.scrollTo(scrollState.maxValue)
    }
    val s = CozeTokens.Spacing
    val previewModifier = Modifier
        .fillMaxWidth()
        .heightIn(max = s.app(192))
        .verticalScroll(scrollState)
        .padding(horizontal = s.s4, vertical = s.s3)
    // Tapping the preview switches the session to keyboard mode. The lambda is remembered per
    // session so that `InputSegmentsPreview` receives the same lambda instance across
    // recompositions.
    val onClick = remember(session) { { session.setInputMode(InputMode.keyboard) } }
    InputSegmentsPreview(
        segments = segments,
        modifier = previewModifier,
        onClick = onClick,
        textStyle = CozeTokens.Typography.base16,
    )
}

/**
 * Keeps every other draft field, such as attachments, unchanged. Only the body segments are
 * rebuilt by `replaceTextSegment` with the recognized text, and the payload gains `fromVoice =
 * true`.
 */
internal suspend fun InputAreaModel.submitVoiceText(text: String) {
    val draft = state.value.draft
    submit(
        SubmitOptions(
            draft = draft.copy(bodySegments = replaceTextSegment(draft.bodySegments, text)),
            payloadPatch = mapOf("fromVoice" to true),
        ),
    )
}

/**
 * The general blocks apply to every source: disabled, expanded UI, or a referenced message. Only
 * `TextInput` adds more checks. For example, `TextInput` with draft text "hi" returns false. With
 * an empty draft in keyboard mode and neither the UI nor the editor view focused, it returns true.
 * A null view counts as not focused.
 */
private fun canStartVoiceLongPress(model: InputAreaModel, inputMode: InputMode, source: VoiceLongPressSource): Boolean {
    val state = model.state.value
    if (state.disabled || state.ui.expanded || hasVoiceBlockingInputContext(model)) return false
    if (source != VoiceLongPressSource.TextInput) return true
    if (state.draft.bodySegments.any { segment -> segment is InputSegment.Text && segment.text.isNotEmpty() }) return false
    return inputMode == InputMode.pressToSpeak || (!state.ui.focused && model.editor.view?.isFocused() != true)
}

/**
 * A referenced message blocks voice long presses for as long as the plugin's `reference` value is
 * non-null.
 */
private fun hasVoiceBlockingInputContext(model: InputAreaModel): Boolean {
    val plugin = model.getPlugin("reference-message") as? ReferenceMessageInputAreaPlugin
    return plugin?.reference?.value != null
}

/**
 * A plugin segment counts as content on its own, while text segments count only when non-empty; an
 * empty list returns false.
 */
private fun hasSegmentContent(segments: List<InputSegment>): Boolean {
    return segments.any { segment ->
        segment is InputSegment.Plugin || (segment is InputSegment.Text && segment.text.isNotEmpty())
    }
}

/**
 * Serves voice edits from a shadow copy of the text and cursor. Writes to the real editor run
 * asynchronously, so reads taken right after a replace would otherwise see stale editor state.
 */
private fun createInputAreaVoiceEditorTarget(editor: InputEditorController, scope: CoroutineScope): VoiceEditorTarget {
    return object : VoiceEditorTarget {
        private var shadowText = editor.text
        private var shadowCursor = editor.cursorOffset
        private var pendingWrites = 0
        private val writeMutex = Mutex()

        /**
         * While any write is pending, returns the shadow. Once none are pending, it re-syncs from
         * the editor on every read.
         */
        override val fullText: String get() {
            if (pendingWrites > 0) return shadowText
            shadowText = editor.text
            return shadowText
        }

        override val cursorOffset: Int get() {
            if (pendingWrites > 0) return shadowCursor
            shadowCursor = editor.cursorOffset
            return shadowCursor
        }

        /**
         * The shadow is updated at once using bounds clamped to its length. For example, with
         * shadow "hello", from 3, to 10 and text "p", `to` clamps to 5, giving "help" with the
         * cursor at 4. The editor call still receives the range as given.
         */
        override fun replaceTextByRange(range: VoiceTextRange, options: VoiceReplaceOptions) {
            val from = range.from.coerceIn(0, shadowText.length)
            val to = range.to.coerceIn(from, shadowText.length)
            shadowText = shadowText.substring(0, from) + range.text + shadowText.substring(to)
            shadowCursor = from + range.text.length
            pendingWrites += 1
            // Starting UNDISPATCHED runs the launch up to the lock immediately. The mutex then
            // lets only one editor write run at a time.
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                try {
                    writeMutex.withLock {
                        editor.replaceTextByRange(ReplaceTextRange(range.from, range.to, range.text), options.focus)
                    }
                } finally {
                    // The counter never drops below zero. When the last pending write finishes,
                    // even by failing, the shadow is refreshed from the editor's actual text and
                    // cursor.
                    pendingWrites = maxOf(pendingWrites - 1, 0)
                    if (pendingWrites == 0) {
                        shadowText = editor.text
                        shadowCursor = editor.cursorOffset
                    }
                }
            }
        }

        override fun focus() {
            editor.focusToCursor()
        }
    }
}

/**
 * Used for both the fade-in and the fade-out of the voice button.
 */
private const val VoiceButtonFadeDurationMillis = 200
