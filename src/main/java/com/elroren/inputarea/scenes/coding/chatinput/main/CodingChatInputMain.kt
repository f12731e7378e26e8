/*
 * Builds a chat input card in Compose. It resolves an input id and gets a runtime from useInit,
 * then passes that runtime's services, stores and resolved options to child composables through
 * ChatInputProvider. The controller is attached to the runtime while it is in composition and
 * detached when it leaves. Inside the card sit an optional top slot, the editor row and an
 * optional action bar, with a drop-zone overlay on top when the editor is editable. The editor row
 * measures an optional inline prefix and turns its width into start padding for the editor text.
 */
package com.elroren.inputarea.scenes.coding.chatinput.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.elroren.inputarea.ChatInputAreaProps
import com.elroren.inputarea.ChatInputContextValue
import com.elroren.inputarea.ChatInputEditorOptions
import com.elroren.inputarea.ChatInputProvider
import com.elroren.inputarea.ChatInputRuntime
import com.elroren.inputarea.ChatInputServices
import com.elroren.inputarea.ChatInputStores
import com.elroren.inputarea.UseInitOptions
import com.elroren.inputarea.scenes.coding.chatinput.components.dropzoneoverlay.DropZoneOverlay
import com.elroren.inputarea.scenes.coding.chatinput.main.chatinputeditor.MainChatInputEditor
import com.elroren.inputarea.scenes.coding.chatinput.main.leftactions.LeftActions
import com.elroren.inputarea.scenes.coding.chatinput.main.rightactions.RightActions
import com.elroren.inputarea.useInit
import com.elroren.ui.theme.CozeTheme
import kotlin.random.Random

@Composable
fun rememberChatInputAreaController(): ChatInputAreaController = remember { ChatInputAreaController() }

@Composable
fun ChatInputArea(
  props: ChatInputAreaProps,
  modifier: Modifier = Modifier,
  controller: ChatInputAreaController = rememberChatInputAreaController(),
) {
  // Remembered so the id stays the same across recompositions. It is used only when props.inputId
  // is null, and it may contain a minus sign because nextLong can be negative.
  val fallbackId = remember { "chat-input-${Random.nextLong().toString(36)}" }
  val inputId = props.inputId ?: fallbackId
  val runtime = useInit(
    UseInitOptions(
      inputId = inputId,
      chatInputUploadConfig = props.chatInputUploadConfig,
      chatInputEditorOptions = props.chatInputEditorOptions,
    ),
  )

  // Keyed on both controller and runtime, so if either one changes, the old runtime is detached
  // before the new one is attached.
  DisposableEffect(controller, runtime) {
    controller.attach(runtime)
    onDispose { controller.detach(runtime) }
  }

  // Any onBlur or onFocus from the caller is replaced by the runtime's handlers. The same copy
  // goes to the context and to the editor.
  val effectiveEditorOptions =
    props.chatInputEditorOptions.copy(
      onBlur = runtime.onBlur,
      onFocus = runtime.onFocus,
    )

  val ctxValue =
    ChatInputContextValue(
      service = ChatInputServices(editorService = runtime.editorService, uploadFileService = runtime.uploadFileService),
      store = ChatInputStores(uploadFileStore = runtime.uploadFileStore, voiceInputStore = runtime.voiceInputStore),
      chatInputUploadConfig = runtime.resolvedUploadConfig,
      chatInputEditorOptions = effectiveEditorOptions,
      scope = props.scope,
      platform = props.platform,
    )

  val shape = RoundedCornerShape(8.dp)

  ChatInputProvider(value = ctxValue) {
    Box(
      modifier = modifier
        .fillMaxWidth()
        .shadow(elevation = 8.dp, shape = shape, clip = false)
        .background(color = CozeTheme.colorScheme.bg1, shape = shape)
        .border(width = 1.dp, color = CozeTheme.colorScheme.border1, shape = shape),
    ) {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 12.dp),
      ) {
        if (props.chatInputTopSlotConfig.topSlot != null) {
          props.chatInputTopSlotConfig.topSlot.invoke()
        }

        EditorRow(inputId, props, effectiveEditorOptions, runtime)

        // The bar appears only when its show flag is set, and each side has its own flag.
        // SpaceBetween pins the left actions to the start and the right actions to the end.
        if (props.chatInputBottomActionsConfig.show) {
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .padding(start = 12.dp, top = 6.dp, end = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
          ) {
            if (props.chatInputLeftActionsConfig.show) {
              LeftActions(config = props.chatInputLeftActionsConfig)
            }

            if (props.chatInputRightActionsConfig.show) {
              RightActions(
                config = props.chatInputRightActionsConfig,
                onSubmit = runtime.onSubmit,
              )
            }
          }
        }
      }

      // The check is `!= true`, so a null readOnly counts as editable. matchParentSize lets the
      // overlay cover the whole card without changing its size, and zIndex 50 draws it above the
      // column.
      if (props.chatInputEditorOptions.readOnly != true) {
        DropZoneOverlay(
          inputId = inputId,
          modifier = Modifier.matchParentSize().zIndex(50f),
        )
      }
    }
  }
}

