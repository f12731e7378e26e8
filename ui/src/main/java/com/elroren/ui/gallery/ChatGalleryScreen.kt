/*
 * Renders a demo chat screen that switches between scripted chat scenarios and can open an
 * artifact detail, a tool-call panel or a media viewer over the chat. ChatGalleryScreen seeds all
 * of its state from chatGalleryInitialState for the given scenario id. It passes that state to the
 * scenario switcher and the scenario content, which report changes back through callbacks. Each
 * message reports its position through a modifier into a shared offset map. Two effects read that
 * map and either reset the thread to the top or jump once to the floating state's anchor message.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.zIndex
import com.elroren.ui.components.chat.Chat
import com.elroren.ui.components.chat.ChatArtifactDetail
import com.elroren.ui.components.chat.ChatComposer
import com.elroren.ui.components.chat.ChatMediaDetail
import com.elroren.ui.components.chat.ChatThread
import com.elroren.ui.components.chat.ChatToolCallPanel
import com.elroren.ui.components.chat.ChatUnreadIndicator
import com.elroren.ui.components.chat.chatScrollTarget
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.KotlinAndroidUITheme
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Every state below is remembered with initialScenarioId as a key. A new id therefore discards the
 * user's changes, open overlays and recorded offsets, and re-seeds them from
 * chatGalleryInitialState. Recomposing with the same id keeps them.
 */
