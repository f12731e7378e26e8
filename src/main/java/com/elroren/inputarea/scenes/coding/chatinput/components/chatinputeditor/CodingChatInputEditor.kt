/*
 * Renders a chat input editor whose text holds inline reference elements (pages, files, nodes,
 * console output, canvas changes, uploads, page elements), each drawn as a composable over a
 * placeholder in the text. ChatInputEditor builds a controller from the initial prompt, collects
 * its state flows and registers it with the editor service. It also routes copy, cut and paste
 * through a chat-aware text toolbar. Wire nodes parsed from the current text feed a visual
 * transformation that reserves each element's reported width. ChatEditorElements places each
 * element's composable at its annotated offset in the latest layout result, and key() ties the two
 * sides together.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.inputarea.ChatInputEditorOptions
import com.elroren.inputarea.InputAreaTextToolbar
import com.elroren.inputarea.chatContentsToEditorValue
import com.elroren.inputarea.editorAttributesToChatContent
import com.elroren.inputarea.getClipboardChatContent
import com.elroren.inputarea.promptContentToChatContent
import com.elroren.inputarea.rememberInputAreaClipboardTransport
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.console.ConsoleReference
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.file.FileReference
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.node.NodeReference
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.page.PageReference
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.pageelements.PageElementsReference
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.uploadfile.UploadFile
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.wfcanvaschange.CanvasChangeReference
import com.elroren.inputarea.setClipboardData
import com.elroren.inputarea.useChatInputContext
import com.elroren.ui.theme.CozeTheme

import kotlin.math.roundToInt

/**
 * Tag of the string annotations that mark element positions in the laid-out text; each
 * annotation's item is matched against an element's key().
 */
private const val ElementAnnotation = "coding-chat-editor-element"

/**
 * Placeholder character whose measured width becomes objectReplacementWidth in ChatInputEditor.
 */
private const val ObjectReplacement = "\u2003"

/**
 * Overlays one composable per annotated element on the text layout. Each annotation with this tag
 * is matched by key to a wire element. The composable is placed at the left edge of the start
 * character and the top of its line, in a box as tall as that line. Each box reports its measured
 * width through onWidth so the transformation can reserve that much space. isReadOnly is passed to
 * each reference as isDeleteMode, and removal goes through onDelete.
 */
