/*
 * Provides the input area's editor as a text field driven from two sides: user edits and the
 * model's editor controller. The text, selection, composition, focus flag and listener sets are
 * remembered per model, so a new model starts from fresh state. One binding per model wraps this
 * state and is bound to model.editor, letting the controller set text, move the cursor, focus,
 * blur and scroll. User edits go through onValueChange, which cleans up segment deletions,
 * notifies text listeners and dispatches the rebuilt body segments. Draft changes made elsewhere
 * come back through the LaunchedEffect.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Asks for the editor's focus and shows the soft keyboard. */
internal fun requestEditorFocusAndKeyboard(
    focusRequester: FocusRequester,
    currentKeyboard: State<SoftwareKeyboardController?>,
) {
    // A failed focus request, such as one made before the requester is attached to the field, is
    // swallowed so the keyboard is still asked to show.
    runCatching { focusRequester.requestFocus() }
    // A null controller means no keyboard is shown.
    currentKeyboard.value?.show()
}

/** The built-in composer's text input: the editor surface of the current input area model. */
@Composable
internal fun BuiltInTextInput() {
    EditorSurface()
}

/**
 * The input area's editor: a text field over the draft's body, where each plug-in segment stands as
 * a marker drawn as its chip. Typing rewrites the body segments, the model's editor controller
 * drives it through its binding, and copy, cut and paste keep segments whole.
 */
