/*
 * Builds the project agent management screen and the pieces it shows. ProjectAgentsScreen seeds a
 * ProjectAgentsStore from repository queries that already hold data, collects its state and
 * effects, and picks a loading skeleton, an error page, an empty state or a lazy list of rows. The
 * localProjectPanel flag picks the shell: a full page with a back handler, tabs and a bottom tip,
 * or a bottom panel that always lists the user's own agents and never shows the guide.
 * Screen-local states for the active tab, guide visibility, the mode-sheet agent, a pending
 * removal and a pending mode change drive the overlays drawn after the main content. A permission
 * mode change passes through the sheet and then a confirmation dialog before SetPermissionMode is
 * dispatched.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import androidx.compose.ui.text.font.FontWeight
import com.elroren.domain.device.AgentPermissionModeOption
import androidx.compose.material.Divider
import androidx.compose.runtime.remember
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import androidx.compose.material.MaterialTheme
import com.elroren.domain.device.ProjectAgent
import com.elroren.ui.components.avatar.cozeAvatarPaletteIndex
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.material.IconButton
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.TextButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.elroren.ui.components.avatar.CozeAgentFallbackAvatar
import com.elroren.ui.components.avatar.cozeAgentAvatarColor
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.image.CozeAnimatedImage

// Guide shown when a project can take more agents: an illustration, two lines of help text
// and a full-width action button.
@Composable
internal fun ProjectAgentGuidePanel(onClick: () -> Unit) {
    // The painter can be null. The ?.let below then draws nothing, but the box still reserves its
    // aspect-ratio height over the subtle background.
    val imagePainter = rememberCozeImagePainter(url = PROJECT_AGENT_GUIDE_IMAGE_URL)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The box height comes from its width through the aspect ratio. For example, a 360dp wide
        // box is about 360 / 1.2341772 ≈ 291.7dp tall, and fillMaxSize plus FillWidth make the
        // image span that slot.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(PROJECT_AGENT_GUIDE_IMAGE_ASPECT_RATIO)
                .background(projectAgentsSubtleBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            imagePainter?.let {
                Image(
                    painter = it,
                    contentDescription = "新建 Agent 引导",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }

        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "可新建更多agent添加至项目",
                    color = getProjectAgentsPrimaryText(),
                    style = CozeTokens.Typography.lg18Medium,
                )
                Text(
                    text = "新建方法：返回会话列表页面，点击右上角“+”",
                    color = projectAgentsMutedText,
                    style = CozeTokens.Typography.base16,
                )
            }
            // In ProjectAgentsScreen this button and the surrounding panel's dismiss both set
            // guideVisible to false, so either one closes the guide.
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                onClick = onClick,
            ) {
                Text(text = "知道了")
            }
        }
    }
}

/**
 * Width-to-height ratio passed to aspectRatio for the guide image slot.
 */
private const val PROJECT_AGENT_GUIDE_IMAGE_ASPECT_RATIO = 1.2341772f

private const val PROJECT_AGENT_GUIDE_IMAGE_URL =
    "https://cdn.example/static/new-agent-guide.png"

/**
 * Bottom banner telling who bears the points cost. It is a rounded card over a vertical gradient
 * and is shown only in full-page mode.
 */
@Composable
internal fun ProjectAgentPointsTip(icons: ProjectAgentsIcons) {
    // Comes from the fixed-color function, not from the themed projectAgentsBottomTipBackground
    // property, so the gradient does not change with the theme.
    val bottomTipBackground = getProjectAgentsBottomTipBackground()
    // The background is applied before navigationBarsPadding, so the gradient also paints under
    // the navigation bar while the card is pushed above it. No bottom padding is set beyond that
    // inset.
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            // Fades from transparent into the tip background at the bottom edge
            .background(
                brush = Brush.verticalGradient(listOf(bottomTipBackground.copy(alpha = 0f), bottomTipBackground)),
            ).navigationBarsPadding()
            .padding(start = CozeTokens.Spacing.s4, top = CozeTokens.Spacing.s2, end = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.TopStart,
    ) {
        // The card takes its fill from the theme's outline color, while the surrounding gradient
        // uses the fixed tip color.
        Surface(
            modifier =
            Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(11.dp),
            color = CozeTheme.colorScheme.outline,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 11.dp, vertical = CozeTokens.Spacing.s3),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(imageVector = icons.commerceStar, contentDescription = null, tint = getProjectAgentsPrimaryText(), modifier = Modifier.size(16.dp))
                Text(
                    text = "添加进入项目的 Agent，积分由添加者承担",
                    style = CozeTokens.Typography.sm14,
                    color = getProjectAgentsPrimaryText(),
                )
            }
        }
    }
}