@Composable
internal fun ChatEditorElements(
  result: TextLayoutResult?,
  wireNodes: List<com.elroren.inputarea.EditorWireNode>,
  isReadOnly: Boolean,
  onWidth: (String, Float) -> Unit,
  onDelete: (com.elroren.inputarea.EditorWireNode.Element) -> Unit,
) {
  // Before the first text layout there is nothing to position against, so nothing is drawn.
  result ?: return

  val chatInput = useChatInputContext()
  // Keyed by key(), so elements sharing from, to and tagName collapse to the last one.
  val elements = wireNodes.filterIsInstance<com.elroren.inputarea.EditorWireNode.Element>()
    .associateBy { it.key() }
  val annotations = result.layoutInput.text.getStringAnnotations(
    tag = ElementAnnotation,
    start = 0,
    end = result.layoutInput.text.length,
  )
  val density = LocalDensity.current

  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart,
  ) {
    annotations.forEach { annotation ->
      val element = elements[annotation.item] ?: return@forEach
      // getBoundingBox needs an offset inside the text, so an annotation starting at or past the
      // end is skipped.
      if (annotation.start >= result.layoutInput.text.length) return@forEach

      val box = result.getBoundingBox(annotation.start)
      val line = result.getLineForOffset(annotation.start)
      val lineTop = result.getLineTop(line)
      val lineBottom = result.getLineBottom(line)

      Box(
        modifier = Modifier
          .offset {
            // y uses the line top rather than the character box top, so the element box spans the
            // whole line and centers its content vertically within it.
            IntOffset(
              x = box.left.roundToInt(),
              y = lineTop.roundToInt(),
            )
          }
          .height(with(density) { (lineBottom - lineTop).toDp() })
          .wrapContentSize(align = Alignment.CenterStart, unbounded = true),
        contentAlignment = Alignment.CenterStart,
      ) {
        Row(
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // onSizeChanged sits outside padding, so the reported width includes 4dp on each side:
          // 60px of content at density 2 reports 76.
          Box(
            modifier = Modifier
              .onSizeChanged { size ->
                onWidth(element.key(), size.width.toFloat())
              }
              .padding(horizontal = 4.dp),
            contentAlignment = Alignment.TopStart,
          ) {
            // A null result, or a type not listed below, renders nothing for this element; each
            // branch also renders nothing when its own field is null.
            val chatContent = editorAttributesToChatContent(element.type, element.attributes)
            when (element.type) {
              "page" -> {
                val page = chatContent?.content?.page
                if (page != null) {
                  PageReference(detail = page, isDeleteMode = isReadOnly, onRemove = { onDelete(element) })
                }
              }

              "file" -> {
                val file = chatContent?.content?.file
                if (file != null) {
                  FileReference(
                    detail = file,
                    scope = chatInput.scope,
                    onFileInfos = chatInput.chatInputEditorOptions.onAttachmentClick,
                    isDeleteMode = isReadOnly,
                    onRemove = { onDelete(element) },
                  )
                }
              }

              "node" -> {
                val node = chatContent?.content?.node
                if (node != null) {
                  NodeReference(detail = node, isDeleteMode = isReadOnly, onRemove = { onDelete(element) })
                }
              }

              "console" -> {
                val console = chatContent?.content?.console
                if (console != null) {
                  ConsoleReference(detail = console, isDeleteMode = isReadOnly, onRemove = { onDelete(element) })
                }
              }

              "wf_canvas_change" -> {
                val canvasChange = chatContent?.content?.wfCanvasChange
                if (canvasChange != null) {
                  CanvasChangeReference(
                    detail = canvasChange,
                    isDeleteMode = isReadOnly,
                    onRemove = { onDelete(element) },
                  )
                }
              }

              "upload_file" -> {
                val uploadFile = chatContent?.content?.uploadFile
                if (uploadFile != null) {
                  UploadFile(
                    detail = uploadFile,
                    uploadFileStore = chatInput.store.uploadFileStore,
                    scope = chatInput.scope,
                    onFileInfos = chatInput.chatInputEditorOptions.onAttachmentClick,
                    isDeleteMode = isReadOnly,
                    onRemove = { onDelete(element) },
                  )
                }
              }

              "page_elements" -> {
                val pageElements = chatContent?.content?.pageElements
                if (pageElements != null) {
                  PageElementsReference(
                    elements = pageElements.elements,
                    isDeleteMode = isReadOnly,
                    onRemove = { onDelete(element) },
                  )
                }
              }
            }
          }
          Spacer(modifier = Modifier.width(0.dp))
        }
      }
    }
  }
}

/**
 * Hosts the chat editor: it wires controller state, focus, read-only and keyboard handling, change
 * notifications and clipboard actions. It then hands everything to ChatInputEditorContent under a
 * custom text toolbar.
 */