@Composable
fun EditorSurface(modifier: Modifier = Modifier) {
    val model = currentInputAreaModel()
    val state = model.state.collectAsState()
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val focusRequester = remember(model) { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // rememberUpdatedState lets the binding and the pointer handler, created once per model, read
    // the current keyboard controller and IME height.
    val currentKeyboard = rememberUpdatedState(LocalSoftwareKeyboardController.current)
    val currentKeyboardHeight = rememberUpdatedState(WindowInsets.ime.getBottom(density))
    // Seeded from the draft's body only when the model changes; later draft changes reach it
    // through the LaunchedEffect below.
    val editorValue = remember(model) { mutableStateOf(segmentsToEditorValue(state.value.draft.bodySegments)) }
    // The cursor starts collapsed at the end of the initial text.
    val selection = remember(model) { mutableStateOf(TextRange(editorValue.value.length)) }
    val composition = remember(model) { mutableStateOf<TextRange?>(null) }
    val editorLayout = remember(model) { mutableStateOf<TextLayoutResult?>(null) }
    val placeholderLineCenterPx = remember(model) { mutableStateOf(0f) }
    val leadingReservedWidthPx = remember(model) { mutableIntStateOf(0) }
    // The same map goes to both the visual transformation and the decoration content.
    val segmentReservedWidths = remember(model) { mutableStateMapOf<String, Float>() }
    // LinkedHashSet keeps listeners in registration order and ignores a second registration of the
    // same lambda instance.
    val textInputListeners = remember(model) { LinkedHashSet<(InputEditorTextInputEvent) -> Unit>() }
    val keyDownListeners = remember(model) { LinkedHashSet<(InputEditorKeyEvent) -> Boolean>() }
    val focused = remember(model) { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val semanticClipboard = InputAreaSemanticClipboard(rememberInputAreaClipboardTransport())
    val singleLine = state.value.isSingleLine
    val leadingSegments = state.value.draft.leadingSegments
    val fontSize = 16.sp

    // A draft changed elsewhere (a dispatch, a plug-in) is shown here; the cursor stays within it.
    val bodyValue = segmentsToEditorValue(state.value.draft.bodySegments)
    // Reruns whenever the draft's text changes. After a local edit the editor already holds that
    // text, so the comparison skips the reset.
    LaunchedEffect(bodyValue) {
        if (bodyValue != editorValue.value) {
            editorValue.value = bodyValue
            // The selection collapses to its end, clamped to the new text. For example, a cursor
            // at 10 over a new body of length 6 moves to 6.
            selection.value = TextRange(selection.value.end.coerceAtMost(bodyValue.length))
            // An IME composing range refers to the old text, so it is dropped.
            composition.value = null
        }
    }

    // The binding is built once per model and unbound on dispose, so the controller never drives a
    // surface that has left the composition.
    DisposableEffect(model) {
        val binding = EditorSurfaceBinding(
            editorValue, selection, composition, focused, focusRequester, focusManager,
            currentKeyboard, scope, scrollState, textInputListeners, keyDownListeners,
        )
        model.editor.bind(binding)
        onDispose { model.editor.bind(null) }
    }

    val onValueChange: (TextFieldValue) -> Unit = { next ->
        if (!state.value.disabled) {
            val previousText = editorValue.value
            val body = state.value.draft.bodySegments
            // A deletion that touches a segment's marker removes the whole segment.
            val normalized = normalizeInputSegmentDeletion(body, next.text)
            // When normalization changed nothing, the IME's selection is kept. Otherwise the
            // selection's end is mapped into the normalized text and collapsed there.
            val nextSelection = if (normalized == next.text) {
                next.selection
            } else {
                TextRange(mapInputEditorOffsetAfterNormalization(next.selection.end, next.text, normalized))
            }
            editorValue.value = normalized
            selection.value = nextSelection
            composition.value = next.composition
            if (normalized != previousText) {
                // The last flag is true while the IME is still composing.
                val event = InputEditorTextInputEvent(previousText, normalized, next.composition != null)
                // Iterates over a copy, so a listener that removes itself through its remover
                // during the call does not disturb the loop.
                textInputListeners.toList().forEach { it(event) }
                // Local state is updated first so the field shows the edit at once. The segments
                // are rebuilt from the normalized text and dispatched later, and the
                // LaunchedEffect then finds the text already equal.
                val nextSegments = replaceSegmentsByEditorValue(body, normalized)
                scope.launch { dispatchNextSegments(model, nextSegments) }
            }
        }
    }

    // Reading leadingReservedWidthPx here makes the transformation rebuild whenever that width
    // changes. The font size in pixels serves as both the object replacement width and the
    // placeholder font size.
    val transformation = SegmentEditorVisualTransformation(
        segments = state.value.draft.bodySegments,
        selectionBackgroundColor = CozeTheme.colorScheme.text1.copy(alpha = 0.12f),
        selection = selection.value,
        reservedWidths = segmentReservedWidths,
        segmentLayouts = state.value.pluginSegments.associate { it.type to it.editorLayout },
        objectReplacementWidth = with(density) { fontSize.toPx() },
        placeholderFontSizePx = with(density) { fontSize.toPx() },
        leadingReservedWidth = leadingReservedWidthPx.intValue.toFloat(),
    )
    val decoration = EditorSurfaceContent(
        usesInlineParagraphLayout = false,
        singleLine = singleLine,
        leadingSegments = leadingSegments,
        leadingReservedWidthPx = leadingReservedWidthPx,
        paragraphTransformation = null,
        segmentReservedWidths = segmentReservedWidths,
        editorLayout = editorLayout,
        editorValue = editorValue,
        placeholderLineCenterPx = placeholderLineCenterPx,
        density = density,
        editorLiteralFontSize = fontSize,
        state = state,
        resolvedLeadingReservedWidthPx = leadingReservedWidthPx.intValue,
        currentKeyboard = currentKeyboard,
        selection = selection,
        composition = composition,
        model = model,
        focusRequester = focusRequester,
    )
    // The value is rebuilt from the three separate states on each composition, so the binding's
    // writes show up directly.
    BasicTextField(
        value = TextFieldValue(editorValue.value, selection.value, composition.value),
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .then(if (singleLine) Modifier else Modifier.verticalScroll(scrollState))
            .focusRequester(focusRequester)
            .onFocusChanged { focus ->
                if (focused.value != focus.isFocused) {
                    // Only a real change updates the flag and dispatches, so repeated callbacks in
                    // the same focus state send nothing.
                    focused.value = focus.isFocused
                    scope.launch { dispatchFocusUpdate(model, focus) }
                }
            }
            .onPreviewKeyEvent(
                EditorKeyDownHandler(keyDownListeners, composition, semanticClipboard, editorValue, selection, state, model, scope),
            )
            .pointerInput(model, state.value.disabled) {
                // The pointer block restarts when the model or the disabled flag changes.
                editorPointerInput(
                    state, model, scope, currentKeyboardHeight, focusRequester, currentKeyboard,
                    editorValue, selection, composition,
                )
            },
        enabled = !state.value.disabled,
        textStyle = TextStyle(fontSize = fontSize, color = CozeTheme.colorScheme.text1),
        singleLine = singleLine,
        visualTransformation = transformation,
        onTextLayout = { editorLayout.value = it },
        cursorBrush = SolidColor(CozeTheme.colorScheme.text1),
        decorationBox = { inner -> decoration(inner) },
    )
}

/** The model's editor controller drives the surface through this binding. */
private class EditorSurfaceBinding(
    private val editorValue: MutableState<String>,
    private val selection: MutableState<TextRange>,
    private val composition: MutableState<TextRange?>,
    private val focused: State<Boolean>,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val keyboard: State<SoftwareKeyboardController?>,
    private val scope: CoroutineScope,
    private val scrollState: androidx.compose.foundation.ScrollState,
    private val textInputListeners: LinkedHashSet<(InputEditorTextInputEvent) -> Unit>,
    private val keyDownListeners: LinkedHashSet<(InputEditorKeyEvent) -> Boolean>,
) : InputEditorBinding {
    /**
     * Writing the text clears any composition and clamps the cursor into it. For example, a cursor
     * at 12 with next "abc" collapses to 3.
     */
    override var value: String
        get() = editorValue.value
        set(next) {
            editorValue.value = next
            composition.value = null
            selection.value = TextRange(selection.value.end.coerceAtMost(next.length))
        }

    override var selectionHead: Int
        get() = selection.value.end
        set(offset) {
            // Clamped to the text, so -1 becomes 0 and anything past the end becomes the length.
            // The selection collapses.
            selection.value = TextRange(offset.coerceIn(0, editorValue.value.length))
        }

    override fun scrollToBottom() {
        // scrollTo suspends, so it runs in the surface's scope. maxValue is read when the
        // coroutine runs.
        scope.launch { scrollState.scrollTo(scrollState.maxValue) }
    }

    override fun focus(scrollToEnd: Boolean) {
        // The cursor moves to the end before focus is requested, and the scroll follows the
        // request.
        if (scrollToEnd) selectionHead = editorValue.value.length
        requestEditorFocusAndKeyboard(focusRequester, keyboard)
        if (scrollToEnd) scrollToBottom()
    }

    override fun blur() {
        // Blurring clears focus through the focus manager and also hides the keyboard.
        focusManager.clearFocus()
        keyboard.value?.hide()
    }

    override fun isFocused(): Boolean = focused.value

    /**
     * Unlike focus, the cursor and scroll position are left as they are.
     */
    override fun focusToCursor() {
        requestEditorFocusAndKeyboard(focusRequester, keyboard)
    }

    override fun addTextInputListener(listener: (InputEditorTextInputEvent) -> Unit): () -> Unit {
        // The returned lambda removes this same listener; calling it again has no effect.
        textInputListeners += listener
        return { textInputListeners -= listener }
    }

    override fun addKeyDownListener(listener: (InputEditorKeyEvent) -> Boolean): () -> Unit {
        // Key listeners return Boolean, which lets the key handler tell whether a listener
        // consumed the key.
        keyDownListeners += listener
        return { keyDownListeners -= listener }
    }
}
