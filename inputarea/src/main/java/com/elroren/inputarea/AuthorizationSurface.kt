/*
 * Draws the authorization prompt inside the composer card from the controller's store state, and
 * draws nothing while no request is pending. An animated switch moves between two views: the
 * decision view (header, reason, resource details, one button per allowed decision) and the
 * deny-note view, where the user types a reason for refusing. Every control reads the shared
 * mutation state, so buttons lock and labels show progress while a submission is in flight.
 * Content for each resource kind (filesystem, database, shell) is picked by matching the resource
 * type, both for the details block and for the header icon.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens.Spacing
import com.elroren.ui.theme.CozeTokens.Typography

@Composable
fun AuthorizationSurface(controller: AuthorizationController) {
    // Collecting the store flow as state recomposes the whole surface on every emission, which
    // keeps the view, note and mutation state current.
    val state by controller.store.state.collectAsState()
    // With no pending request the function returns before drawing the card, so no empty card
    // remains on screen.
    val request = state.request ?: return
    // The slide lambdas take integer pixels, so the 8dp shift is converted once here; at density
    // 2.0 this gives 16px.
    val offset = with(LocalDensity.current) { 8.dp.roundToPx() }
    ComposerOperationCard {
        // Moving into DenyNote gives direction 1: new content enters from +offset and old content
        // leaves toward -offset. Any other target reverses this. Each part also fades, using the
        // shared composer transition spec.
        AnimatedContent(
            targetState = state.view,
            label = "authorization-view",
            transitionSpec = {
                val direction = if (targetState == AuthorizationView.DenyNote) 1 else -1
                (slideInHorizontally(composerStateTransition()) { direction * offset } + fadeIn(composerStateTransition())) togetherWith
                    (slideOutHorizontally(composerStateTransition()) { -direction * offset } + fadeOut(composerStateTransition()))
            },
        ) {
            // Only DenyNote gets the note view; every other view value falls back to the decision
            // view.
            if (it == AuthorizationView.DenyNote) {
                AuthorizationDenyNote(controller, state)
            } else {
                AuthorizationDecisionView(controller, state, request)
            }
        }
    }
}

/**
 * While locked, the back button is dimmed to 30% alpha and its click is disabled. The label is
 * used only as the icon's content description, while the visible heading text is fixed.
 */
@Composable
fun ComposerNoteHeader(
    label: String,
    locked: Boolean,
    onBack: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.app(8)),
    ) {
        // The clip comes before background and clickable, so both the fill and the touch ripple
        // stay inside the 26dp circle.
        Box(
            modifier = Modifier
                .size(Spacing.app(26))
                .alpha(if (locked) 0.3f else 1f)
                .clip(CircleShape)
                .background(CozeTheme.colorScheme.alphaBlack90)
                .clickable(enabled = !locked, onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                CozeIcons.chevronLeft,
                label,
                Modifier.size(Spacing.app(20)),
                CozeTheme.colorScheme.text1,
            )
        }
        Text("请输入拒绝理由", color = CozeTheme.colorScheme.text1, style = Typography.lg18Medium)
    }
}

/**
 * Shows a fixed-height 188dp card: a 36dp title row with a copy button, and below it a scrolling
 * monospace body.
 */