@Composable
fun ChatInputEditor(
  inputOptions: ChatInputEditorOptions,
  modifier: Modifier = Modifier,
  clipboardIsolationKey: String? = null,
  onPaste: (() -> Boolean)? = null,
  onTap: (() -> Boolean)? = null,
  minHeight: TextUnit = 0.sp,
) {
  val inputContext = useChatInputContext()
  val editorService = inputContext.service.editorService
  val initialValue = inputOptions.initialValue

  val initialEditorValue = remember(initialValue) {
    chatContentsToEditorValue(promptContentToChatContent(inputOptions.initialValue))
  }
  // Remembered without keys, so the controller is built once from the first initialEditorValue.
  val controller = remember { ComposeChatEditorApi(initialEditorValue) }
  val value = controller.fieldValue.collectAsState()
  val isReadOnly = controller.readOnly.collectAsState()
  val isSelectionLocked = controller.selectionLocked.collectAsState()
  val isEditable = controller.editable.collectAsState()
  val isCursorHidden = controller.cursorHidden.collectAsState()
  val voiceInputStore = inputContext.store.voiceInputStore
  val voiceInputVisualState = voiceInputStore.state.collectAsState()
  // Reparsed only when the text changes; selection moves reuse the same list.
  val wireNodes = remember(value.value.text) { controller.getWireNodes(value.value.text) }
  val focusRequester = remember { FocusRequester() }
  val keyboardController = LocalSoftwareKeyboardController.current
  val inputAreaClipboard = rememberInputAreaClipboardTransport()
  val baseTextToolbar = LocalTextToolbar.current
  // Last text layout, shared with ChatInputEditorContent; null until the first layout.
  val layoutState = remember { mutableStateOf<TextLayoutResult?>(null) }
  val isFocused = remember { mutableStateOf(false) }
  // Element key to width in pixels, passed to the transformation as reservedWidths.
  val visualWidths = remember { mutableStateMapOf<String, Float>() }
  val density = LocalDensity.current
  val textMeasurer = rememberTextMeasurer()
  val fontSize = inputOptions.fontSize
  // Width of one placeholder glyph: text with it minus the same text without it.
  val objectReplacementWidth = remember(textMeasurer, fontSize) {
    // Example: if "MM" measures 20px and the placeholder version 34px, each placeholder is 14px
    // wide. coerceAtLeast keeps it at 1 or more, and a null fontSize falls back to 14sp.
    val withPlaceholder = textMeasurer.measure(
      text = AnnotatedString("M${ObjectReplacement}M"),
      style = TextStyle(fontSize = inputOptions.fontSize?.sp ?: 14.sp),
      maxLines = 1,
    ).size.width
    val withoutPlaceholder = textMeasurer.measure(
      text = AnnotatedString("MM"),
      style = TextStyle(fontSize = inputOptions.fontSize?.sp ?: 14.sp),
      maxLines = 1,
    ).size.width
    (withPlaceholder - withoutPlaceholder).coerceAtLeast(1).toFloat()
  }

  // Runs after every successful composition so the controller's focus action always uses the
  // current focusRequester.
  SideEffect {
    controller.setFocusAction { focusRequester.requestFocus() }
  }

  // Also runs on first composition, so the controller starts with the option's read-only state.
  LaunchedEffect(inputOptions.readOnly) {
    controller.setReadOnly(inputOptions.readOnly)
  }

  // Only hides the keyboard; becoming editable again does not reopen it.
  LaunchedEffect(isEditable.value) {
    if (isEditable.value.not()) {
      keyboardController?.hide()
    }
  }

  // Registers the controller with the service. onDispose lets the controller detach from that same
  // service, and the pair is redone if either key changes.
  DisposableEffect(editorService, controller) {
    editorService.setEditor(controller)
    onDispose {
      controller.onDisposeEditor(editorService)
    }
  }

  val initialized = remember { mutableStateOf(false) }
  // The first run only sets initialized, so onChange is not fired for the initial text; every
  // later text change reports the current user prompt.
  LaunchedEffect(value.value.text) {
    if (initialized.value) {
      inputOptions.onChange?.invoke(editorService.getUserQueryPrompt())
    }
    initialized.value = true
  }

  // Selection ends are ordered first, so a backward selection of 8..3 copies text 3..8. An empty
  // selection returns false. Otherwise chat content and a plain-text prompt for the selected text
  // go to the clipboard under the isolation key, and it returns true.
  val copySelection = {
    val start = minOf(value.value.selection.start, value.value.selection.end)
    val end = maxOf(value.value.selection.start, value.value.selection.end)
    if (start == end) {
      false
    } else {
      val selectedText = value.value.text.substring(start, end)
      setClipboardData(
        inputAreaClipboard,
        editorService.getChatContent(selectedText),
        clipboardIsolationKey,
        editorService.getUserQuertTextPlainPrompt(selectedText),
      )
      true
    }
  }

  // Copies before removing, and the copy only runs when the editor is writable (the checks
  // short-circuit). The range is deleted only if the copy succeeded, leaving the cursor at the
  // lower end.
  val cutSelection = {
    if (isReadOnly.value || isEditable.value.not() || copySelection().not()) {
      false
    } else {
      controller.replaceRange(
        from = value.value.selection.start,
        to = value.value.selection.end,
        text = "",
        selectionIndex = minOf(value.value.selection.start, value.value.selection.end),
      )
      true
    }
  }

  // A writable editor gives onPaste the first chance; if it returns true, the paste is treated as
  // handled. Otherwise clipboard chat content is converted to editor text and replaces the
  // selection. For selection 5..9 and 12 pasted characters, the cursor lands at 17. No clipboard
  // content returns false.
  val pasteSelection = {
    if (isReadOnly.value || isEditable.value.not()) {
      false
    } else if (onPaste?.invoke() == true) {
      true
    } else {
      val pastedContent = getClipboardChatContent(inputAreaClipboard, clipboardIsolationKey)
      if (pastedContent == null) {
        false
      } else {
        val start = minOf(value.value.selection.start, value.value.selection.end)
        val pasteText = chatContentsToEditorValue(pastedContent)
        controller.replaceRange(
          from = value.value.selection.start,
          to = value.value.selection.end,
          text = pasteText,
          selectionIndex = start + pasteText.length,
        )
        true
      }
    }
  }

  // These keys rebuild the toolbar so it holds the lambdas created in the current composition.
  val editorToolbar = remember(
    baseTextToolbar,
    value.value,
    isReadOnly.value,
    isEditable.value,
    clipboardIsolationKey,
  ) {
    InputAreaTextToolbar(
      delegate = baseTextToolbar,
      onCopy = copySelection,
      onCut = cutSelection,
      onPaste = pasteSelection,
    )
  }
  val objectReplacementColor = CozeTheme.colorScheme.text1.copy(alpha = 0.12f)
  // Keyed on a snapshot of visualWidths, so each newly reported element width produces a new
  // transformation. Selection and the 12%-alpha highlight color are passed along with the nodes.
  val visualTransformation = remember(
    wireNodes,
    value.value.selection,
    visualWidths.toMap(),
    objectReplacementWidth,
    objectReplacementColor,
  ) {
    ChatEditorVisualTransformation(
      nodes = wireNodes,
      selection = value.value.selection,
      reservedWidths = visualWidths.toMap(),
      objectReplacementWidth = objectReplacementWidth,
      selectedBackground = objectReplacementColor,
    )
  }

  // Text selection menus inside the editor use the chat-aware copy, cut and paste handlers instead
  // of the base toolbar's.
  CompositionLocalProvider(LocalTextToolbar provides editorToolbar) {
    ChatInputEditorContent(
      modifier = modifier,
      inputOptions = inputOptions,
      clipboardIsolationKey = clipboardIsolationKey,
      controller = controller,
      editorService = editorService,
      value = value,
      focusRequester = focusRequester,
      inputAreaClipboard = inputAreaClipboard,
      isReadOnly = isReadOnly,
      isEditable = isEditable,
      isCursorHidden = isCursorHidden,
      isSelectionLocked = isSelectionLocked,
      nodes = wireNodes,
      minHeight = minHeight,
      visualTransformation = visualTransformation,
      layoutState = layoutState,
      isFocused = isFocused,
      visualWidths = visualWidths,
      voiceInputVisualState = voiceInputVisualState,
      onPaste = onPaste,
      onTap = onTap,
    )
  }
}

/**
 * Example: from 3, to 4, tagName "file" gives "3:4:file". Offsets are part of the key, so an
 * element shifted by edits gets a new key, and its width must be reported again under that key.
 */
internal fun com.elroren.inputarea.EditorWireNode.Element.key(): String {
  return "$from:$to:$tagName"
}
