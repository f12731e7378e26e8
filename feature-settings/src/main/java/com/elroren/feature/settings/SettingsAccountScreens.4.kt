package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.PhoneBindingStep
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Alert card in an overlay that ignores dismissal: optional title, content,
// and a full-width footer column.
@Composable
private fun UnregisterAlertContainer(
    title: String? = null,
    content: @Composable ColumnScope.() -> Unit,
    footer: @Composable ColumnScope.() -> Unit,
) {
    // Dismissal is ignored, so only the footer actions can close this alert.
    CozeOverlay(visible = true, onDismiss = {}) {
        Column(
            modifier = Modifier
                .width(266.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(CozeTheme.colorScheme.popover)
                .padding(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null title also drops its spacer, so the content starts at the top padding.
            if (title != null) {
                Text(
                    text = title,
                    style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
                    color = CozeTheme.colorScheme.text1,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(CozeTokens.Spacing.s2))
            }
            content()
            Spacer(Modifier.height(CozeTokens.Spacing.s5))
            // Full width lets fillMaxWidth buttons span the card, with s2 between stacked actions.
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth(),
            ) {
                footer()
            }
        }
    }
}

@Composable
private fun VolcanoCancelledAlert(onContinue: () -> Unit) {
    // With no title and dismissal ignored, Continue is the only way out of this alert.
    UnregisterAlertContainer(
        content = {
            androidx.compose.material.Text(
                text = "This account does not yet support this option. Please switch to another method.",
                style = CozeTokens.Typography.lg16,
                color = CozeTheme.colorScheme.text1,
                textAlign = TextAlign.Center,
            )
        },
        footer = {
            CozeButton(
                onClick = onContinue,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("Continue")
            }
        },
    )
}

private fun noOpStringPair(
    @Suppress("UNUSED_PARAMETER") first: String,
    @Suppress("UNUSED_PARAMETER") second: String,
) = Unit

private fun noOpString(@Suppress("UNUSED_PARAMETER") value: String) = Unit

// On input steps the user confirms once before submitting, unless bypassPrompt is set.
private fun bindPhoneSubmit(
    step: PhoneBindingStep,
    store: BindPhoneStore,
    uiState: State<BindPhoneUiState>,
    confirmation: MutableState<Boolean>,
    submitPrompt: MutableState<Boolean>,
    bypassPrompt: Boolean = false,
) {
    // A blocked or in-flight state returns silently, so repeated taps while loading never dispatch
    // a second Submit.
    if (!canSubmit(uiState.uiStateOf()) || uiState.uiStateOf().loading) return
    // Once confirmation is true, later submits on input steps skip the prompt. Non-input steps
    // submit without ever prompting.
    if (!bypassPrompt && step.isInputStep() && !confirmation.isConfirmShown()) {
        submitPrompt.setSubmitPrompt(true)
        return
    }
    store.dispatch(BindPhoneIntent.Submit)
}

private fun MutableState<Boolean>.dismissSubmitPrompt() = setSubmitPrompt(false)

private fun confirmAndSubmit(
    submitPrompt: MutableState<Boolean>,
    confirmation: MutableState<Boolean>,
    step: PhoneBindingStep,
    store: BindPhoneStore,
    uiState: State<BindPhoneUiState>,
) {
    // Order matters: the prompt is hidden and confirmation recorded before submitting, and
    // bypassPrompt is passed so the prompt cannot reopen in between. The canSubmit and loading
    // guard still applies, so nothing may be dispatched.
    submitPrompt.setSubmitPrompt(false)
    confirmation.setConfirmShown(true)
    bindPhoneSubmit(
        step = step,
        store = store,
        uiState = uiState,
        confirmation = confirmation,
        submitPrompt = submitPrompt,
        bypassPrompt = true,
    )
}

private fun MutableState<Boolean>.dismissCountryPicker() = setCountryPickerOpen(false)

/**
 * Only the country code changes. The rest of the current phone input is kept, and the whole input
 * is dispatched as one change.
 */
private fun onCountryCodeChanged(
    store: BindPhoneStore,
    uiState: State<BindPhoneUiState>,
    countryCode: String,
) = store.dispatch(BindPhoneIntent.PhoneInputChanged(uiState.uiStateOf().phoneInput.withCountryCode(countryCode)))