@Composable
private fun ShellPreview(shell: AuthorizationResource.Shell) {
    val clipboard = LocalClipboardManager.current
    val shape = RoundedCornerShape(Spacing.app(8))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(Spacing.app(188))
            .background(CozeTheme.colorScheme.alphaBlack95, shape)
            .border(1.dp, CozeTheme.colorScheme.border2, shape)
            .clip(shape),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Spacing.app(36))
                .padding(horizontal = Spacing.app(12)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                buildString {
                    // A missing shell name falls back to "Bash", and the working directory is
                    // added only when present. For example, shell null and cwd "/tmp" give "Bash ·
                    // /tmp".
                    append(shell.shell ?: "Bash")
                    shell.cwd?.let { append(" · ").append(it) }
                },
                color = CozeTheme.colorScheme.text1,
                style = Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Icon(
                CozeIcons.copy,
                "复制 Shell 指令",
                Modifier
                    .size(Spacing.app(20))
                    .clickable {
                        // A failed clipboard write is caught instead of escaping the click
                        // handler. The error toast shows the exception message, or a generic text
                        // when the message is null.
                        runCatching { clipboard.setText(AnnotatedString(shell.command)) }
                            .onSuccess { InputAreaToast.success("复制成功") }
                            .onFailure { InputAreaToast.error(it.message ?: "复制失败") }
                    }
                    .padding(Spacing.app(2)),
                CozeTheme.colorScheme.text2,
            )
        }
        // The command comes first, then a blank line and the output preview only when one exists.
        // weight(1f) gives the body all height left below the header, and scrolling is applied
        // before padding so the padding scrolls with the text.
        Text(
            buildString {
                append(shell.command)
                shell.outputPreview?.let {
                    append("\n\n")
                    append(it)
                }
            },
            color = CozeTheme.colorScheme.text1,
            style = Typography.mini13.copy(fontWeight = FontWeight.Medium, fontFamily = FontFamily.Monospace),
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = Spacing.app(12),
                    top = Spacing.app(8),
                    end = Spacing.app(12),
                    bottom = Spacing.app(12),
                ),
        )
    }
}

@Composable
internal fun AuthorizationDecisionView(
    controller: AuthorizationController,
    state: AuthorizationPluginState,
    request: AuthorizationRequest,
) {
    // One lock flag, derived from the mutation state, disables every decision button together.
    val locked = isAuthorizationMutationLocked(state.mutation)
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.app(16))) {
        ComposerOperationHeader(
            title = request.payload.title,
            icon = authorizationIcon(request.payload.resource),
        )
        AuthorizationDetailsBody(request.payload.reason, request.payload.resource)
        MutationError(state.mutation)
        ComposerOperationActions {
            // The order of allowedDecisions sets the layout: index 0 becomes the primary button,
            // and only it shows the in-progress indicator during Submitting. The rest are
            // outlined. An empty list renders no buttons. Every button forwards its own decision
            // to selectDecision.
            request.payload.allowedDecisions.forEachIndexed { index, decision ->
                val label = authorizationDecisionLabel(decision, state.mutation)
                if (index == 0) {
                    ComposerPrimaryButton(
                        label,
                        !locked,
                        state.mutation == PluginMutationState.Submitting,
                    ) { controller.selectDecision(decision) }
                } else ComposerOutlineButton(label, !locked) { controller.selectDecision(decision) }
            }
        }
    }
}

@Composable
internal fun AuthorizationDenyNote(
    controller: AuthorizationController,
    state: AuthorizationPluginState,
) {
    // Uses the same lock rule as the decision view, so back, input and both actions all freeze
    // together during a submission.
    val locked = isAuthorizationMutationLocked(state.mutation)
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.app(16))) {
        ComposerNoteHeader("返回授权选择", locked, controller::closeDenyNote)
        ComposerNoteInput(state.note, locked, controller::setNote)
        MutationError(state.mutation)
        ComposerOperationActions {
            // Submit needs a note with at least one non-whitespace character and no lock. A note
            // of "  " keeps it disabled, while "不需要" enables it.
            ComposerPrimaryButton(
                mutationSubmitLabel(state.mutation),
                state.note.isNotBlank() && !locked,
                state.mutation == PluginMutationState.Submitting,
                controller::submitDenyNote,
            )
            // This outlined action stays available with an empty note, so the user can deny
            // without giving a reason.
            ComposerOutlineButton("不填写理由", !locked, controller::denyWithoutNote)
        }
    }
}

