/*
 * Shows a fixed-height panel where the user picks one agent to create or continue a page or
 * deployment, plus helpers that turn a picker mode into its title, labels and plugin manifest
 * name, and turn a chosen target into a chat draft. DeploymentPageAgentPicker derives a config
 * from the mode, opens CozeBasicPanel with it and hands state and callbacks to
 * DeploymentPageAgentPickerBody. buildAgentList fills the lazy list from loaded content, and
 * initialPageAgentSelection decides which agent id starts selected. Every size comes from the
 * shared deploymentPageAgentPickerVisual instance, so rows, messages and the panel stay
 * consistent.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.deployment.DeploymentAgent
import com.elroren.domain.deployment.DeploymentAgentPluginStatus
import com.elroren.domain.deployment.DeploymentAgentTarget
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Returned by pluginManifestName for the two page modes; the constant below is returned for the
 * two deployment modes.
 */
private const val CozePagesPluginManifestName = "com-coze-pages"
private const val DeploymentOpsPluginManifestName = "coze-deploy"

/**
 * The values bind by position to DeploymentPageAgentPickerVisualSpec's parameters, so reordering
 * that constructor silently changes sizes here; each composable in this file reads this one
 * instance rather than building its own.
 */
internal val deploymentPageAgentPickerVisual = DeploymentPageAgentPickerVisualSpec(
    640, 16, 16, 12, 8, 66, 12, 12, 12, 40, 15, 20, 4, 20,
)

/**
 * One agent as a radio-style row: the whole row is selectable with the RadioButton role, and
 * selected swaps the row fill, the row border and the radio's fill and check mark together.
 * enabled only gates the selectable modifier; no colour here depends on it.
 */
