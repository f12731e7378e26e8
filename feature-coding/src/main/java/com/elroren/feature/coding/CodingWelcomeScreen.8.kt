package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.elroren.inputarea.ChatAgentToolsPlugin
import com.elroren.inputarea.ChatInputAreaModel
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.ChatSkillsHubPlugin
import com.elroren.inputarea.CodingWelcomeInputAreaOptions
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaContainer
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaPlaceholder
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.createCodingWelcomeInputAreaModel
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.ProjectTypeTagPlugin
import com.elroren.inputarea.SubmitOptions
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsInputAreaPlugin
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.VoiceInputAreaPlugin
import com.elroren.inputarea.WelcomeInputActionState
import com.elroren.inputarea.WelcomeSkillsPlugin
import com.elroren.inputarea.WelcomeSubmitPlugin
import com.elroren.inputarea.WelcomeSubmitPluginOptions
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions
import com.elroren.inputarea.useWelcomeLLMModelPlugin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun CodingWelcomeInput(
  text: String,
  projectType: CodingWelcomeProjectType?,
  dependencies: InputAreaSceneDependencies,
  fileReferenceOptions: FileReferenceInputAreaPluginOptions,
  voicePlugin: VoiceInputAreaPlugin,
  submitting: Boolean,
  onTextChanged: (String) -> Unit,
  onSubmit: (List<ChatInputPromptBlock>, String, Boolean) -> Unit,
  reporter: CodingWelcomeSubmitReporter = getNoopCodingWelcomeSubmitReporter(),
  agentToolsPlugin: ChatAgentToolsPlugin,
  onLlmModelClick: () -> Unit,
  onSkillsModelChanged: (InputAreaModel) -> Unit,
  maxCount: Int,
  mode: String,
  enableSubmit: Boolean,
  onLoadingChanged: (Boolean) -> Unit,
  usageTipsState: StateFlow<UsageTipsState>?,
  onUsageTipsAction: (UsageTipsAction) -> Unit,
  skillsHubPlugin: ChatSkillsHubPlugin,
  onTagClick: () -> Unit,
  onModelChanged: (InputAreaModel) -> Unit = { inputAreaModel: InputAreaModel -> codingWelcomeInputDefaultModelChanged(inputAreaModel) },
  modifier: Modifier = Modifier,
) {
  // 更新 actionState（直接赋值为最新的输入参数）
  val actionState = remember { MutableStateFlow(WelcomeInputActionState()) }
  // Reassigned on every recomposition so that plugins remembered once with this flow always see
  // the latest values. isModeSet is true for any mode except "Auto".
  actionState.value = WelcomeInputActionState(
    maxCount = maxCount,
    isModeSet = mode != "Auto",
    mode = mode,
    enableSubmit = enableSubmit,
  )

  // projectType tag plugin: clicks go through the latest onTagClick held in State.
  val projectTypeState = rememberUpdatedState(projectType)
  val onTagClickState = rememberUpdatedState(onTagClick)
  val projectTypeTagPlugin = remember {
    // Created once, so clicks go through onTagClickState to reach the latest onTagClick rather
    // than the one captured first.
    ProjectTypeTagPlugin { projectTypeTagClick(onTagClickState) }
  }

  // LLM model plugin（手动传 actionState 给 plugin）
  // LLM model picker plugin with action-state dependencies.
  val llmModelPlugin = remember { useWelcomeLLMModelPlugin(actionState, onLlmModelClick) }

  // Skills plugin（手动传 actionState 给 plugin）
  // Skills plugin with bridged model-change callback.
  val onSkillsModelChangedState = rememberUpdatedState(onSkillsModelChanged)
  // Same bridging as the tag plugin: the remembered plugin forwards through State to the current
  // onSkillsModelChanged.
  val skillsPlugin = remember { WelcomeSkillsPlugin(actionState) { skillsModelChanged(onSkillsModelChangedState, it) } }

  // UsageTips 插件（条件创建：usageTipsState 为 null 时不创建）
  // Usage tips plugin is optional by `usageTipsState`.
  val usageTipsPlugin = remember(usageTipsState, onUsageTipsAction) {
    // Null when usageTipsState is null; listOfNotNull then leaves it out of the plugin list.
    usageTipsState?.let { UsageTipsInputAreaPlugin(it, onUsageTipsAction) }
  }

  // Keys decide when the model and submit plugin are rebuilt. text and projectType are not keys,
  // so they are read here only at creation; later changes reach the model through the effects
  // below.
  val (inputModel, submitPlugin) = remember(dependencies, fileReferenceOptions, usageTipsPlugin, llmModelPlugin, agentToolsPlugin, skillsPlugin, skillsHubPlugin, projectTypeTagPlugin, voicePlugin, reporter) {
    // Assigned below once the model is created; the submit callback reads it later.
    lateinit var inputModel: ChatInputAreaModel

    val submitPlugin = WelcomeSubmitPlugin(
      WelcomeSubmitPluginOptions(
        getButtonText = { submitButtonText(projectTypeState) },
        getHint = { submitHint() },
        onClick = { onSubmitClick(reporter, it) },
        onSubmit = { traceId ->
          inputModel.submit(SubmitOptions(extra = mapOf("submitTraceId" to traceId)))
        },
      ),
    )

    // Blank text such as "  " gives no leading text block; any other text is kept as is.
    val initialText = text.ifBlank { null }
    val leadingSegments: List<ChatInputPromptBlock> = if (initialText != null) listOf(ChatInputPromptBlock.Text(initialText)) else emptyList()

    val placeholderText = projectType?.placeholder ?: "描述你想创建的编程项目..."

    // projectTypeTagPlugin 始终注册，但 tag 的插入/移除由 LaunchedEffect 根据 projectType 动态控制
    val plugins = listOfNotNull(
      usageTipsPlugin,
      llmModelPlugin,
      agentToolsPlugin,
      skillsPlugin,
      skillsHubPlugin,
      projectTypeTagPlugin,
      submitPlugin,
      voicePlugin,
    )


    val codingModel = createCodingWelcomeInputAreaModel(
      CodingWelcomeInputAreaOptions(
        initialLeadingSegments = leadingSegments,
        placeholderText = placeholderText,
        dependencies = dependencies,
        plugins = plugins,
        overlayMountRoot = true,
        fileReferenceOptions = fileReferenceOptions,
      ),
    )
    inputModel = codingModel
    inputModel to submitPlugin
  }

  val modelState = rememberUpdatedState(onModelChanged)

  // submitPlugin 回调桥接
  DisposableEffect(inputModel, onSubmit, onTextChanged, onLoadingChanged) {
    submitEffect(inputModel, onTextChanged, onSubmit, onLoadingChanged, this)
  }

  // submitting 变化时同步到 submitPlugin 的 loading
  LaunchedEffect(submitPlugin, submitting) {
    // Re-run on every change of submitting, so the button's loading state always follows the
    // caller.
    submitPlugin.loading = submitting
  }

  // onModelChanged 回调
  DisposableEffect(inputModel) {
    modelEffect(modelState, inputModel, this)
  }

  // projectType 变化时更新 placeholder 和 tag segment。
  LaunchedEffect(inputModel, projectType) {
    inputModel.updateState { state ->
      val ph = projectType?.placeholder ?: "描述你想创建的编程项目..."
      state.copy(placeholder = InputAreaPlaceholder.Fixed(ph))
    }
    // 更新 projectType tag：设置或移除
    val currentLeading = inputModel.state.value.draft.leadingSegments
    // A null projectType passes null templateId and label; otherwise the templateId is the
    // lowercased name.
    val updated = projectTypeTagPlugin.updateLeadingSegments(
      leading = currentLeading,
      templateId = projectType?.name?.lowercase(),
      label = projectType?.label,
    )
    inputModel.dispatch(InputAreaAction.DraftUpdate(
      InputDraftPatch(leadingSegments = updated),
    ))
  }

  // 通过 `text` 同步到 model 的 editableText。
  LaunchedEffect(inputModel, text) {
    // Dispatches only when the draft differs from text, so echoing the model's own text back
    // through onTextChanged does not rewrite the draft again.
    if (inputModel.state.value.draft.editableText != text) {
      // Empty text clears the editable segments instead of leaving one empty segment.
      val newSegments = if (text.isNotEmpty()) listOf(InputSegment.Text(id = "coding-welcome-external", text = text)) else emptyList()
      inputModel.dispatch(InputAreaAction.DraftUpdate(InputDraftPatch(editableSegments = newSegments)))
    }
  }

  InputAreaContainer(
    modelProvider = { inputModel },
    modifier = modifier,
    model = inputModel,
  )
}