@Composable
fun ChatGalleryScreen(
    onBackClick: () -> Unit,
    backContentDescription: String = "返回组件列表",
    initialScenarioId: String? = null,
) {
    // Each state below copies one value from this object, so later edits go to those states and
    // never back into initialState.
    val initialState = remember(initialScenarioId) { chatGalleryInitialState(initialScenarioId) }
    var scenario by remember(initialScenarioId) { mutableStateOf(initialState.scenario) }
    var stage by remember(initialScenarioId) { mutableIntStateOf(initialState.stage) }
    var artifactExpanded by remember(initialScenarioId) { mutableStateOf(initialState.artifactExpanded) }
    var executionExpanded by remember(initialScenarioId) { mutableStateOf(initialState.executionExpanded) }
    var headerVisible by remember(initialScenarioId) { mutableStateOf(initialState.headerVisible) }
    var floatingState by remember(initialScenarioId) { mutableStateOf(initialState.floatingState) }
    // Only the FirstArtifact overlay opens an artifact at start. It takes the first element of
    // chatGalleryArtifacts, so that list must not be empty or first() throws.
    var activeArtifact by remember(initialScenarioId) {
        mutableStateOf(
            initialState.overlay
                .takeIf { it == ChatGalleryInitialOverlay.FirstArtifact }
                ?.let { chatGalleryArtifacts.first() },
        )
    }
    // The CompletedToolCall and MediaToolCall overlays open their matching group at start. Any
    // other overlay leaves the tool-call panel closed.
    var activeGroup by remember(initialScenarioId) {
        mutableStateOf(
            when (initialState.overlay) {
                ChatGalleryInitialOverlay.CompletedToolCall -> chatGalleryCompletedGroup
                ChatGalleryInitialOverlay.MediaToolCall -> chatGalleryMediaGroup
                else -> null
            },
        )
    }
    // The SingleImage and Video overlays open the first item of their list in the media viewer.
    // Any other overlay starts with it closed.
    var activeMedia by remember(initialScenarioId) {
        mutableStateOf(
            when (initialState.overlay) {
                ChatGalleryInitialOverlay.SingleImage -> chatGallerySingleMedia.first()
                ChatGalleryInitialOverlay.Video -> chatGalleryVideo.first()
                else -> null
            },
        )
    }
    val threadScrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // 每条消息相对消息流内容顶部的位置，按消息 id 记录，供历史定位滚动使用。
    val messageAnchorOffsets = remember(initialScenarioId) { mutableStateMapOf<String, Int>() }
    // This is the chat area's y position in root coordinates. It stays 0 until Chat is first
    // positioned. It is a key of the anchor effect, so a later update makes that effect check
    // again.
    var messageFlowViewportTop by remember(initialScenarioId) { mutableIntStateOf(0) }
    // This is an inset of 8 spacing units in pixels, passed to chatScrollTarget together with the
    // anchor's offset and the scroll limit.
    val anchorInsetPx = with(LocalDensity.current) { CozeTokens.Spacing.app(8).roundToPx() }
    val anchorId = floatingState.scrollAnchorId
    // The map is snapshot state and this entry is read during composition. Recording the anchor
    // message's position therefore recomposes the screen and changes the anchor effect's keys.
    val anchorOffset = anchorId?.let { messageAnchorOffsets[it] }
    val maxScroll = threadScrollState.maxValue

    // Example: a message at root y 900, a viewport top of 200 and a scroll of 300 give 900 - 200 +
    // 300 = 1000. Scrolling by 50 moves the root y to 850 and the scroll to 350, so the result
    // stays 1000.
    val messageModifier: (String) -> Modifier = { messageId ->
        Modifier.onGloballyPositioned { coordinates ->
            // 屏幕位置减去消息流顶部，再加上当前滚动量，得到消息在内容里的位置。
            val top = coordinates.positionInRoot().y.roundToInt() - messageFlowViewportTop + threadScrollState.value
            // The callback runs on every layout pass. The map is written only when the value
            // changes, so positioning alone does not produce a state write each time.
            if (messageAnchorOffsets[messageId] != top) {
                messageAnchorOffsets[messageId] = top
            }
        }
    }

    // The anchor whose jump has already landed in the current scenario, so later content growth
    // does not pull the view back to it.
    var appliedAnchorId by remember(initialScenarioId, scenario) { mutableStateOf<String?>(null) }

    // Any other scenario, or no anchor, resets to the top once per scenario or anchor change.
    LaunchedEffect(scenario, anchorId) {
        // scrollTo suspends. A key change cancels the running scroll and starts the effect again
        // with the new scenario and anchor.
        if (scenario != ChatGalleryScenario.Multi || anchorId == null) {
            threadScrollState.scrollTo(0)
        }
    }
    // Keyed on the anchor's offset and on maxScroll, so the jump runs once the anchor message has
    // been measured. While the offset is still null it does nothing and waits. After the jump has
    // landed, it does not run again for the same anchor.
    LaunchedEffect(scenario, anchorId, anchorOffset, maxScroll, messageFlowViewportTop) {
        if (scenario == ChatGalleryScenario.Multi && anchorId != null) {
            if (anchorOffset != null && appliedAnchorId != anchorId) {
                // The offset is in content coordinates, so chatScrollTarget can turn it into a
                // scroll value using the inset and maxScroll. appliedAnchorId is set only after
                // scrollTo returns. If a key change cancels the scroll first, the jump is tried
                // again on the next run.
                threadScrollState.scrollTo(chatScrollTarget(anchorOffset, anchorInsetPx, maxScroll))
                appliedAnchorId = anchorId
            }
        }
    }

    // The chat column comes first and the overlays follow in the same Box, so any open overlay
    // draws over the chat.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (headerVisible) {
                ChatGalleryHeader(onBackClick, backContentDescription)
            }
            // weight(1f) gives the chat all the height left below the optional header. The top
            // recorded here is the base that messageModifier subtracts.
            Chat(
                modifier = Modifier
                    .weight(1f)
                    .onGloballyPositioned { coordinates ->
                        messageFlowViewportTop = coordinates.positionInRoot().y.roundToInt()
                    },
            ) {
                ChatThread(scrollState = threadScrollState) {
                    // Choosing a tab resets the stage, both expansions and the header, and clears
                    // the recorded offsets so the new scenario's messages record their own
                    // positions. Choosing the tab that is already selected runs the same resets.
                    // floatingState and open overlays are left unchanged. A changed scenario also
                    // resets appliedAnchorId, because scenario is one of its remember keys.
                    ChatGalleryScenarioSwitcher(
                        selectedScenario = scenario,
                        requirementStage = stage,
                        onRequirementStageChange = { stage += 1 },
                        onScenarioSelected = { selected ->
                            scenario = selected
                            stage = 0
                            artifactExpanded = false
                            executionExpanded = false
                            headerVisible = true
                            messageAnchorOffsets.clear()
                        },
                    )
                    // executionExpanded is passed without a setter. On this screen it changes only
                    // when a scenario is selected, which sets it to false.
                    ChatGalleryScenarioContent(
                        scenario = scenario,
                        stage = stage,
                        artifactExpanded = artifactExpanded,
                        onArtifactExpandedChange = { artifactExpanded = it },
                        executionExpanded = executionExpanded,
                        onOpenArtifact = { activeArtifact = it },
                        onOpenGroup = { activeGroup = it },
                        onOpenMedia = { activeMedia = it },
                        messageModifier = messageModifier,
                    )
                }
                // A click clears the unread label and sets the anchor to "multi-mia". The new
                // anchorId restarts both effects, and the screen jumps once that message's offset
                // has been recorded. Setting showJumpToBottom keeps the composer's slot present
                // after the label is gone.
                ChatUnreadIndicator(
                    text = floatingState.unreadLabel.orEmpty(),
                    onClick = {
                        floatingState = floatingState.copy(
                            unreadLabel = null,
                            showJumpToBottom = true,
                            scrollAnchorId = "multi-mia",
                        )
                    },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = CozeTokens.Spacing.app(62), end = CozeTokens.Spacing.app(16)),
                    visible = scenario == ChatGalleryScenario.Multi && floatingState.unreadLabel != null,
                )
                // The background-task slot exists only in the Multi scenario while a task label or
                // showJumpToBottom is set. Its click clears both, so the slot becomes null on the
                // next recomposition.
                ChatComposer(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    backgroundTask = if (
                        scenario == ChatGalleryScenario.Multi &&
                        (floatingState.backgroundTaskLabel != null || floatingState.showJumpToBottom)
                    ) {
                        {
                            ChatUnreadIndicator(
                                text = floatingState.backgroundTaskLabel.orEmpty(),
                                onClick = {
                                    floatingState = floatingState.copy(backgroundTaskLabel = null, showJumpToBottom = false)
                                    coroutineScope.launch {
                                        // maxValue is read when the coroutine runs, so the
                                        // animation targets the bottom as measured at that moment.
                                        // The click handler is not suspending, which is why the
                                        // scroll is launched in the remembered scope.
                                        threadScrollState.animateScrollTo(threadScrollState.maxValue)
                                    }
                                },
                                modifier = Modifier,
                                visible = true,
                            )
                        }
                    } else {
                        null
                    },
                )
            }
        }

        // zIndex 20 draws this panel above both detail overlays, whatever their declaration order.
        // Its visibility follows activeGroup being non-null, and closing it sets activeGroup back
        // to null.
        ChatToolCallPanel(
            group = activeGroup,
            visible = activeGroup != null,
            onClose = { activeGroup = null },
            modifier = Modifier.fillMaxSize().zIndex(20f),
            mediaContent = { media -> ChatGalleryMediaVisual(media) },
        )
        // Declared after the Column, so when visible it covers the whole chat.
        ChatArtifactDetail(
            item = activeArtifact,
            visible = activeArtifact != null,
            onClose = { activeArtifact = null },
            modifier = Modifier.fillMaxSize(),
        ) { preview ->
            ChatGalleryArtifactPreview(previewId = preview.id, alt = preview.alt)
        }
        // This viewer has the same z-index as the artifact detail but is declared after it. If
        // both are open, it draws on top.
        ChatMediaDetail(
            media = activeMedia,
            visible = activeMedia != null,
            onClose = { activeMedia = null },
            modifier = Modifier.fillMaxSize(),
        ) { media ->
            ChatGalleryMediaVisual(media)
        }
    }
}