@Composable
internal fun PageAgentRow(
    agent: DeploymentAgent,
    selected: Boolean,
    enabled: Boolean,
    capabilityName: String,
    onClick: () -> Unit,
) {
    val visual = deploymentPageAgentPickerVisual
    val rowShape = RoundedCornerShape(CozeTokens.Spacing.app(visual.rowRadiusApp))
    val rowBackground = if (selected) CozeTheme.colorScheme.greyFill1 else CozeTheme.colorScheme.bg1
    val rowBorder = if (selected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.border1
    // Modifier order matters: clip comes before background so the fill follows the rounded shape,
    // selectable sits inside the clip so its touch feedback is clipped too, and padding comes
    // after selectable so the whole row, padding included, stays tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(visual.rowHeightApp))
            .clip(rowShape)
            .background(rowBackground)
            .border(1.dp, rowBorder, rowShape)
            .selectable(
                selected = selected,
                enabled = enabled,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .padding(
                horizontal = CozeTokens.Spacing.app(visual.rowPaddingApp),
                vertical = 0.dp,
            )
            .testTag(DeploymentTestTags.pageAgent(agent.id)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(visual.rowContentGapApp)),
    ) {
        // The Surface supplies the circular clip and grey fill; CozeImage gets
        // DeploymentPageAgentPickerAvatar(agent) as its trailing content lambda.
        Surface(
            modifier = Modifier
                .size(CozeTokens.Spacing.app(visual.avatarSizeApp))
                .testTag(DeploymentPageAgentPickerTestTags.avatar(agent.id)),
            shape = CircleShape,
            color = CozeTheme.colorScheme.greyFill2,
        ) {
            CozeImage(
                url = agent.avatarUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                scale = ContentScale.Crop,
                width = 96,
                height = 96,
            ) { DeploymentPageAgentPickerAvatar(agent) }
        }
        // weight(1f) gives the text column all width left after the avatar and radio, so long
        // names and status lines ellipsize instead of pushing the radio off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = agent.name,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.mini13.copy(
                    fontSize = visual.agentNameFontSp.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = visual.agentNameLineHeightSp.sp,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(CozeTokens.Spacing.app(visual.statusTopGapApp)))
            // The status line comes from the agent's plugin status; for example Installed with
            // capabilityName "Pages" renders 已安装「Pages」.
            Text(
                text = agent.pluginStatus.capabilityLabel(capabilityName),
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The radio circle is drawn by hand and has no semantics of its own; the row's selectable
        // modifier carries the selected state for accessibility.
        Box(
            modifier = Modifier
                .size(CozeTokens.Spacing.app(visual.radioSizeApp))
                .clip(CircleShape)
                .background(if (selected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.bg1)
                .border(
                    1.dp,
                    if (selected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.border2,
                    CircleShape,
                )
                .testTag(DeploymentPageAgentPickerTestTags.radio(agent.id)),
            contentAlignment = Alignment.Center,
        ) {
            if (selected) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = CozeTheme.colorScheme.bg1,
                )
            }
        }
    }
}

/**
 * Centered grey message with an optional tappable action below it; the action and its spacer
 * appear only when actionLabel is non-null, and onActionClick defaults to a no-op.
 */
@Composable
internal fun PickerMessage(
    message: String,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    onActionClick: () -> Unit = {},
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.sm14,
        )
        if (actionLabel != null) {
            Spacer(Modifier.height(CozeTokens.Spacing.app(deploymentPageAgentPickerVisual.itemGapApp)))
            Text(
                text = actionLabel,
                modifier = Modifier.cozeClickable(role = Role.Button, onClick = onActionClick),
                color = CozeTheme.colorScheme.brand5,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * The when has no else branch, so adding a status value stops compilation until it gets a label
 * here; Loading and Error ignore capabilityName.
 */
internal fun DeploymentAgentPluginStatus.capabilityLabel(capabilityName: String): String {
    return when (this) {
        DeploymentAgentPluginStatus.Loading -> "正在读取管理能力"
        DeploymentAgentPluginStatus.Installed -> "已安装「$capabilityName」"
        DeploymentAgentPluginStatus.Missing -> "需添加「$capabilityName」"
        DeploymentAgentPluginStatus.Error -> "能力状态读取失败"
    }
}

/**
 * Keeps the previous selection only while it still names a loaded agent, otherwise falls back to
 * the first agent. For example, with agents a and b, previous "b" stays "b", while previous "c"
 * becomes "a". An empty list gives an empty string.
 */
internal fun initialPageAgentSelection(
    agents: List<DeploymentAgent>,
    previousSelection: String,
): String {
    return when {
        agents.any { it.id == previousSelection } -> previousSelection
        else -> agents.firstOrNull()?.id.orEmpty()
    }
}

/**
 * Builds the draft for the create-page flow, with a fixed prompt and the target's agent and
 * session ids copied across unchanged.
 */
internal fun DeploymentAgentTarget.toCreatePageDraft(): DeploymentChatDraft {
    return DeploymentChatDraft(
        kind = DeploymentChatDraftKind.CreatePage,
        prompt = "创建并发布一个网页",
        artifactKind = DeploymentArtifactKind.Page,
        targetAgentId = agentId,
        targetSessionId = sessionId,
    )
}

/**
 * Same shape as toCreatePageDraft, but uses the StartDeployment kind, the Deployment artifact and
 * its own fixed prompt.
 */
internal fun DeploymentAgentTarget.toStartDeploymentDraft(): DeploymentChatDraft {
    return DeploymentChatDraft(
        kind = DeploymentChatDraftKind.StartDeployment,
        prompt = "开始部署一个新应用：",
        artifactKind = DeploymentArtifactKind.Deployment,
        targetAgentId = agentId,
        targetSessionId = sessionId,
    )
}

/**
 * Stateless: the selection, loading and submitting state all arrive in state, and every user
 * action goes back out through one callback each.
 */
@Composable
internal fun DeploymentPageAgentPicker(
    visible: Boolean,
    mode: DeploymentAgentPickerMode,
    state: DeploymentPageAgentPickerState,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onSelect: (String) -> Unit,
    onContinue: () -> Unit,
) {
    val visual = deploymentPageAgentPickerVisual
    // The config is rebuilt on every recomposition; it holds only constant strings and a label
    // lambda.
    val pickerConfig = mode.config()
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        title = pickerConfig.title,
        titleAlignment = BasicPanelTitleAlignment.Start,
        panelHeight = BasicPanelHeight.Fixed(CozeTokens.Spacing.app(visual.panelHeightApp)),
        cornerRadius = CozeTokens.Spacing.app(visual.panelRadiusApp),
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.app(visual.contentPaddingApp),
            top = CozeTokens.Spacing.app(12),
            end = CozeTokens.Spacing.app(visual.contentPaddingApp),
            bottom = CozeTokens.Spacing.app(visual.contentPaddingApp),
        ),
        backgroundColor = CozeTheme.colorScheme.bg1,
        dismissible = { role ->
            !state.submitting && role != BasicPanelDismissRole.Gesture
        },
    ) {
        DeploymentPageAgentPickerBody(
            visual = visual,
            state = state,
            config = pickerConfig,
            onSelect = onSelect,
            onLoadMore = onLoadMore,
            onRetry = onRetry,
            onDismiss = onDismiss,
            onContinue = onContinue,
        )
    }
}

/**
 * One config per mode. The ready flag passed to confirmLabel picks the button text: a ready agent
 * uses it directly, while one that is not ready gets wording about adding the plugin first. Both
 * page and deployment modes share the same labels within the create pair and within the continue
 * pair.
 */
internal fun DeploymentAgentPickerMode.config(): DeploymentAgentPickerConfig = when (this) {
    DeploymentAgentPickerMode.CreateDeployment -> DeploymentAgentPickerConfig(
        title = "选择 Agent 开始部署",
        capabilityName = "部署运维",
        confirmLabel = { ready -> if (ready) "使用此 Agent" else "添加插件并继续" },
    )
    DeploymentAgentPickerMode.CreatePage -> DeploymentAgentPickerConfig(
        title = "选择 Agent 创建 Pages",
        capabilityName = "Pages",
        confirmLabel = { ready -> if (ready) "使用此 Agent" else "添加插件并继续" },
    )
    DeploymentAgentPickerMode.ContinuePage -> DeploymentAgentPickerConfig(
        title = "选择 Agent 继续编辑",
        capabilityName = "Pages",
        confirmLabel = { ready -> if (ready) "继续编辑" else "添加并继续编辑" },
    )
    DeploymentAgentPickerMode.ContinueDeployment -> DeploymentAgentPickerConfig(
        title = "选择 Agent 继续编辑",
        capabilityName = "部署运维",
        confirmLabel = { ready -> if (ready) "继续编辑" else "添加并继续编辑" },
    )
}

/**
 * The two deployment modes share the ops manifest and the two page modes share the Pages manifest;
 * the when has no else, so a new mode must be mapped here before the code compiles.
 */
internal fun DeploymentAgentPickerMode.pluginManifestName(): String = when (this) {
    DeploymentAgentPickerMode.CreateDeployment,
    DeploymentAgentPickerMode.ContinueDeployment,
    -> DeploymentOpsPluginManifestName
    DeploymentAgentPickerMode.CreatePage,
    DeploymentAgentPickerMode.ContinuePage,
    -> CozePagesPluginManifestName
}

/**
 * Fills the picker's lazy list with one row per loaded agent, keyed by agent id; other content adds
 * no rows.
 */
internal fun buildAgentList(
    content: DeploymentPageAgentPickerContent,
    state: DeploymentPageAgentPickerState,
    config: DeploymentAgentPickerConfig,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
    scope: LazyListScope,
) {
    // Content that is not Loaded returns before touching the scope, which leaves space for the
    // body to show a message or spinner instead.
    val agents = (content as? DeploymentPageAgentPickerContent.Loaded)?.agents ?: return
    // One item-content holder is built per call and shared by every row, which gets only its
    // index.
    val itemContent = DeploymentPageAgentPickerItemContent(agents, state, config, onSelect)
    // Lazy list keys must be unique, so two loaded agents with the same id would make the list
    // throw; keying by id lets selection and scroll position follow an agent when the list reloads
    // or grows.
    scope.items(
        count = agents.size,
        key = DeploymentPageAgentPickerKeyLookup({ agent -> agent.id }, agents),
        contentType = DeploymentPageAgentPickerContentTypeLookup(DeploymentPageAgentPickerNoKey, agents),
    ) { index -> with(itemContent) { ItemContent(index) } }
}
