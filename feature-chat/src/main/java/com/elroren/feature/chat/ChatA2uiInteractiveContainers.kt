/*
 * Renders three interactive A2UI containers (tabs, a modal dialog and a collapsible section) from
 * JSON component objects. Each composable first parses its component into a presentation value,
 * then renders the referenced child component ids through ChatA2uiNode, passing the same
 * callbacks, icons and image loader down unchanged. Per-component UI state, such as the selected
 * tab, whether the modal is open and whether the section is open or has ever been opened, lives in
 * rememberChatA2uiRetainedValue entries keyed by the component and a string key. The public
 * chatA2ui* functions expose the private parsers so presentations can be computed outside
 * composition.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.elroren.feature.chat.a2ui.runtime.rememberChatA2uiRetainedValue
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.tabs.TabItem
import com.elroren.ui.components.tabs.TabVariant
import com.elroren.ui.components.tabs.CozeTabs
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Whitelist for the collapsible "variant" field; the parser replaces any value not in this set,
 * including a missing one, with "default".
 */
private val A2uiCollapsibleVariants = setOf(
    "default",
    "info",
    "success",
    "warning",
    "error",
    "text-1",
    "text-2",
    "text-3",
    "text-5",
    "foreground",
    "link",
)

/**
 * Caps the dialog surface width; the surface still fills the available width up to this limit.
 */
private val A2uiModalMaxWidth = CozeTokens.Spacing.app(280)
private val A2uiModalCornerRadius = CozeTokens.Spacing.app(18)
internal val A2uiModalContentPadding = CozeTokens.Spacing.app(20)
internal val A2uiModalMessageMaxHeight = CozeTokens.Spacing.app(240)
internal val A2uiModalButtonTopSpacing = CozeTokens.Spacing.app(20)

