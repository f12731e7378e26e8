/*
 * Renders one node of a UI tree that is described as a flat map of JSON component objects keyed by
 * id. A node is drawn in a fixed order of steps: look it up by id, check its type string, apply
 * role-based visibility, merge the disabled flag into a composition local, and dispatch to a
 * renderer chosen by that type. Failures for missing or malformed components become placeholder
 * nodes rather than exceptions. Container-like types receive the whole component map, the data
 * model and every action callback. Leaf types receive only the component, the data model and the
 * modifier.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * Entry point for drawing the component with the given id from `components`. The same `dataModel`,
 * callbacks, icon sets and `loadImage` are handed unchanged to whichever renderer is chosen. The
 * node emits one of three things: a failure placeholder, nothing (when hidden), or the
 * type-specific renderer wrapped in a disabled-state provider.
 */
@Composable
fun ChatA2uiNode(
    componentId: String,
    components: Map<String, SimpleJsonValue.ObjectValue>,
    dataModel: SimpleJsonValue?,
    modifier: Modifier = Modifier,
    onCopyText: (String) -> Unit,
    onInputQuery: (ChatA2uiInputQueryAction) -> Unit,
    onSendCozeMessage: (String) -> Unit,
    onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit,
    onUpgradeClient: () -> Unit,
    markdownIcons: ChatMarkdownIcons?,
    attachmentIcons: ChatAttachmentIcons?,
    loadImage: @Composable (String) -> Painter?,
) {
    // An id with no entry in the map is reported as MissingComponent, with the id itself as the
    // report key. Nothing else is attempted for that node.
    val component = components[componentId]
    if (component == null) {
        ChatA2uiNodeFailure(
            kind = ChatA2uiNodeFailureKind.MissingComponent,
            reportKey = componentId,
            modifier = modifier,
        )
        // Returning here keeps the type lookup below from running on a null component.
        return
    }
    // The type name is read from the component's "component" field. Both a missing field and a
    // blank string, such as "   ", are treated as invalid.
    val componentType = component.stringValue("component")
    if (componentType.isNullOrBlank()) {
        ChatA2uiNodeFailure(
            kind = ChatA2uiNodeFailureKind.InvalidComponent,
            reportKey = componentId,
            modifier = modifier,
        )
        // A component with an invalid type stops here, so it never reaches visibility checks or
        // the renderer dispatch.
        return
    }

    // Visibility is judged against the roles provided by the surrounding composition. A hidden
    // node returns without emitting anything, not even a placeholder. Its subtree is skipped as
    // well.
    val visibilityResult = chatA2uiComponentVisibility(component, LocalChatA2uiVisibilityRoles.current)
    if (!visibilityResult.visible) return
    // Disabled state is OR-combined with the inherited value, so a node can add the disabled state
    // but can never clear it. For example, if the parent provides true and this component's result
    // says false, the node and its subtree still see true.
    val disabled = LocalChatA2uiVisibilityDisabled.current || visibilityResult.disabled

    // The merged flag is provided only around this node's renderer. Siblings elsewhere in the tree
    // keep reading their own inherited value.
    CompositionLocalProvider(
        LocalChatA2uiVisibilityDisabled provides disabled,
    ) {
        ChatA2uiVisibleNode(
            component = component,
            componentType = componentType,
            components = components,
            dataModel = dataModel,
            modifier = modifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
    }
}

/**
 * Maps the component's type string to its renderer. It assumes the caller has already checked
 * existence, type and visibility.
 */
@Composable
private fun ChatA2uiVisibleNode(
    component: SimpleJsonValue.ObjectValue,
    componentType: String,
    components: Map<String, SimpleJsonValue.ObjectValue>,
    dataModel: SimpleJsonValue?,
    modifier: Modifier,
    onCopyText: (String) -> Unit,
    onInputQuery: (ChatA2uiInputQueryAction) -> Unit,
    onSendCozeMessage: (String) -> Unit,
    onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit,
    onUpgradeClient: () -> Unit,
    markdownIcons: ChatMarkdownIcons?,
    attachmentIcons: ChatAttachmentIcons?,
    loadImage: @Composable (String) -> Painter?,
) {
    // The accessibility modifier is built once, before the dispatch, so every branch receives the
    // same semantics layered on the caller's modifier. This includes the unsupported-type
    // fallback.
    val nodeModifier = modifier.a2uiAccessibility(component, dataModel)
    // Matching is exact and case-sensitive: "text" would fall through to the unsupported branch,
    // not "Text". "Video" and "AudioPlayer" share one media renderer that is told which media kind
    // to draw. "Container" receives the data model as `value` and the markdown icons as `icons`.
    // "OptionButton" receives the action callbacks but not the component map or the icon sets. Any
    // other string, including new types, shows ChatA2uiUnsupportedType carrying the raw type name.
    when (componentType) {
        "Text" -> ChatA2uiText(
            component = component,
            dataModel = dataModel,
            onCopyText = onCopyText,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
            modifier = nodeModifier,
        )
        "CollapseText" -> ChatA2uiCollapseText(
            component = component,
            dataModel = dataModel,
            onCopyText = onCopyText,
            markdownIcons = markdownIcons,
            modifier = nodeModifier,
        )
        "Image" -> ChatA2uiImage(component = component, data = dataModel, modifier = nodeModifier)
        "ThinkingCozeIcon" -> ChatA2uiThinkingCozeIcon(component = component, modifier = nodeModifier)
        "Timeline" -> ChatA2uiTimeline(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )

        "QRCode" -> ChatA2uiQrCode(component = component, data = dataModel, modifier = nodeModifier)
        "Slider" -> ChatA2uiSlider(component = component, value = dataModel, modifier = nodeModifier)
        "DateTimeInput" -> ChatA2uiDateTimeInput(component = component, value = dataModel, modifier = nodeModifier)
        "Divider" -> ChatA2uiDivider(component = component, modifier = nodeModifier)
        "ChoicePicker" -> ChatA2uiChoicePicker(component = component, dataValue = dataModel, modifier = nodeModifier)
        "Spinner" -> ChatA2uiSpinner(component = component, modifier = nodeModifier)
        "Row" -> ChatA2uiRow(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "Card" -> ChatA2uiCard(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "Column" -> ChatA2uiColumn(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "Container" -> ChatA2uiContainer(
            component = component,
            components = components,
            value = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            icons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "Tabs" -> ChatA2uiTabs(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "InfoCard" -> ChatA2uiInfoCard(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "Collapsible" -> ChatA2uiCollapsible(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "Button" -> ChatA2uiButton(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "CheckBox" -> ChatA2uiCheckBox(component = component, value = dataModel, modifier = nodeModifier)
        "Badge" -> ChatA2uiBadge(component = component, dataModel = dataModel, modifier = nodeModifier)
        "Video" -> ChatA2uiMedia(mediaType = "video", component = component, data = dataModel, modifier = nodeModifier)
        "AudioPlayer" -> ChatA2uiMedia(mediaType = "audio", component = component, data = dataModel, modifier = nodeModifier)
        "SizeContainer" -> ChatA2uiSizeContainer(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "Alert" -> ChatA2uiAlert(component = component, dataModel = dataModel, modifier = nodeModifier)
        "Banner" -> ChatA2uiBanner(component = component, dataModel = dataModel, modifier = nodeModifier)
        "Icon" -> ChatA2uiIcon(component = component, dataModel = dataModel, modifier = nodeModifier)
        "Rate" -> ChatA2uiRate(component = component, value = dataModel, modifier = nodeModifier)
        "List" -> ChatA2uiList(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "Modal" -> ChatA2uiModal(
            component = component,
            components = components,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
        "TextField" -> ChatA2uiTextField(component = component, value = dataModel, modifier = nodeModifier)
        "OptionButton" -> ChatA2uiOptionButton(
            component = component,
            dataModel = dataModel,
            modifier = nodeModifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
        )
        else -> ChatA2uiUnsupportedType(type = componentType, modifier = nodeModifier)
    }
}

/**
 * Adds a content description to the node's semantics when the component declares a usable
 * accessibility entry. Otherwise it returns the receiver untouched.
 */
private fun Modifier.a2uiAccessibility(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): Modifier {
    // Returning `this` rather than `Modifier` keeps whatever the caller already chained onto the
    // modifier.
    val accessibility = chatA2uiAccessibility(component, dataModel) ?: return this
    // `semantics` is appended to the existing chain, so earlier modifiers stay in effect. Only
    // `contentDescription` is set here.
    return semantics { contentDescription = accessibility.contentDescription }
}

/**
 * Builds accessibility data from the component's optional "accessibility" object. It is public, so
 * code outside this renderer can compute the same description that the node exposes to
 * accessibility services.
 */
fun chatA2uiAccessibility(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiAccessibility? {
    // A component without an "accessibility" object yields null. In that case no semantics are
    // added by the modifier above.
    val accessibility = component.objectValue("accessibility") ?: return null
    // "label" and "description" are each resolved through a2uiDynamicStringValue against
    // `dataModel`, so either may depend on the data model rather than being fixed text. The whole
    // result is dropped when the derived `contentDescription` is blank. An entry whose label and
    // description both resolve to nothing useful therefore behaves like having no accessibility
    // object.
    return ChatA2uiAccessibility(
        accessibility.a2uiDynamicStringValue("label", dataModel),
        accessibility.a2uiDynamicStringValue("description", dataModel),
    ).takeIf { it.contentDescription.isNotBlank() }
}