/**
 * Draws a 60-unit top bar on the bg2 background. It holds a circular back button, a title and
 * subtitle column that takes the remaining width, and two trailing action icons 16 units apart.
 */
@Composable
private fun ChatGalleryHeader(
    onBackClick: () -> Unit,
    backContentDescription: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeStatusBarsPadding()
            .height(CozeTokens.Spacing.app(60))
            .background(CozeTheme.colorScheme.bg2)
            .padding(horizontal = CozeTokens.Spacing.app(16)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // clip comes before clickable, so the click indication stays inside the 24-unit circle.
        Box(
            modifier = Modifier
                .size(CozeTokens.Spacing.app(24))
                .clip(CircleShape)
                .clickable(onClick = onBackClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = backContentDescription,
                modifier = Modifier.size(CozeTokens.Spacing.app(24)),
                tint = CozeTheme.colorScheme.text1,
            )
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = CozeTokens.Spacing.app(12)),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long title shrink and end in an ellipsis while
                // the chevron stays right after it. A short title keeps its natural width.
                Text(
                    text = "金闪闪的新项目",
                    modifier = Modifier.weight(1f, fill = false),
                    color = CozeTheme.colorScheme.text1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.cssPx(16, 22, FontWeight.Medium),
                )
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                    tint = CozeTheme.colorScheme.text1,
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            ) {
                Text(
                    text = "成员 4",
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.cssPx(12, 16),
                )
                // A 1-by-10 spacer filled with border2 acts as the divider between the two counts.
                Spacer(
                    modifier = Modifier
                        .width(CozeTokens.Spacing.app(1))
                        .height(CozeTokens.Spacing.app(10))
                        .background(CozeTheme.colorScheme.border2),
                )
                Text(
                    text = "Agent 4",
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.cssPx(12, 16),
                )
            }
        }

        ChatGalleryHeaderAction(
            icon = CozeIcons.userPlus,
            contentDescription = "邀请成员",
        )
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.app(16)))
        ChatGalleryHeaderAction(
            icon = CozeIcons.ellipsis,
            contentDescription = "更多",
        )
    }
}