/**
 * Returns a constant, unlike the property getters below that read the theme. The existing JvmName
 * comments explain the clash with the same-named property.
 */
@Composable
private fun getProjectAgentsBottomTipBackground(): Color = Color(0xFFFFF6E9)

/**
 * Constant primary text color used by the guide and the points tip. Rows, sheets and the empty
 * state use the themed projectAgentsPrimaryText instead.
 */
@Composable
fun getProjectAgentsPrimaryText(): Color = Color(0xFF1D2129)

/**
 * One selectable option in the permission mode sheet. The whole row is the click target, dangerous
 * options take the error color, and a check icon marks the current mode. When enabled is false the
 * click is blocked, but the row is still drawn the same.
 */
@Composable
private fun PermissionModeOptionRow(
    icons: ProjectAgentsIcons,
    option: AgentPermissionModeOption,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(enabled = enabled, onClick = onClick)
            .padding(vertical = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // weight(1f) gives the text column all width left after the optional check icon. The label
        // is cut to one line and the description to two, both with an ellipsis.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = option.label,
                color = if (option.dangerous) projectAgentsDangerText else projectAgentsPrimaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = option.description,
                modifier = Modifier.padding(top = 2.dp),
                color = projectAgentsMutedText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.sm14,
            )
        }
        // Nothing takes the icon's place when unselected, so the text column then takes the full
        // row width.
        if (selected) {
            Icon(
                imageVector = icons.check,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = projectAgentsPrimaryText,
            )
        }
    }
}

/**
 * Centered placeholder with an icon tile and a title. The action link appears only when both
 * actionText and onActionClick are non-null. ProjectAgentsScreen passes neither, so there it shows
 * only the icon and the title.
 */
@Composable
internal fun ProjectAgentEmpty(
    icons: ProjectAgentsIcons,
    title: String,
    actionText: String? = null,
    onActionClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(10.dp),
            color = projectAgentsSubtleBackground,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icons.package2,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = projectAgentsPrimaryText,
                )
            }
        }
        Text(
            text = title,
            modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
            color = projectAgentsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        // Both must be present. Text alone without a handler, or a handler without text, renders
        // no link.
        if (actionText != null && onActionClick != null) {
            Text(
                text = actionText,
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.s2)
                    .cozeClickable(onClick = onActionClick),
                color = projectAgentsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * Bottom sheet listing the agent's permission mode options. It passes visible = true, so its
 * presence is controlled by the caller composing it only while an agent is set. The height is
 * fixed at 360dp and the content does not scroll. While saving, every option row is disabled.
 */
@Composable
internal fun PermissionModeSheet(
    icons: ProjectAgentsIcons,
    agent: ProjectAgentItem,
    saving: Boolean,
    onClose: () -> Unit,
    onSelect: (AgentPermissionModeOption) -> Unit,
) {
    CozeBasicPanel(
        visible = true,
        onDismiss = onClose,
        title = "本地Agent操作授权",
        showClose = true,
        panelHeight = BasicPanelHeight.Fixed(360.dp),
        panelColor = BasicPanelColor.White,
        contentScrollable = false,
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = agent.name,
                modifier = Modifier.padding(bottom = CozeTokens.Spacing.s3),
                color = projectAgentsMutedText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
            )
            // The check mark compares each option.mode with the permissionMode of the agent
            // snapshot the caller passed in. Remembering the click lambda per (onSelect, option)
            // keeps the same instance across recompositions while neither changes.
            agent.permissionModeOptions.forEachIndexed { index, option ->
                PermissionModeOptionRow(
                    icons = icons,
                    option = option,
                    selected = option.mode == agent.permissionMode,
                    enabled = !saving,
                    onClick = remember(onSelect, option) { { onSelect(option) } },
                )
                // No divider after the last option
                if (index < agent.permissionModeOptions.lastIndex) {
                    // With three options lastIndex is 2, so dividers follow indices 0 and 1 only.
                    Divider(color = projectAgentsBorderColor)
                }
            }
        }
    }
}