@Composable
private fun ColumnScope.AuthorizationDetailsBody(reason: String?, resource: AuthorizationResource) {
    // A blank or whitespace-only reason is treated as absent, so no empty reason row is drawn.
    val displayReason = reason?.takeIf { it.isNotBlank() }
    // Shell requests scroll the reason in its own box capped at 120dp, which keeps the
    // fixed-height shell preview visible below it. weight with fill=false lets the column shrink
    // inside the parent but never stretch to fill it.
    if (resource is AuthorizationResource.Shell) {
        Column(
            modifier = Modifier.weight(1f, fill = false),
            verticalArrangement = Arrangement.spacedBy(Spacing.app(16)),
        ) {
            displayReason?.let {
                ComposerOperationScrollBody(
                    modifier = Modifier.heightIn(max = Spacing.app(120)),
                    alwaysShowFades = true,
                    topFadeHeight = Spacing.app(16),
                    bottomFadeHeight = Spacing.app(22),
                ) { AuthorizationReason(it, false) }
            }
            AuthorizationResourceDetails(resource)
        }
    } else {
        // Other resources put the reason and the details in one scroll body capped at 306dp, so
        // long content scrolls as a single unit.
        ComposerOperationScrollBody(
            modifier = Modifier
                .weight(1f, fill = false)
                .heightIn(max = Spacing.app(306)),
            alwaysShowFades = true,
            topFadeHeight = Spacing.app(16),
            bottomFadeHeight = Spacing.app(22),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.app(16))) {
                displayReason?.let {
                    // The reason uses the darker text colour only for database requests. In the
                    // shell branch it is always muted.
                    AuthorizationReason(
                        it,
                        resource is AuthorizationResource.Database,
                    )
                }
                AuthorizationResourceDetails(resource)
            }
        }
    }
}

@Composable
private fun AuthorizationResourceDetails(resource: AuthorizationResource) {
    // Each resource kind maps to its own layout. Optional fields are either skipped or shown with
    // a placeholder, as marked below.
    when (resource) {
        is AuthorizationResource.Filesystem -> Column(
            verticalArrangement = Arrangement.spacedBy(
                Spacing.app(
                    12,
                ),
            ),
        ) {
            // The folder path is set in monospace so path characters stay easy to tell apart.
            ComposerOperationDetailRow("文件夹", resource.path, valueFontFamily = FontFamily.Monospace)
            ComposerOperationDetailRow(
                "权限",
                when (resource.operation) {
                    FilesystemOperation.Read -> "读取"
                    FilesystemOperation.Write -> "写入"
                    FilesystemOperation.ReadWrite -> "读取和写入"
                },
            )
            // The device row is shown only when a device name exists. The other rows are always
            // shown.
            resource.deviceName?.let { ComposerOperationDetailRow("设备", it) }
        }

        is AuthorizationResource.Database -> Column(
            verticalArrangement = Arrangement.spacedBy(
                Spacing.app(
                    12,
                ),
            ),
        ) {
            ComposerOperationDetailRow("资源", resource.resource)
            ComposerOperationDetailRow("作用范围", resource.scope)
            // A null cost is shown as "--" rather than leaving the row out, so the database row
            // layout stays the same.
            ComposerOperationDetailRow("预计费用", resource.cost ?: "--")
            ComposerOperationDetailRow("权限", resource.permission)
        }

        is AuthorizationResource.Shell -> ShellPreview(resource)
    }
}

@Composable
fun ComposerNoteInput(value: String, locked: Boolean, onValueChange: (String) -> Unit) {
    // The requester is remembered, so the LaunchedEffect key never changes. Focus is therefore
    // requested only once, when the input first enters composition, and not on every
    // recomposition.
    val focus = remember { FocusRequester() }
    LaunchedEffect(focus) { focus.requestFocus() }
    // The input has a 120-character limit, an empty suffix slot and a transparent background, so
    // it blends into the card.
    CozeInput(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("composer-interaction-note-input"),
        placeholder = "描述其他需求",
        suffix = {},
        enabled = !locked,
        maxLength = 120,
        containerHeight = Spacing.app(44),
        contentPadding = PaddingValues(start = 0.dp, end = Spacing.app(6)),
        contentTextStyle = Typography.base16,
        focusRequester = focus,
        shape = RoundedCornerShape(Spacing.app(12)),
        backgroundColor = Color.Transparent,
        placeholderColor = CozeTheme.colorScheme.text3,
    )
}