@Composable
fun ChatA2uiTabs(
    component: SimpleJsonValue.ObjectValue,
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
    // Returns null when no tab entry parses, so the composable emits nothing at all for a tab set
    // without usable tabs.
    val tabs = a2uiRenderableTabItems(
        component = component,
        dataModel = dataModel,
    ) ?: return
    // The selected index is retained per component under "selectedTabIndex" and starts at the
    // first tab.
    val selectedTabIndexState = rememberChatA2uiRetainedValue(component, "selectedTabIndex", 0)
    // Clamps a stale stored index when the tab list shrinks, e.g. stored 3 with two tabs gives 1;
    // tabs is non-empty here, so lastIndex is at least 0 and the range is valid.
    val selectedIndex = selectedTabIndexState.value.coerceIn(0, tabs.lastIndex)
    val selectedTab = tabs[selectedIndex]

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // Tab keys are the list indices as strings, so the change callback parses them back with
        // toIntOrNull and ignores any key that is not a number.
        CozeTabs(
            items = tabs.mapIndexed { index, tab ->
                TabItem(key = index.toString(), label = tab.title)
            },
            value = selectedIndex.toString(),
            onValueChange = { value ->
                value.toIntOrNull()?.let { selectedTabIndexState.update(it) }
            },
            variant = TabVariant.Line,
            modifier = Modifier.fillMaxWidth(),
        )
        // A tab without a child reference shows only its header in the tab row and renders no
        // body.
        selectedTab.child?.let { child ->
            ChatA2uiNode(
                componentId = child,
                components = components,
                dataModel = dataModel,
                modifier = Modifier.fillMaxWidth(),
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
}

@Composable
fun ChatA2uiModal(
    component: SimpleJsonValue.ObjectValue,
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
    // Both trigger and content references are required; if either is missing, nothing is rendered,
    // not even the trigger.
    val presentation = a2uiModalPresentation(component) ?: return
    // The open flag is retained per component under "modalOpen" and starts closed.
    val openState = rememberChatA2uiRetainedValue(component, "modalOpen", false)
    val isOpen = openState.value

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Clicking anywhere in the wrapper around the trigger node opens the dialog.
        Box(
            modifier = Modifier.clickable { openState.update(true) },
        ) {
            ChatA2uiNode(
                componentId = presentation.trigger,
                components = components,
                dataModel = dataModel,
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

        // The dialog is composed only while open, so the scroll state remembered inside this block
        // is dropped on close and each opening starts scrolled to the top.
        if (isOpen) {
            val contentScrollState = rememberScrollState()
            // Dismissing the dialog writes false back to the retained flag, which removes the
            // dialog on the next recomposition.
            CozeDialog(
                onDismissRequest = { openState.update(false) },
            ) {
                Surface(
                    modifier = Modifier
                        .widthIn(max = A2uiModalMaxWidth)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(A2uiModalCornerRadius),
                    color = CozeTheme.colorScheme.popover,
                ) {
                    // verticalScroll comes before padding so the padding scrolls with the content
                    // rather than staying fixed around the viewport.
                    Column(
                        modifier = Modifier
                            .verticalScroll(contentScrollState)
                            .padding(A2uiModalContentPadding),
                    ) {
                        ChatA2uiNode(
                            componentId = presentation.content,
                            components = components,
                            dataModel = dataModel,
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
            }
        }
    }
}

@Composable
fun ChatA2uiCollapsible(
    component: SimpleJsonValue.ObjectValue,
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
    val presentation = a2uiCollapsiblePresentation(component, dataModel) ?: run {
        ChatA2uiUnsupportedType("Collapsible", modifier)
        return
    }
    // Both flags start from defaultOpen, so a section that opens by default has its body composed
    // immediately without a click.
    val openState = rememberChatA2uiRetainedValue(component, "collapsibleOpen", presentation.defaultOpen)
    val hasBeenOpenedState =
        rememberChatA2uiRetainedValue(component, "collapsibleHasBeenOpened", presentation.defaultOpen)
    val isOpen = openState.value
    val headerColor = presentation.a2uiCollapsibleColor()
    // When the visibility-disabled local is set, the header is dimmed to 60% opacity and its click
    // handler is switched off.
    val disabled = LocalChatA2uiVisibilityDisabled.current

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (disabled) 0.6f else 1f)
                .clickable(enabled = !disabled) {
                    // The helper toggles the state and keeps it unchanged when disabled; it reads
                    // isOpen as captured at the last composition.
                    val nextOpen = chatA2uiCollapsibleNextOpen(
                        open = isOpen,
                        disabled = disabled,
                    )
                    openState.update(nextOpen)
                    // hasBeenOpened is only ever set to true here and never cleared, so after the
                    // first opening the body stays composed and only isOpen changes when the
                    // section is collapsed.
                    if (nextOpen) {
                        hasBeenOpenedState.update(true)
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The parser maps every chevronPosition except the exact string "right" to "left", so
            // exactly one of the two chevron branches draws.
            if (presentation.chevronPosition == "left") {
                ChatA2uiCollapsibleChevron(
                    isOpen = isOpen,
                    color = headerColor,
                )
            }
            // A titleChild component takes precedence over the plain title text; either way the
            // title takes weight 1 so a right-side chevron is pushed to the end of the row.
            presentation.titleChild?.let { titleChild ->
                ChatA2uiNode(
                    componentId = titleChild,
                    components = components,
                    dataModel = dataModel,
                    modifier = Modifier.weight(1f),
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
            } ?: Text(
                text = presentation.title,
                modifier = Modifier.weight(1f),
                color = headerColor,
                style = CozeTokens.Typography.sm14,
            )
            if (presentation.chevronPosition == "right") {
                ChatA2uiCollapsibleChevron(
                    isOpen = isOpen,
                    color = headerColor,
                )
            }
        }

        // The body is composed only once the section has been opened at least once.
        if (hasBeenOpenedState.value && presentation.child != null) {
            // The retained-visibility wrapper receives the current open flag along with the body,
            // which the hasBeenOpened check above keeps composed.
            ChatA2uiRetainedVisibility(
                isOpen,
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The bar sits in an overlay matching the body box's size, drawn as a 1dp
                    // vertical line shifted right by barIndent (8dp when not given) and spanning
                    // the body's full height.
                    if (presentation.showBar) {
                        Box(
                            modifier = Modifier
                                .matchParentSize(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Box(
                                modifier = Modifier
                                    .offset(x = presentation.barIndent, y = 0.dp)
                                    .width(1.dp)
                                    .fillMaxHeight()
                                    .background(CozeTheme.colorScheme.border2),
                            )
                        }
                    }
                    // Declared after the bar, so the child is drawn on top of it within the same
                    // Box.
                    ChatA2uiNode(
                        componentId = presentation.child,
                        components = components,
                        dataModel = dataModel,
                        modifier = Modifier.fillMaxWidth(),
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
        }
    }
}

/**
 * Decorative 16dp chevron with no content description: it points down when open and right when
 * closed, tinted with the header color.
 */
@Composable
private fun ChatA2uiCollapsibleChevron(
    isOpen: Boolean,
    color: Color,
) {
    Icon(
        imageVector = if (isOpen) CozeIcons.chevronDown else CozeIcons.chevronRight,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = color,
    )
}

/**
 * Builds the collapsible presentation with defaults for every field. A missing title becomes ""
 * (blank titles are kept). Booleans count as true only when strictly true. For example,
 * {"chevronPosition":"Right","showBar":true} gives chevron "left" because the match is exact and
 * case-sensitive, showBar true, variant "default" and barIndent 8dp.
 */
private fun a2uiCollapsiblePresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiCollapsiblePresentation? {
    return ChatA2uiCollapsiblePresentation(
        title = component.a2uiDynamicStrictStringValue(
            name = "title",
            dataModel = dataModel,
            allowBlank = true,
        ) ?: "",
        child = component.a2uiComponentReferenceValue("child"),
        defaultOpen = component.a2uiStrictBooleanValue("defaultOpen") == true,
        variant = component.stringValue("variant")
            ?.takeIf { it in A2uiCollapsibleVariants }
            ?: "default",
        titleChild = component.a2uiComponentReferenceValue("titleChild"),
        chevronPosition = component.stringValue("chevronPosition")
            ?.takeIf { it == "right" }
            ?: "left",
        showBar = component.a2uiStrictBooleanValue("showBar") == true,
        barIndent = component.a2uiStrictNumberDimensionDp("barIndent") ?: 8.dp,
    )
}

/**
 * Public wrappers over the private parsers; dataModel defaults to null for callers that only need
 * static values.
 */
fun chatA2uiTabItems(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): List<ChatA2uiTabItemPresentation> {
    return a2uiTabItems(component, dataModel)
}

fun chatA2uiRenderableTabItems(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): List<ChatA2uiTabItemPresentation>? {
    return a2uiRenderableTabItems(component, dataModel)
}

fun chatA2uiModalPresentation(component: SimpleJsonValue.ObjectValue): ChatA2uiModalPresentation? {
    return a2uiModalPresentation(component)
}

fun chatA2uiCollapsiblePresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiCollapsiblePresentation? {
    return a2uiCollapsiblePresentation(component, dataModel)
}

/**
 * Entries that are not JSON objects are dropped, but index still counts them, so fallback titles
 * keep the original position: for tabs [obj, 5, obj without title], the second item is titled "Tab
 * 3".
 */
private fun a2uiTabItems(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): List<ChatA2uiTabItemPresentation> {
    val tabs = component.arrayValue("tabs").orEmpty()
    return tabs.mapIndexedNotNull { index, tab ->
        val tabObject = tab as? SimpleJsonValue.ObjectValue ?: return@mapIndexedNotNull null
        ChatA2uiTabItemPresentation(
            title = tabObject.a2uiDynamicStrictStringValue(
                name = "title",
                dataModel = dataModel,
                allowBlank = true,
            ) ?: "Tab ${index + 1}",
            child = tabObject.a2uiComponentReferenceValue("child"),
        )
    }
}

/**
 * Turns an empty tab list into null so callers can skip rendering with a single elvis return.
 */
private fun a2uiRenderableTabItems(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): List<ChatA2uiTabItemPresentation>? {
    return a2uiTabItems(component, dataModel).takeIf { it.isNotEmpty() }
}

/**
 * The modal has no other settings; the presentation is just the two component references, and
 * either one missing yields null.
 */
private fun a2uiModalPresentation(component: SimpleJsonValue.ObjectValue): ChatA2uiModalPresentation? {
    val trigger = component.a2uiComponentReferenceValue("trigger") ?: return null
    val content = component.a2uiComponentReferenceValue("content") ?: return null
    return ChatA2uiModalPresentation(
        trigger = trigger,
        content = content,
    )
}

/**
 * Returns the flipped state unless disabled: open=false, disabled=false gives true; open=false,
 * disabled=true stays false.
 */
fun chatA2uiCollapsibleNextOpen(
    open: Boolean,
    disabled: Boolean,
): Boolean {
    return if (disabled) open else !open
}