/**
 * Pill-shaped segmented control with one equal-width segment per ProjectAgentTab entry, so a new
 * enum entry adds a segment. The selected segment gets the card background and 1dp elevation, and
 * the others are transparent.
 */
@Composable
internal fun ProjectAgentTabs(
    activeTab: ProjectAgentTab,
    onChange: (ProjectAgentTab) -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
        shape = RoundedCornerShape(999.dp),
        color = projectAgentsSubtleBackground,
    ) {
        Row(
            modifier = Modifier.padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.Top,
        ) {
            ProjectAgentTab.entries.forEach { tab ->
                val selected = activeTab == tab
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .height(36.dp)
                        .cozeClickable(onClick = remember(onChange, tab) { { onChange(tab) } }),
                    shape = RoundedCornerShape(999.dp),
                    color = if (selected) getProjectAgentsCardBackground() else Color.Transparent,
                    elevation = if (selected) 1.dp else 0.dp,
                ) {
                    // ProjectAgentTabContent returns a composable function, and the trailing ()
                    // invokes it right away inside this Surface.
                    ProjectAgentTabContent(tab = tab, selected = selected)()
                }
            }
        }
    }
}

// Label of the current permission mode, falling back to the raw mode and then to a generic label
internal val ProjectAgentItem.permissionModeLabel: String
    get() = permissionModeOptions.firstOrNull { it.mode == permissionMode }?.label
        ?: permissionMode?.takeIf(String::isNotBlank)
        ?: "授权模式"

// A failed guide lookup hides the guide.
suspend fun resolveProjectAgentGuideVisibility(consumeGuide: suspend () -> Result<Boolean>): Boolean {
    // A successful Result passes its own Boolean through, so the repository decides whether the
    // guide shows. A failed Result yields false.
    return consumeGuide().getOrDefault(false)
}

/**
 * Composable getters read the theme at each call, so colors follow theme changes.
 */
// The getter is named apart from the getProjectAgentsPageBackground function, whose JVM name it shares.
@get:JvmName("themedProjectAgentsPageBackground")
private val projectAgentsPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

// The getter is named apart from the getProjectAgentsCardBackground function, whose JVM name it shares.
@get:JvmName("themedProjectAgentsCardBackground")
private val projectAgentsCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

/**
 * Shared by the guide image slot, the tab track, the empty-state icon tile and the mode chip.
 */
internal val projectAgentsSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

// The getter is named apart from the getProjectAgentsBottomTipBackground function, whose JVM name it shares.
@get:JvmName("themedProjectAgentsBottomTipBackground")
private val projectAgentsBottomTipBackground: Color
    @Composable get() = MaterialTheme.colors.onPrimary

internal val projectAgentsBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

// The getter is named apart from the getProjectAgentsPrimaryText function, whose JVM name it shares.
@get:JvmName("themedProjectAgentsPrimaryText")
internal val projectAgentsPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

internal val projectAgentsSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

internal val projectAgentsMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text3

private val projectAgentsDangerText: Color
    /**
     * Danger color comes from MaterialTheme rather than CozeTheme. PermissionModeOptionRow uses it
     * for options flagged dangerous.
     */
    @Composable get() = MaterialTheme.colors.error

/**
 * ProjectAgentRow uses this to choose the avatar circle's background color from the agent id.
 */
fun projectAgentAvatarColorIndex(agentId: String): Int = cozeAvatarPaletteIndex(agentId)

