/*
 * Renders an action-confirmation card in the input area from the state held in an
 * ActionConfirmationController's store. The public surface observes that state and shows one of
 * two views, a decision view or a reject-note view. Both views read the same mutation state to
 * lock their controls and label their primary button. User actions go straight to controller
 * methods, and the resulting state changes come back through the store to redraw the card.
 */
@file:JvmName("InputArea_com_elroren_inputarea_plugins_action_confirmation_surface")

package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// Icon shown for video generation requests.
private val ActionConfirmationFilePlayIcon: ImageVector =
    ImageVector.Builder("FilePlay", 24.dp, 24.dp, 24f, 24f).addPath(
        PathBuilder().apply {
            // Outline of a page with rounded corners, drawn from (14.5, 2) round to (20, 7.5) and
            // closed back to the start.
            moveTo(14.5f, 2f)
            horizontalLineTo(6f)
            arcToRelative(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = false, -2f, 2f)
            verticalLineTo(20f)
            arcToRelative(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = false, 2f, 2f)
            horizontalLineTo(18f)
            arcToRelative(2f, 2f, 0f, isMoreThanHalf = false, isPositiveArc = false, 2f, -2f)
            verticalLineTo(7.5f)
            close()
            // Folded corner: a line from (14, 2) down to (14, 8), then across to (20, 8).
            moveTo(14f, 2f)
            verticalLineTo(8f)
            horizontalLineTo(20f)
            // Play triangle with points (10, 11), (15, 14) and (10, 17).
            moveTo(10f, 11f)
            lineToRelative(5f, 3f)
            lineToRelative(-5f, 3f)
            close()
        }.nodes,
        fillAlpha = 1f,
        stroke = SolidColor(Color.Black),
        strokeAlpha = 1f,
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
        strokeLineMiter = 4f,
        pathFillType = DefaultFillType,
    ).build()

@Composable
fun ActionConfirmationSurface(controller: ActionConfirmationController) {
    // Recomposes on every new state the store emits.
    val state by controller.store.state.collectAsState()
    // With no pending request the surface returns before drawing, so no card appears.
    val request = state.request ?: return

    ComposerOperationCard {
        when (state.view) {
            ActionConfirmationView.Decision -> ActionConfirmationDecisionView(controller = controller, state = state, request = request)
            ActionConfirmationView.RejectNote -> ActionConfirmationRejectNote(controller = controller, state = state)
        }
    }
}

@Composable
private fun ActionConfirmationDecisionView(
    controller: ActionConfirmationController,
    state: ActionConfirmationPluginState,
    request: ActionConfirmationRequest,
) {
    // Shared by both buttons below, so confirm and reject are always enabled or disabled together.
    val locked = isActionConfirmationMutationLocked(state.mutation)

    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
        horizontalAlignment = Alignment.Start,
    ) {
        // This is an exhaustive when used as a value, so any new subject needs an icon here before
        // the code compiles.
        val icon = when (request.payload.subject) {
            ActionConfirmationSubject.VideoGeneration -> ActionConfirmationFilePlayIcon
            ActionConfirmationSubject.EmailSend -> CozeIcons.mail
            ActionConfirmationSubject.Generic -> CozeIcons.circleHelp
        }
        ComposerOperationHeader(
            title = request.payload.title,
            subtitle = request.payload.description,
            maxSubtitleHeight = CozeTokens.Spacing.app(120),
            icon = icon,
        )

        // The weight has fill = false, so the body takes only the height it needs and shrinks to
        // scroll when fields overflow, leaving the header and actions visible.
        ComposerOperationScrollBody(modifier = Modifier.weight(1f, fill = false)) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
                horizontalAlignment = Alignment.Start,
            ) {
                // One row per field, each at least 24 spacing units tall; an empty field list
                // leaves the body empty.
                request.payload.fields.forEach { field ->
                    ComposerOperationDetailRow(
                        label = field.label,
                        value = field.value,
                        modifier = Modifier.heightIn(min = CozeTokens.Spacing.app(24)),
                    )
                }
            }
        }

        MutationError(mutation = state.mutation)

        ComposerOperationActions {
            // The spinner shows only while Submitting. In the Succeeded state the button keeps its
            // waiting label but no longer spins.
            ComposerPrimaryButton(
                label = actionConfirmationLabel(request.payload.confirmLabel, state.mutation),
                enabled = !locked,
                loading = state.mutation == PluginMutationState.Submitting,
                onClick = controller::confirm,
            )
            ComposerOutlineButton(
                label = request.payload.rejectLabel,
                enabled = !locked,
                onClick = controller::reject,
            )
        }
    }
}

/**
 * Collects a reason for the rejection. The back header and both buttons are all disabled while the
 * mutation is locked.
 */
@Composable
private fun ActionConfirmationRejectNote(
    controller: ActionConfirmationController,
    state: ActionConfirmationPluginState,
) {
    val locked = isActionConfirmationMutationLocked(state.mutation)

    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
        horizontalAlignment = Alignment.Start,
    ) {
        ComposerNoteHeader(
            label = "返回确认选择",
            locked = locked,
            onBack = controller::closeRejectNote,
        )

        // A controlled input: each edit goes through setNote, and the text returns as state.note
        // from the store.
        ComposerNoteInput(
            value = state.note,
            locked = locked,
            onValueChange = controller::setNote,
        )

        MutationError(mutation = state.mutation)

        ComposerOperationActions {
            // A note of only whitespace counts as blank, so the submit button stays disabled until
            // real text is entered.
            ComposerPrimaryButton(
                label = actionConfirmationLabel("提交", state.mutation),
                enabled = state.note.isNotBlank() && !locked,
                loading = state.mutation == PluginMutationState.Submitting,
                onClick = controller::submitRejectNote,
            )
            // Needs no note; only the mutation lock disables it.
            ComposerOutlineButton(
                label = "不填写理由",
                enabled = !locked,
                onClick = controller::rejectWithoutNote,
            )
        }
    }
}

/**
 * Returns a fixed label for Submitting and for Succeeded, and the caller's fallback for every
 * other state. For example, a confirm label passed in during Submitting shows the in-progress text
 * instead.
 */
private fun actionConfirmationLabel(fallback: String, mutation: PluginMutationState): String =
    when (mutation) {
        PluginMutationState.Submitting -> "处理中…"
        PluginMutationState.Succeeded -> "已提交，等待确认…"
        else -> fallback
    }
