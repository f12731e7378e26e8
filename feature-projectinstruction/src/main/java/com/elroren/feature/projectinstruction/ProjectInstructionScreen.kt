/*
 * Renders the project brief screen. ProjectInstructionRoute builds a ProjectInstructionStore for
 * one repository and project, starts its load, closes it when it leaves composition and hands it
 * to ProjectInstructionScreen. The screen collects the store's state and picks one body in a fixed
 * order: loading, error, empty or unsupported, then content. The help and history actions in the
 * top bar appear only once there is content. The update button passes the instruction's role back
 * to the caller instead of acting on the store, and the remaining composables are small shared
 * pieces: centred status text, illustrations and two button styles.
 */
package com.elroren.feature.projectinstruction

import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectInstructionHistoryItem
import com.elroren.domain.device.ProjectInstructionRole
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.scaffold.CozeScreenScaffold
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Image for the first creation method in the empty-state guide. It is shown only when there is no
 * unsupported reason.
 */
const val MethodOneIllustration =
    "https://cdn.example/space/agent-md-heper1.jpg"
/**
 * Image for the second creation method in the same guide, shown under the second method's text.
 */
const val MethodTwoIllustration =
    "https://cdn.example/space/agent-md-helper2.jpg"
/**
 * Prompt text asking for the brief (agent.md) to be updated from the current conversation,
 * focusing on recent agreements, member roles, open questions and risks.
 */
const val UpdateProjectInstructionPrompt =
    "请帮我基于当前项目对话和已有上下文更新项目简报（agent.md），重点补充最近达成的共识、成员分工、待确认事项和风险。"

/**
 * Owns the store's lifecycle for one project and wires it to the stateless screen below.
 */
@Composable
fun ProjectInstructionRoute(
    repository: DeviceRepository,
    projectId: String,
    markdownRenderer: CozeMarkdownRenderer,
    onBack: () -> Unit,
    onRequestUpdate: (ProjectInstructionRole) -> Unit,
    onOpenLink: (String) -> Unit = {},
    reporter: ProjectInstructionHistoryTechnicalReporter = ProjectInstructionHistoryTechnicalReporter.None,
) {
    val scope = rememberCoroutineScope()
    // rememberUpdatedState lets the store, which is built only once, reach whichever reporter the
    // latest recomposition passed in.
    val currentReporter = rememberUpdatedState(reporter)
    // The wrapper is created once and reads currentReporter on every report. Passing reporter
    // directly would freeze the first reporter inside the store.
    val routeReporter = remember {
        object : ProjectInstructionHistoryTechnicalReporter {
            override fun report(failure: ProjectInstructionHistoryTechnicalFailure) {
                currentReporter.value.report(failure)
            }
        }
    }
    // Keyed on repository and projectId, so a change to either builds a fresh store. The parent
    // scope comes from rememberCoroutineScope and is cancelled when this route leaves composition.
    val store = remember(repository, projectId) {
        ProjectInstructionStore(
            projectId = projectId,
            actor = DefaultProjectInstructionActor(repository),
            parentScope = scope,
            historyTechnicalReporter = routeReporter,
        )
    }

    // When store changes, the previous store is closed before the new effect starts. It is also
    // closed when the route is removed.
    DisposableEffect(store) {
        onDispose { store.close() }
    }
    // Loads once per store instance rather than on every recomposition. A replacement store
    // triggers a new load.
    LaunchedEffect(store) { store.load() }

    ProjectInstructionScreen(
        store = store,
        markdownRenderer = markdownRenderer,
        onBack = onBack,
        onRequestUpdate = onRequestUpdate,
        onOpenLink = onOpenLink,
    )
}

/**
 * Does not load or close the store; the caller owns its lifecycle. That lets tests or other hosts
 * pass in a prepared store.
 */