/**
 * Draws a 24-unit icon tinted text1, the same size and tint as the back arrow.
 */
@Composable
private fun ChatGalleryHeaderAction(
    icon: ImageVector,
    contentDescription: String,
) {
    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        modifier = Modifier.size(CozeTokens.Spacing.app(24)),
        tint = CozeTheme.colorScheme.text1,
    )
}

/**
 * 会话场景切换器：左侧在运行中场景里推进阶段，右侧横向滚动选择场景。
 */
@Composable
internal fun ChatGalleryScenarioSwitcher(
    selectedScenario: ChatGalleryScenario,
    requirementStage: Int,
    onRequirementStageChange: () -> Unit,
    onScenarioSelected: (ChatGalleryScenario) -> Unit,
) {
    // The step button appears only in the Running and ImageGenerating scenarios. Other scenarios
    // get a 48-unit spacer, matching the button's minimum width, so the tab strip starts at about
    // the same place.
    val showNextStep = selectedScenario == ChatGalleryScenario.Running || selectedScenario == ChatGalleryScenario.ImageGenerating
    val scrollState = rememberScrollState()
    // One requester serves the whole strip. It is attached only to the selected tab, so
    // bringIntoView scrolls that tab into the strip's visible area.
    val selectedRequester = remember { BringIntoViewRequester() }

    // 切换场景后把选中的标签滚入可见区域。
    LaunchedEffect(selectedScenario) {
        // The effect also runs when the switcher first enters composition, so an initially
        // selected tab outside the visible part is scrolled into view.
        selectedRequester.bringIntoView()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = CozeTokens.Spacing.app(4)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showNextStep) {
            // 阶段到 2 之后不再可点。
            Box(
                modifier = Modifier
                    .widthIn(min = CozeTokens.Spacing.app(48))
                    .height(CozeTokens.Spacing.app(24))
                    .clip(CircleShape)
                    .border(CozeTokens.Spacing.app(0.5f), CozeTheme.colorScheme.alphaBlack90, CircleShape)
                    .background(CozeTheme.colorScheme.bg1.copy(alpha = 0.72f))
                    .then(if (requirementStage < 2) Modifier.clickable(onClick = onRequirementStageChange) else Modifier)
                    .padding(horizontal = CozeTokens.Spacing.app(8)),
                contentAlignment = Alignment.Center,
            ) {
                // The text color and the clickable modifier both test requirementStage < 2. Change
                // them together so a dimmed button is never clickable and an active one never
                // looks dimmed.
                Text(
                    text = "下一步",
                    color = if (requirementStage < 2) CozeTheme.colorScheme.text3 else CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.cssPx(12, 16),
                )
            }
        } else {
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.app(48)))
        }

        // The clip, border and background come after horizontalScroll, so they wrap the full tab
        // strip and move with it as it scrolls.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(start = CozeTokens.Spacing.app(8))
                .horizontalScroll(scrollState)
                .clip(CircleShape)
                .border(CozeTokens.Spacing.app(0.5f), CozeTheme.colorScheme.alphaBlack90, CircleShape)
                .background(CozeTheme.colorScheme.bg1.copy(alpha = 0.72f))
                .padding(CozeTokens.Spacing.app(2)),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(2)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Draws one tab for each entry of chatGalleryScenarios, in list order. Clicking any
            // tab, including the selected one, calls onScenarioSelected.
            chatGalleryScenarios.forEach { scenario ->
                val selected = scenario == selectedScenario
                Box(
                    modifier = Modifier
                        .then(if (selected) Modifier.bringIntoViewRequester(selectedRequester) else Modifier)
                        .widthIn(min = CozeTokens.Spacing.app(48))
                        .height(CozeTokens.Spacing.app(24))
                        .clip(CircleShape)
                        .background(if (selected) CozeTheme.colorScheme.alphaBlack95 else Color.Transparent)
                        .clickable { onScenarioSelected(scenario) }
                        .padding(horizontal = CozeTokens.Spacing.app(10)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = scenario.label,
                        color = if (selected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
                        maxLines = 1,
                        style = CozeTokens.Typography.cssPx(
                            12,
                            16,
                            if (selected) FontWeight.Medium else FontWeight.Normal,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * The preview uses the default arguments: no scenario id, so chatGalleryInitialState receives
 * null, and a back action that does nothing.
 */
@Preview
@Composable
private fun ChatGalleryScreenPreview() {
    KotlinAndroidUITheme {
        ChatGalleryScreen(
            onBackClick = {},
        )
    }
}