@Composable
private fun AuthorizationReason(text: String, emphasized: Boolean) {
    Text(
        text,
        color = if (emphasized) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
        style = Typography.base16,
    )
}

/**
 * Filesystem uses the local folder-key vector defined below. The other two kinds use shared icons.
 */
private fun authorizationIcon(resource: AuthorizationResource): ImageVector = when (resource) {
    is AuthorizationResource.Filesystem -> AuthorizationFolderKeyIcon
    is AuthorizationResource.Shell -> CozeIcons.squareTerminal
    is AuthorizationResource.Database -> CozeIcons.database
}

/**
 * Mutation state is checked before the decision, so Submitting or Succeeded overrides every label.
 * With any other mutation state, Allow(Session) yields "本会话允许" and Deny yields "拒绝".
 */
private fun authorizationDecisionLabel(
    decision: AuthorizationDecision,
    mutation: PluginMutationState,
): String = when {
    mutation == PluginMutationState.Submitting -> "处理中…"
    mutation == PluginMutationState.Succeeded -> "已提交，等待确认…"
    decision == AuthorizationDecision.Deny -> "拒绝"
    // Each allow scope maps to its own label, from a single use up to every operation of this
    // type.
    decision is AuthorizationDecision.Allow -> when (decision.scope) {
        AuthorizationScope.Once -> "允许"
        AuthorizationScope.Session -> "本会话允许"
        AuthorizationScope.Agent -> "始终允许此类型操作"
    }

    else -> throw NoWhenBranchMatchedException()
}

/**
 * Used for the deny-note submit button. It shows progress text while submitting or after success,
 * and "提交" in every other state.
 */
internal fun mutationSubmitLabel(mutation: PluginMutationState): String = when (mutation) {
    PluginMutationState.Submitting -> "提交中…"
    PluginMutationState.Succeeded -> "已提交，等待确认…"
    else -> "提交"
}

/**
 * Built once when the file loads, as a 24×24 viewport drawn with 2-unit round strokes in black.
 */
private val AuthorizationFolderKeyIcon = ImageVector.Builder(
    name = "FolderKey",
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).addPath(
    PathBuilder().apply {
        // The folder outline starts at (13,20) and ends at (22,9.36), which leaves the lower right
        // corner open for the key.
        moveTo(13f, 20f)
        horizontalLineTo(4f)
        arcToRelative(2f, 2f, 0f, false, true, -2f, -2f)
        verticalLineTo(5f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, -2f)
        horizontalLineToRelative(3.9f)
        arcToRelative(2f, 2f, 0f, false, true, 1.69f, 0.9f)
        lineToRelative(0.81f, 1.2f)
        arcToRelative(2f, 2f, 0f, false, false, 1.67f, 0.9f)
        horizontalLineTo(20f)
        arcToRelative(2f, 2f, 0f, false, true, 2f, 2f)
        verticalLineToRelative(1.36f)
        // The key is a vertical shaft from (19,12) to (19,18) with a tooth at y=14. The two half
        // arcs then draw a radius-2 ring centred at (19,20), whose top meets the shaft end.
        moveTo(19f, 12f)
        verticalLineToRelative(6f)
        moveTo(19f, 14f)
        horizontalLineToRelative(2f)
        moveTo(17f, 20f)
        arcToRelative(2f, 2f, 0f, true, false, 4f, 0f)
        arcToRelative(2f, 2f, 0f, true, false, -4f, 0f)
    }.nodes,
    stroke = SolidColor(Color.Black),
    strokeLineWidth = 2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
).build()
