/*
 * Renders one A2UI card message in the chat. The code is first classified against the protocol
 * version, and a render model is parsed only when that kind is NativeRendererMissing. If there is
 * no model, an upgrade card, a reply card, nothing or a fallback card is shown instead. With a
 * model, per-message runtime state comes from a registry (the ambient one if provided, else one
 * owned here), the server data model is pushed into it, and the state, dispatcher and handlers are
 * exposed as composition locals before the body renders. Render outcomes reach onRenderResult
 * twice over: an initial result from an effect, and later failures through a reporter local.
 */
package com.elroren.feature.chat

import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ChatExecutionA2uiLowVersionAction
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.feature.chat.a2ui.runtime.ChatA2uiEventDispatcher
import com.elroren.feature.chat.a2ui.runtime.ChatA2uiStateRegistry
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiDataModelState
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiEventDispatcher
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenAddDeviceDialogHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenFileHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenMeetingSummaryPanelHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenPluginPanelHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenPointsModalHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenProjectBriefPanelHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenScheduleDetailHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenUpgradeDialogHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenUrlHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiRuntimeState
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiStateRegistry

val A2uiRootMinHeight = 30.dp

/**
 * Being a static local, changing the provided value recomposes the whole subtree under the
 * provider. The default, built with no arguments, applies when no ChatA2uiContent is above the
 * reader.
 */
val LocalChatA2uiMarkdownContext: ProvidableCompositionLocal<ChatA2uiMarkdownContext> =
    staticCompositionLocalOf { ChatA2uiMarkdownContext() }

/**
 * messageId defaults to code, so without an explicit id the code string itself keys the effect and
 * the registry lookup below.
 */