@Composable
fun ProjectInstructionScreen(
    store: ProjectInstructionStore,
    markdownRenderer: CozeMarkdownRenderer,
    onBack: () -> Unit,
    onRequestUpdate: (ProjectInstructionRole) -> Unit,
    onOpenLink: (String) -> Unit = {},
) {
    val state by store.state.collectAsState()
    // Dialog visibility is plain remembered UI state, separate from the store's state.
    var showHelpDialog by remember { mutableStateOf(false) }
    var showHistoryDialog by remember { mutableStateOf(false) }

    CozeScreenScaffold(
        title = "项目简报",
        onBack = onBack,
        modifier = Modifier.testTag("project-instruction-root"),
        actions = {
            if (state.hasContent) {
                ProjectInstructionActionButton(
                    icon = CozeIcons.circleHelp,
                    label = "使用说明",
                    onClick = { showHelpDialog = true },
                )
                // ensureHistory is called before the dialog opens, so the history request is
                // already under way when the dialog reads state.
                ProjectInstructionActionButton(
                    icon = CozeIcons.history,
                    label = "查看修改记录",
                    onClick = {
                        store.ensureHistory()
                        showHistoryDialog = true
                    },
                )
            }
        },
    ) {
        // Branch order decides priority: loading hides any error, and an error hides the empty and
        // content views.
        when {
            state.loading -> ProjectInstructionLoading()
            // state is a delegated property, so errorMessage cannot be smart-cast after the null
            // check. orEmpty satisfies the type, and ProjectInstructionError replaces a blank
            // message with a default.
            state.errorMessage != null -> ProjectInstructionError(
                message = state.errorMessage.orEmpty(),
                onRetry = store::load,
            )

            // A reason is derived only for an instruction marked unsupported, and a blank reason
            // becomes the default text. A supported or missing instruction yields null and shows
            // the creation guide, as does an unsupported one whose reason is null.
            !state.hasContent -> ProjectInstructionEmpty(
                unsupportedReason = state.instruction
                    ?.takeIf { !it.supported }
                    ?.unsupportedReason
                    ?.ifBlank { "当前项目暂不支持项目简报" },
            )

            else -> ProjectInstructionContent(
                state = state,
                markdownRenderer = markdownRenderer,
                onRequestUpdate = onRequestUpdate,
                onOpenLink = onOpenLink,
            )
        }
    }

    if (showHelpDialog) {
        ProjectInstructionHelpDialog(onDismiss = { showHelpDialog = false })
    }
    // The dialog receives the whole state; paging and retry are forwarded to the store.
    if (showHistoryDialog) {
        ProjectInstructionHistoryDialog(
            state = state,
            onLoadMore = store::loadMoreHistory,
            onRetry = store::retryHistory,
            onDismiss = { showHistoryDialog = false },
        )
    }
}

@Composable
private fun ProjectInstructionActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // A 36dp touch target around a 22dp icon. The label doubles as the content description.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(36.dp),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            tint = CozeTheme.colorScheme.text1,
            modifier = Modifier.size(22.dp),
        )
    }
}

@Composable
private fun ProjectInstructionContent(
    state: ProjectInstructionUiState,
    markdownRenderer: CozeMarkdownRenderer,
    onRequestUpdate: (ProjectInstructionRole) -> Unit,
    onOpenLink: (String) -> Unit,
) {
    // Draws nothing when there is no instruction.
    val instruction = state.instruction ?: return
    // The whole column scrolls, so the banner moves away together with the markdown body.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2)
            .semantics { contentDescription = "项目简报正文" }
            .testTag("project-instruction-content"),
    ) {
        ProjectInstructionBanner(
            item = state.latestHistory,
            fallbackUpdatedAt = instruction.updatedAtMillis,
            onUpdate = { onRequestUpdate(instruction.role) },
        )
        // The text is not selectable and link taps go to onOpenLink. The bottom padding keeps the
        // last line clear of the screen edge.
        markdownRenderer.Content(
            text = instruction.markdown,
            color = CozeTheme.colorScheme.text1,
            isSelectable = false,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = CozeTokens.Spacing.s6),
            onLinkClick = onOpenLink,
        )
    }
}

@Composable
private fun ProjectInstructionBanner(
    item: ProjectInstructionHistoryItem?,
    fallbackUpdatedAt: Long?,
    onUpdate: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = CozeTokens.Spacing.s5),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.bg3,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
        ) {
            // Weight 1f gives the texts only the width left after the button, so they ellipsize
            // and the button stays visible.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "简报会自动更新，你也可以发起更新",
                    style = CozeTokens.Typography.sm14.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.Medium),
                    color = CozeTheme.colorScheme.text1,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Time is chosen from the history item's update time, then its creation time, then
                // the instruction's own update time.
                val time = formatProjectInstructionTime(
                    item?.updatedAtMillis ?: item?.createdAtMillis ?: fallbackUpdatedAt,
                )
                // A null or blank sender falls back to the default assistant label.
                val actor = item?.senderName?.takeIf { it.isNotBlank() } ?: "项目协作助手"
                // For example, sender "A" with a formatted time T gives "A · 更新于 T". If formatting
                // yields a blank string, only "A" is shown.
                val subtitle = buildString {
                    append(actor)
                    if (time.isNotBlank()) {
                        append(" · 更新于 ")
                        append(time)
                    }
                }
                Text(
                    text = subtitle,
                    style = CozeTokens.Typography.xs12,
                    color = CozeTheme.colorScheme.text3,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.width(CozeTokens.Spacing.s3))
            ProjectInstructionPrimaryButton(text = "更新", onClick = onUpdate)
        }
    }
}