/**
 * Arguments are positional, and ProjectAgentItem takes enabled last while ProjectAgent takes it
 * sixth. Any reordering of either constructor must be mirrored here and in toProjectAgent, or
 * fields of the same type swap silently.
 */
internal fun ProjectAgent.toProjectAgentItem(): ProjectAgentItem = ProjectAgentItem(
    id,
    name,
    ownerName,
    avatarUrl,
    local,
    typeTitle,
    permissionModeOptions,
    permissionMode,
    supportsPermissionMode,
    enabled,
)

/**
 * The enabled argument replaces the item's own flag. The removal alert calls this with false to
 * build the disabled agent it dispatches.
 */
internal fun ProjectAgentItem.toProjectAgent(enabled: Boolean): ProjectAgent = ProjectAgent(
    id,
    name,
    ownerName,
    avatarUrl,
    local,
    enabled,
    typeTitle,
    permissionMode,
    supportsPermissionMode,
    permissionModeOptions,
)

/**
 * Top bar of the full-page shell, 44dp high with 16dp side padding. The back button is aligned to
 * the start, and the title is centered over the whole bar width regardless of the button.
 */
@Composable
private fun ProjectAgentsPageHeader(
    title: String,
    chevronLeftIcon: ImageVector,
    onBack: () -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 16.dp)
            ) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.Companion.align(Alignment.CenterStart)
                ) {
                    Icon(
                        imageVector = chevronLeftIcon,
                        contentDescription = null,
                        tint = CozeTheme.colorScheme.text1
                    )
                }

                Text(
                    text = title,
                    modifier = Modifier.Companion.align(Alignment.Center),
                    style = TextStyle(
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 18.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Companion.SemiBold
                    )
                )
            }
        }
    }
}

/**
 * Constant page color for the full-page shell, used both behind the header column and behind the
 * content box.
 */
@Composable
private fun getProjectAgentsPageBackground(): Color {
    return Color(0xFFF7FAFF)
}

/**
 * Exposes the private themed card color to the tab segments and to the panel shell's content box.
 */
@Composable
internal fun getProjectAgentsCardBackground(): Color = projectAgentsCardBackground

/**
 * Wraps the screen content in one of two shells. When applyTransitionTokens is false it draws a
 * full page with a platform back handler, status bar padding and a header, then returns early.
 * When true it draws a 400dp bottom panel whose dismiss, for every BasicPanelDismissRole, calls
 * onBack.
 */