@Composable
fun ChatA2uiContent(
    code: String,
    messageId: String? = code,
    protocolVersion: Int? = null,
    lowVersionAction: ChatExecutionA2uiLowVersionAction? = null,
    fallbackMessage: String? = null,
    modifier: Modifier = Modifier,
    isDisabled: Boolean = false,
    processing: Boolean = false,
    markdownIcons: ChatMarkdownIcons? = null,
    attachmentIcons: ChatAttachmentIcons? = null,
    members: List<ChatMessageMember> = emptyList(),
    baseUrl: String? = null,
    onCopyText: (String) -> Unit = {},
    onInputQuery: (ChatA2uiInputQueryAction) -> Unit = {},
    onSendCozeMessage: (String) -> Unit = {},
    onGotoProject: (ChatA2uiGotoProjectAction) -> Unit = {},
    onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit = {},
    onOpenScheduleDetail: (String) -> Unit = {},
    onUpgradeClient: () -> Unit = {},
    onAction: (ChatA2uiEventAction) -> Unit = {},
    onOpenUrl: (String) -> Unit = {},
    onOpenFile: (ChatA2uiOpenFileAction) -> Unit = {},
    onOpenPluginPanel: (ChatA2uiOpenPluginPanelAction) -> Unit = {},
    onOpenAddDeviceDialog: (ChatA2uiOpenAddDeviceDialogAction) -> Unit = {},
    onOpenProjectBriefPanel: (ChatA2uiOpenProjectBriefPanelAction) -> Unit = {},
    onOpenMeetingSummaryPanel: (ChatA2uiOpenMeetingSummaryPanelAction) -> Unit = {},
    onOpenPointsModal: (ChatA2uiOpenPointsModalAction) -> Unit = {},
    onOpenUpgradeDialog: (ChatA2uiOpenUpgradeDialogAction) -> Unit = {},
    onRenderResult: (ChatA2uiRenderResult) -> Unit = {},
    resolveResourceUrl: (String) -> String = { it },
    loadImage: @Composable (String) -> Painter? = { null },
) {
    val fallback = chatA2uiFallbackKind(code, protocolVersion)
    // Keyed on code and fallback, so parsing reruns only when either changes. A null result sends
    // the rest of the function down the fallback paths.
    val model = remember(code, fallback) {
        if (fallback == ChatA2uiFallbackKind.NativeRendererMissing) {
            parseChatA2uiRenderModel(code)
        } else {
            null
        }
    }
    // Keyed on the id, the kind and whether parsing succeeded, so the initial result is reported
    // once per combination rather than on every recomposition. When chatA2uiInitialRenderResult
    // yields null, nothing is reported.
    LaunchedEffect(messageId, fallback, model != null) {
        chatA2uiInitialRenderResult(fallback, model != null)?.let(onRenderResult)
    }

    // Without a renderable model, show the upgrade handling or a fallback card instead.
    if (model == null) {
        if (fallback == ChatA2uiFallbackKind.UpgradeRequired) {
            // Hide renders nothing. Reply shows a fallback card with a fixed title. Any other
            // value, null included, shows the upgrade card.
            when (lowVersionAction) {
                ChatExecutionA2uiLowVersionAction.Hide -> Unit
                ChatExecutionA2uiLowVersionAction.Reply -> ChatA2uiFallbackCard(
                    code,
                    modifier,
                    fallback,
                    "无法查看该消息",
                    fallbackMessage?.takeIf(String::isNotBlank) ?: "当前设备暂不支持该卡片消息。",
                )
                else -> ChatA2uiUpgradeCard(
                    modifier = modifier,
                )
            }
            // Returning here means none of the runtime state below is created for messages that
            // need an upgrade.
            return
        }
        // Reaching this point means the kind is not UpgradeRequired. For NativeRendererMissing the
        // parse returned null, so the card is marked RenderError; every other kind passes null.
        ChatA2uiFallbackCard(
            code,
            modifier,
            if (fallback == ChatA2uiFallbackKind.NativeRendererMissing) ChatA2uiFallbackKind.RenderError else null,
        )
        return
    }

    // Remembered unconditionally so it survives recompositions, but it is used only when no
    // registry is provided through the local.
    val ownedRegistry = remember { ChatA2uiStateRegistry() }
    val resolvedRegistry = LocalChatA2uiStateRegistry.current ?: ownedRegistry
    // The surface id and generation are in the keys, so a new surface or generation triggers a
    // fresh stateFor lookup. A null messageId is mapped with orEmpty before lookup.
    val runtimeState = remember(
        resolvedRegistry,
        messageId,
        model.surfaceId,
        model.surfaceGeneration,
    ) {
        resolvedRegistry.stateFor(messageId.orEmpty(), model)
    }
    // Reruns whenever the parsed dataModel changes, handing the new server value to the shared
    // data model state.
    LaunchedEffect(runtimeState, model.dataModel) {
        runtimeState.dataModelState.acceptServerValue(model.dataModel)
    }
    val dataModelState = runtimeState.dataModelState
    // The lambda reads dataModelState.value when an event fires, not at composition, so events
    // carry the current data. Components for which chatA2uiEventAction returns null are dropped
    // silently.
    val dispatchAction = remember(model, dataModelState, onAction) {
        { component: SimpleJsonValue.ObjectValue ->
            val event = chatA2uiEventAction(component, model.surfaceId, dataModelState.value)
            if (event != null) {
                onAction(event)
            }
        }
    }
    val dispatcher = ChatA2uiEventDispatcher(dispatchAction)

    // Nested A2UI components read all of these locals instead of receiving parameters, so anything
    // they need must be provided here.
    CompositionLocalProvider(
        LocalChatA2uiDataModelState provides dataModelState,
        LocalChatA2uiRuntimeState provides runtimeState,
        LocalChatA2uiEventDispatcher provides dispatcher,
        LocalChatA2uiOpenUrlHandler provides onOpenUrl,
        LocalChatA2uiOpenScheduleDetailHandler provides registeredChatA2uiScheduleDetailHandler(
            isDisabled,
            onOpenScheduleDetail,
        ),
        LocalChatA2uiOpenFileHandler provides onOpenFile,
        LocalChatA2uiOpenPluginPanelHandler provides onOpenPluginPanel,
        LocalChatA2uiOpenAddDeviceDialogHandler provides onOpenAddDeviceDialog,
        LocalChatA2uiOpenProjectBriefPanelHandler provides onOpenProjectBriefPanel,
        LocalChatA2uiOpenMeetingSummaryPanelHandler provides onOpenMeetingSummaryPanel,
        LocalChatA2uiOpenPointsModalHandler provides onOpenPointsModal,
        LocalChatA2uiOpenUpgradeDialogHandler provides onOpenUpgradeDialog,
        LocalChatA2uiVisibilityDisabled provides isDisabled,
        LocalChatA2uiResourceUrlTransformer provides resolveResourceUrl,
        LocalChatA2uiRenderFailureReporter provides remember(onRenderResult) {
            { reason: String -> onRenderResult(chatA2uiRenderFailure(reason)) }
        },
        LocalChatA2uiMarkdownContext provides ChatA2uiMarkdownContext(
            members,
            baseUrl,
        ),
    ) {
        ProvideTextStyle(value = chatA2uiRootTextStyle()) {
            // ChatA2uiContentBody returns a composable lambda, which the trailing call invokes
            // immediately inside the text style scope.
            ChatA2uiContentBody(
                modifier = modifier,
                model = model,
                processing = processing,
                dataModelState = dataModelState,
                onCopyText = onCopyText,
                onInputQuery = onInputQuery,
                onSendCozeMessage = onSendCozeMessage,
                onGotoProject = onGotoProject,
                onCreateAndGotoProject = onCreateAndGotoProject,
                onUpgradeClient = onUpgradeClient,
                markdownIcons = markdownIcons,
                attachmentIcons = attachmentIcons,
                loadImage = loadImage,
            )()
        }
    }
}