@Composable
fun ProjectInstructionLoading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics { contentDescription = "项目简报加载中" }
            .testTag("project-instruction-loading"),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            strokeWidth = 2.dp,
            color = CozeTheme.colorScheme.text1,
        )
    }
}

@Composable
fun ProjectInstructionEmpty(unsupportedReason: String?) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = CozeTokens.Spacing.s5, vertical = CozeTokens.Spacing.s8)
            .semantics {
                // The accessibility text uses a fixed phrase whenever a reason exists and does not
                // read the reason itself.
                contentDescription = unsupportedReason?.let { "暂不支持项目简报" }
                    ?: "暂无项目简报"
            }
            .testTag("project-instruction-empty"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(56.dp),
            shape = CircleShape,
            color = CozeTheme.colorScheme.bg3,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.agentProject,
                    contentDescription = null,
                    tint = CozeTheme.colorScheme.text3,
                    modifier = Modifier.size(24.dp),
                )
            }
        }
        Spacer(Modifier.height(CozeTokens.Spacing.s4))
        Text(
            text = if (unsupportedReason != null) {
                "暂不支持项目简报"
            } else {
                "暂无项目简报，可按以下方法创建"
            },
            style = CozeTokens.Typography.base16Medium,
            color = CozeTheme.colorScheme.text1,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s2))
        // The unsupported reason replaces the first method's description as the body text.
        Text(
            text = unsupportedReason
                ?: "使用方法1：项目内的 Agent 会基于项目推进情况自动触发项目简报的更新，由项目管理员确认。",
            style = CozeTokens.Typography.sm14,
            color = CozeTheme.colorScheme.text3,
            textAlign = TextAlign.Center,
        )

        // The two methods and their illustrations appear only in the plain empty case, not when
        // unsupported.
        if (unsupportedReason == null) {
            ProjectInstructionIllustration(
                url = MethodOneIllustration,
                label = "使用方法一示意图",
            )
            Text(
                text = "使用方法2：任何人也可以直接 @Agent 来基于上下文创建/更新项目简报，由项目管理员确认。",
                style = CozeTokens.Typography.sm14,
                color = CozeTheme.colorScheme.text3,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
            )
            ProjectInstructionIllustration(
                url = MethodTwoIllustration,
                label = "使用方法二示意图",
            )
        }
    }
}

@Composable
fun ProjectInstructionIllustration(
    url: String,
    label: String,
) {
    val painter = rememberCozeImagePainter(url)
    // While the painter is null, nothing is drawn and no space is reserved, so the layout shifts
    // when the image arrives.
    if (painter != null) {
        Image(
            painter = painter,
            contentDescription = label,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.s4)
                .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg)),
        )
    }
}

@Composable
private fun ProjectInstructionError(
    message: String,
    onRetry: () -> Unit,
) {
    // A blank message is replaced by a default failure text. The retry button calls the store's
    // load again.
    ProjectInstructionCenterState(
        title = message.ifBlank { "项目简报加载失败" },
        modifier = Modifier.testTag("project-instruction-error"),
        secondaryText = "重试",
        onSecondary = onRetry,
    )
}

@Composable
fun ProjectInstructionCenterState(
    title: String,
    modifier: Modifier = Modifier,
    secondaryText: String? = null,
    onSecondary: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(CozeTokens.Spacing.s6),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = title,
            style = CozeTokens.Typography.sm14,
            color = CozeTheme.colorScheme.text3,
            textAlign = TextAlign.Center,
        )
        // The spacer and button appear only when secondaryText is given. Otherwise onSecondary is
        // never used.
        if (secondaryText != null) {
            Spacer(Modifier.height(CozeTokens.Spacing.s3))
            ProjectInstructionSecondaryButton(text = secondaryText, onClick = onSecondary)
        }
    }
}

@Composable
fun ProjectInstructionPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Shared rounded shape and horizontal padding. The default variant acts as the primary style.
    CozeButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
    ) {
        CozeButtonText(text)
    }
}

@Composable
fun ProjectInstructionSecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Identical to the primary button except for the Secondary variant.
    CozeButton(
        onClick = onClick,
        variant = ButtonVariant.Secondary,
        modifier = modifier,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
    ) {
        CozeButtonText(text)
    }
}
