/*
 * Wraps the shared chat input area for the welcome page. A remembered controller holds the inner
 * input controller, and the placeholder comes from the selected type or a default text. The init
 * callback wires model events to the caller's callbacks and registers disposers that detach the
 * model from the inner controller.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/**
 * 记住欢迎页输入组件的控制器
 */
@Composable
public fun rememberWelcomeChatInputController(): WelcomeChatInputController {
  val inputController = rememberChatInputAreaController()
  // Keyed on the inner controller, so the wrapper is rebuilt only when that controller changes.
  return remember(inputController) {
    WelcomeChatInputController(inputController)
  }
}

/**
 * 欢迎页输入组件
 */
@Composable
public fun WelcomeChatInput(
  props: WelcomeChatInputProps,
  controller: WelcomeChatInputController = rememberWelcomeChatInputController(),
  modifier: Modifier = Modifier
) {
  // Handlers read these holders, so newer callbacks take effect without subscribing again.
  val currentOnSubmit = rememberUpdatedState(props.onSubmit)
  val currentOnFocusChange = rememberUpdatedState(props.onFocusChange)
  val currentOnLayoutChange = rememberUpdatedState(props.onLayoutChange)

  val selectedType = props.selectedType
  val placeholderMap = props.placeholderMap

  val updateProps = remember<suspend CoroutineScope.() -> Unit>(controller, props) {
    {
      val placeholder = props.selectedType?.let { props.placeholderMap[it] }
        ?: "描述你想创建的编程项目..."
      controller.setPlaceholder(placeholder)
    }
  }

  // updateProps is the effect block here, and it reruns whenever the selected type or the
  // placeholder map changes.
  LaunchedEffect(selectedType, placeholderMap, updateProps)

  // A null type or an unmapped type gives the default text; a type "a" mapped to "b" gives "b".
  val placeholder = selectedType?.let { placeholderMap[it] } ?: "描述你想创建的编程项目..."
  val placeholderModel = InputAreaPlaceholder.Fixed(placeholder)

  val setup = remember(currentOnSubmit, currentOnFocusChange, currentOnLayoutChange, controller) {
    { model: ChatInputAreaModel ->
      model.addDisposer(
        model.on("submit") { payload ->
          val value = (payload as? SubmitPayload)?.payload as? List<*>
          // A payload that is not a list gives a null prompt; non-prompt items are dropped.
          currentOnSubmit.value(
            WelcomeChatInputSubmitOptions(
              prompt = value?.filterIsInstance<ChatInputPromptBlock>(),
            )
          )
          null
        }
      )
      model.addDisposer(
        model.on("focus.change") { payload ->
          (payload as? FocusChangePayload)?.let { currentOnFocusChange.value(it.focused) }
          null
        }
      )
      model.addDisposer(
        model.on("layout.change") { payload ->
          (payload as? LayoutChangePayload)?.let { currentOnLayoutChange.value?.invoke(it) }
          null
        }
      )
      // Runs on disposal with the subscriptions, so the inner controller stops tracking this
      // model.
      model.addDisposer {
        controller.inputController.detach(model)
      }
    }
  }

  ChatInputArea(
    props = MobileChatInputAreaProps(
      "",
      placeholder = placeholderModel,
      plugins = props.plugins,
      fileReferenceOptions = props.fileReferenceOptions,
      disableDefaultSubmit = props.disableDefaultSubmit,
      ensureAlbumPermission = props.ensureAlbumPermission,
      dependencies = props.dependencies,
      onInit = setup
    ),
    controller = controller.inputController,
    modifier = modifier
  )
}