@Composable
private fun ProjectAgentsPanel(
    title: String,
    icons: ProjectAgentsIcons,
    onBack: () -> Unit,
    applyTransitionTokens: Boolean,
    content: @Composable () -> Unit
) {
    // The return at the end of this branch keeps the panel shell below from also being composed in
    // page mode.
    if (!applyTransitionTokens) {
        // The back handler exists only in page mode. In panel mode the back path goes through
        // CozeBasicPanel's onDismiss instead.
        CozePlatformBackHandler(
            onBack = onBack,
            enabled = true
        )

        Column(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(getProjectAgentsPageBackground())
                .cozeStatusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProjectAgentsPageHeader(
                title = title,
                chevronLeftIcon = icons.chevronLeft,
                onBack = onBack
            )

            Box(
                modifier = Modifier.Companion
                    .fillMaxSize()
                    .background(getProjectAgentsPageBackground()),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }

        return
    }

    // The panel uses zero content padding and a white panel color, but the content box repaints it
    // with the themed card background.
    CozeBasicPanel(
        visible = true,
        onDismiss = onBack,
        headerHeight = 44.dp,
        showClose = true,
        panelHeight = BasicPanelHeight.Fixed(
            value = 400.dp
        ),
        panelColor = BasicPanelColor.White,
        contentPadding = PaddingValues(0.dp),
        dismissible = { _: BasicPanelDismissRole -> true },
        cornerRadius = 16.dp,
        titleContent = {
            Text(
                text = title,
                modifier = Modifier.Companion.offset(y = (-3).dp),
                color = CozeTheme.colorScheme.text1,
                fontSize = 20.sp,
                fontWeight = FontWeight.Companion.Medium,
                lineHeight = 28.sp,
                overflow = TextOverflow.Companion.Ellipsis,
                maxLines = 1
            )
        }
    ) {
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(getProjectAgentsCardBackground()),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * Entry point for agent management in a project. Rebuilding with a different repository or
 * projectId creates a fresh store seeded from that project's cached query data. The reporter
 * defaults to the no-op implementation.
 */
@Composable
fun ProjectAgentsScreen(
    deviceRepository: DeviceRepository,
    icons: ProjectAgentsIcons,
    projectId: String,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    localProjectPanel: Boolean = false,
    reporter: ProjectAgentsProductTrackingReporter = NoopProjectAgentsProductTrackingReporter,
) {
    // This composition-bound scope is handed to the store and is one of the owner's remember keys,
    // so a new scope also means a new store.
    val scope = rememberCoroutineScope()
    // Wrapping the reporter lets the effect collector read the newest instance without restarting
    // the LaunchedEffect, whose keys are only store and onShowFeedback.
    val currentProductTrackingReporter = rememberUpdatedState(reporter)
    // Seed the store with whatever the repository queries already hold for this project.
    val initialState = remember(deviceRepository, projectId) {
        val cachedMyAgents = deviceRepository.getMyProjectAgentsQuery(projectId)?.current()?.data
        val cachedProjectAgents = deviceRepository.getProjectAgentsQuery(projectId)?.current()?.data
        // If neither query has data, the default state is used. If either has data, loading is
        // false and the missing side becomes an empty list. For example, 2 cached own agents and
        // no project query give loading = false, myAgents of size 2 and empty projectAgents.
        if (cachedMyAgents == null && cachedProjectAgents == null) {
            ProjectAgentsUiState()
        } else {
            ProjectAgentsUiState(
                loading = false,
                myAgents = cachedMyAgents ?: emptyList(),
                projectAgents = cachedProjectAgents ?: emptyList(),
            )
        }
    }
    // Keyed like initialState plus the scope. The cached seed is read once per repository and
    // project, not on every recomposition.
    val owner = remember(deviceRepository, projectId, scope) {
        FeatureStoreOwner(
            store = ProjectAgentsStore(
                scope = scope,
                projectId = projectId,
                actor = DefaultProjectAgentsActor(deviceRepository),
                initialState = initialState,
            ),
        )
    }
    DisposableEffect(owner) {
        onDispose { }
    }
    val store: ProjectAgentsStore = owner.store
    // The State holder is kept separately from the delegated value so ProjectAgentItemContent can
    // receive it and read the current state itself.
    val storeStateHolder = store.state.collectAsState()
    val storeState by storeStateHolder
    // Remembered per projectId, so switching projects resets to the My tab. It is kept as a
    // MutableState so the row content can read it.
    val activeTabState = remember(projectId) { mutableStateOf(ProjectAgentTab.My) }
    var activeTab by activeTabState
    // Both lists are remapped on every recomposition from the store's domain agents.
    val myAgents = storeState.myAgents.map(ProjectAgent::toProjectAgentItem)
    val projectAgents = storeState.projectAgents.map(ProjectAgent::toProjectAgentItem)
    // Once either list has items, loading and error no longer replace the content. For example,
    // loading = true with 3 own agents still shows the list.
    val contentReady = myAgents.isNotEmpty() || projectAgents.isNotEmpty()
    // Starts hidden. The LaunchedEffect below sets it once the repository answers.
    var guideVisible by remember { mutableStateOf(false) }
    // Shared with the effect collector and the row content, both of which receive this
    // MutableState and can set or clear the sheet's agent.
    val modeSheetAgentState = remember { mutableStateOf<ProjectAgentItem?>(null) }
    var modeSheetAgent by modeSheetAgentState
    // Passed to the row content, which can set it. A non-null value here shows the removal alert.
    val pendingRemovalState = remember { mutableStateOf<ProjectAgentItem?>(null) }
    var pendingRemoval by pendingRemovalState
    // Holds the option picked in the sheet until the confirmation dialog is answered.
    var pendingModeChange by remember { mutableStateOf<PendingPermissionModeChange?>(null) }

    // Restarts collection when the store or the onShowFeedback instance changes. localProjectPanel
    // and projectId are captured at launch.
    LaunchedEffect(store, onShowFeedback) {
        store.effects.collect(
            ProjectAgentsEffectCollector(
                onShowFeedback = onShowFeedback,
                localProjectPanel = localProjectPanel,
                projectId = projectId,
                productTrackingReporterState = currentProductTrackingReporter,
                modeSheetAgentState = modeSheetAgentState,
            ),
        )
    }
    // In panel mode the guide stays hidden and consumeProjectAgentGuide is never called. Otherwise
    // its result sets guideVisible once per key pair.
    LaunchedEffect(deviceRepository, localProjectPanel) {
        guideVisible = if (localProjectPanel) {
            false
        } else {
            resolveProjectAgentGuideVisibility { deviceRepository.consumeProjectAgentGuide() }
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        ProjectAgentsPanel(
            title = "Agent 管理",
            icons = icons,
            onBack = onBack,
            applyTransitionTokens = localProjectPanel,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Tabs exist only in page mode. The panel mode ignores activeTab and always lists
                // the user's own agents.
                if (!localProjectPanel) {
                    ProjectAgentTabs(activeTab = activeTab, onChange = { activeTab = it })
                }
                when {
                    // Branch order matters: loading beats error, and both apply only while no list
                    // has items. With loading = false, an errorMessage set and empty lists, the
                    // error page shows.
                    storeState.loading && !contentReady -> PageLoadingSkeleton(
                        layout = PageLoadingSkeletonLayout.List,
                        modifier = Modifier.weight(1f),
                        description = "Agent 管理加载中",
                        testTag = "project-agents-loading-skeleton",
                    )

                    // Uses the richer PageErrorState when the store has a loadError and the
                    // generic one otherwise. Both retry by dispatching Load.
                    storeState.errorMessage != null && !contentReady -> {
                        val copy = PageFailureCopy("项目 Agent 加载失败")
                        val errorModifier = Modifier.weight(1f)
                        storeState.loadError?.let { loadError ->
                            PageErrorState(loadError, "project_agents", errorModifier, copy) {
                                store.dispatch(ProjectAgentsIntent.Load)
                            }
                        } ?: PageErrorState("project_agents", errorModifier, copy) {
                            store.dispatch(ProjectAgentsIntent.Load)
                        }
                    }

                    else -> {
                        // Panel mode or the My tab shows myAgents. Only the other tab in page mode
                        // shows projectAgents.
                        val shown = if (localProjectPanel || activeTab == ProjectAgentTab.My) myAgents else projectAgents
                        if (shown.isEmpty()) {
                            // Picks the empty title from the mode first, then from the tab.
                            ProjectAgentEmpty(
                                icons = icons,
                                title = when {
                                    localProjectPanel -> "暂无本地 Agent"
                                    activeTab == ProjectAgentTab.My -> "暂无Agent"
                                    else -> "该项目暂无启用的Agent"
                                },
                                modifier = Modifier.weight(1f),
                            )
                        } else {
                            // Panel mode adds 8dp at the top. Neither mode adds bottom padding,
                            // and page mode places the points tip under the list.
                            LazyColumn(
                                modifier = Modifier.weight(1f),
                                contentPadding = PaddingValues(start = CozeTokens.Spacing.s4, top = if (localProjectPanel) 8.dp else 0.dp, end = CozeTokens.Spacing.s4),
                                verticalArrangement = Arrangement.spacedBy(0.dp),
                            ) {
                                // Rows are keyed by agent id so item state follows the agent
                                // across list changes. LazyColumn requires these ids to be unique
                                // within shown.
                                items(
                                    count = shown.size,
                                    key = { index -> shown[index].id },
                                    itemContent = ProjectAgentItemContent(
                                        items = shown,
                                        icons = icons,
                                        localProjectPanel = localProjectPanel,
                                        projectAgents = projectAgents,
                                        store = store,
                                        activeTab = activeTabState,
                                        storeState = storeStateHolder,
                                        modeSheetAgent = modeSheetAgentState,
                                        pendingRemoval = pendingRemovalState,
                                    ),
                                )
                            }
                        }
                    }
                }
                // Sits below the weighted list area in page mode only.
                if (!localProjectPanel) {
                    ProjectAgentPointsTip(icons = icons)
                }
            }
        }
    }

    // Drawn after the main Box, so the guide panel composes above it. Both its dismiss and its
    // button hide it.
    if (guideVisible) {
        CozeBasicPanel(
            visible = true,
            onDismiss = { guideVisible = false },
            panelColor = BasicPanelColor.White,
            contentPadding = PaddingValues(0.dp),
            cornerRadius = 20.dp,
        ) {
            ProjectAgentGuidePanel(onClick = { guideVisible = false })
        }
    }

    // Confirming dispatches ToggleAgent with a copy of the item whose enabled is false.
    pendingRemoval?.let { item ->
        ProjectLastAgentRemovalAlert(
            onDismiss = { pendingRemoval = null },
            onConfirm = { store.dispatch(ProjectAgentsIntent.ToggleAgent(item.toProjectAgent(false), false)) },
        )
    }

    // saving is true only while the store reports this agent's id as the one whose mode is being
    // set, which disables the option rows. Picking an option does not dispatch; it stores a
    // PendingPermissionModeChange and leaves the sheet open.
    modeSheetAgent?.let { item ->
        PermissionModeSheet(
            icons = icons,
            agent = item,
            saving = storeState.settingModeAgentId == item.id,
            onClose = { modeSheetAgent = null },
            onSelect = { option -> pendingModeChange = PendingPermissionModeChange(item, option) },
        )
    }

    // Confirming clears the pending change before dispatching SetPermissionMode with the agent id
    // and option. Cancel or outside dismiss only clears it, so nothing is sent to the store.
    pendingModeChange?.let { change ->
        CozeAlertDialog(
            onDismissRequest = { pendingModeChange = null },
            confirmButton = {
                TextButton(onClick = {
                    pendingModeChange = null
                    store.dispatch(ProjectAgentsIntent.SetPermissionMode(change.agent.id, change.option))
                }) { Text("确认") }
            },
            dismissButton = {
                TextButton(onClick = { pendingModeChange = null }) { Text("取消") }
            },
            title = { Text("切换权限模式") },
            text = { Text("“${change.option.label}”会放宽本地 Agent 的权限范围，请确认后继续。") },
        )
    }
}

/**
 * Configurable agent row whose sizes, padding and spacing all come from the caller. onClick is
 * wired only to the mode chip, not to the whole row. The switch shows agent.enabled and only
 * reports toggles through onCheckedChange, so its visual state changes only when a new agent value
 * arrives.
 */
@Composable
internal fun ProjectAgentRow(
    icons: ProjectAgentsIcons,
    agent: ProjectAgentItem,
    showOwner: Boolean,
    showModeChip: Boolean,
    showSwitch: Boolean,
    switchEnabled: Boolean,
    rowHeight: Dp,
    avatarSize: Dp,
    horizontalPadding: Dp,
    spacing: Dp,
    modeChanging: Boolean,
    onClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(rowHeight)
            .padding(horizontal = horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // The circle color comes from the agent id. A non-blank avatarUrl loads the image, while
        // blank URLs, the loading phase and load errors all show the fallback avatar, so the
        // circle never stays empty.
        Surface(
            modifier = Modifier.size(avatarSize),
            shape = CircleShape,
            color = cozeAgentAvatarColor(projectAgentAvatarColorIndex(agent.id))
        ) {
            if (agent.avatarUrl.isNotBlank()) {
                CozeAnimatedImage(
                    agent.avatarUrl,
                    null,
                    Modifier.fillMaxSize(),
                    ContentScale.Crop,
                    onMeasured = { _, _ -> },
                    loading = { projectAgentRowLoading(agent) },
                    error = { projectAgentRowError(agent) },
                    cacheScope = null
                )
            } else {
                CozeAgentFallbackAvatar(
                    seed = agent.id,
                    name = agent.name,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = agent.name,
                color = projectAgentsPrimaryText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Shows the owner when showOwner is set. Otherwise it shows typeTitle, and a blank
            // typeTitle falls back by the local flag: blank and local gives the local-agent label.
            Text(
                text = if (showOwner) {
                    "创建者：${agent.ownerName}"
                } else {
                    agent.typeTitle.ifBlank { if (agent.local) "本地 Agent" else "Coze Agent" }
                },
                color = projectAgentsMutedText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The chip is clickable only when no mode change is running and the agent has options.
        // While a change runs, its label switches to the in-progress text instead of
        // permissionModeLabel.
        if (showModeChip) {
            Surface(
                modifier = Modifier.cozeClickable(
                    enabled = !modeChanging && agent.permissionModeOptions.isNotEmpty(),
                    onClick = onClick
                ),
                shape = RoundedCornerShape(999.dp),
                color = projectAgentsSubtleBackground,
                border = BorderStroke(0.5.dp, projectAgentsBorderColor)
            ) {
                Text(
                    text = when {
                        modeChanging -> "切换中"
                        else -> agent.permissionModeLabel
                    },
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = 4.dp),
                    color = projectAgentsSecondaryText,
                    style = CozeTokens.Typography.xs12
                )
            }
        }
        // switchEnabled only gates interaction. The checked value always mirrors agent.enabled.
        if (showSwitch) {
            CozeSwitch(
                checked = agent.enabled,
                onCheckedChange = onCheckedChange,
                enabled = switchEnabled
            )
        }
    }
}

/**
 * Loading placeholder for the avatar image, the same fallback avatar used when the URL is blank.
 */
@Composable
private fun projectAgentRowLoading(agent: ProjectAgentItem) {
    CozeAgentFallbackAvatar(
        seed = agent.id,
        name = agent.name,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Error placeholder for the avatar image, identical to the loading one so a failed load looks like
 * a missing avatar.
 */
@Composable
private fun projectAgentRowError(agent: ProjectAgentItem) {
    CozeAgentFallbackAvatar(
        seed = agent.id,
        name = agent.name,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Returns the holder's current reporter. A read during composition subscribes the caller to later
 * changes.
 */
internal fun projectAgentsScreenLambda0(
    projectAgentsProductTrackingReporter: State<out ProjectAgentsProductTrackingReporter>
): ProjectAgentsProductTrackingReporter {
    return projectAgentsProductTrackingReporter.value
}

/**
 * Returns the current UI state snapshot from the holder.
 */
internal fun projectAgentsScreenLambda5(
    uiState: State<ProjectAgentsUiState>
): ProjectAgentsUiState {
    return uiState.value
}

/**
 * Returns the currently selected tab from the holder.
 */
internal fun projectAgentsScreenLambda7(
    selectedTab: MutableState<ProjectAgentTab>
): ProjectAgentTab {
    return selectedTab.value
}

/**
 * Returns whether the guide flag in the holder is currently set.
 */
private fun projectAgentsScreenLambda12(
    showManageGuide: MutableState<Boolean>
): Boolean {
    return showManageGuide.value
}

/**
 * Returns the agent currently stored in the holder. The holder's type is non-null.
 */
private fun projectAgentsScreenLambda15(
    detailAgent: MutableState<ProjectAgentItem>
): ProjectAgentItem {
    return detailAgent.value
}

/**
 * Returns the agent held by the given state, with the same non-null holder type as the helper
 * above.
 */
internal fun projectAgentsScreenLambda18(
    state: MutableState<ProjectAgentItem>
): ProjectAgentItem {
    return state.value
}

/**
 * Returns the pending permission mode change held by the state.
 */
private fun projectAgentsScreenLambda21(
    pendingModeChange: MutableState<PendingPermissionModeChange>
): PendingPermissionModeChange {
    return pendingModeChange.value
}