@Composable
private fun EditorRow(
  inputId: String,
  props: ChatInputAreaProps,
  effectiveEditorOptions: ChatInputEditorOptions,
  runtime: ChatInputRuntime,
) {
  val editorConfig = props.chatInputEditorSlotConfig
  val density = LocalDensity.current
  // Measured width of the inline prefix in pixels. Keying on inputId starts it again at 0 for a
  // new input.
  val inlinePrefixWidthPx = remember(inputId) { mutableIntStateOf(0) }

  // Reset the measured prefix width once the inline prefix slot is removed.
  LaunchedEffect(editorConfig.editorInlinePrefix) {
    // Without this reset, the last measured width would stay and keep padding the text after the
    // prefix is gone.
    if (editorConfig.editorInlinePrefix == null) {
      inlinePrefixWidthPx.intValue = 0
    }
  }

  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.Top,
  ) {
    if (editorConfig.editorLeftSlot != null) editorConfig.editorLeftSlot.invoke()

    // weight(1f) gives the editor all the width left over after the optional side slots.
    Box(modifier = Modifier.weight(1f)) {
      MainChatInputEditor(
        inputOptions = effectiveEditorOptions,
        uploadConfig = runtime.resolvedUploadConfig,
        uploadFileService = runtime.uploadFileService,
        onSubmit = runtime.onSubmit,
        clipboardIsolationKey = props.clipboardIsolationKey,
        textPaddingStart =
          if (inlinePrefixWidthPx.intValue == 0) 0.sp
          else {
            // Zero means no prefix has been measured, so no padding is added. For example, at
            // density 2 with font scale 1, 8.dp is 16 px, and a 40 px prefix gives 56 px, which
            // toSp turns into 28 sp.
            val basePaddingStartPx = with(density) { 8.dp.toPx() }
            val desiredPaddingStartPx = (basePaddingStartPx + inlinePrefixWidthPx.intValue)
            with(density) { desiredPaddingStartPx.toSp() }
          },
      )

      if (editorConfig.editorInlinePrefix != null) {
        // The prefix is drawn over the editor's top-start corner, 12.dp in. onSizeChanged stores
        // its width, which triggers a recomposition that sets the editor's text padding.
        Box(
          modifier = Modifier
            .align(Alignment.TopStart)
            .padding(start = 12.dp)
            .onSizeChanged { inlinePrefixWidthPx.intValue = it.width },
          contentAlignment = Alignment.CenterStart,
        ) {
          editorConfig.editorInlinePrefix.invoke()
        }
      }
    }

    // The right slot goes after the weighted editor box, so it stays at the end of the row.
    if (editorConfig.editorRightSlot != null) editorConfig.editorRightSlot.invoke()
  }
}
