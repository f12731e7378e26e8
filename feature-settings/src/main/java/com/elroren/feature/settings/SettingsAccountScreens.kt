/*
 * Builds the Compose screens for binding a phone number and for unregistering the account, plus
 * the dialogs, alerts and agreement-text helpers they use. Each screen remembers a store wrapped
 * in FeatureStoreOwner, disposes it when the owner leaves composition, renders from the collected
 * state flow and sends user actions back as intents. One-shot results come through the store's
 * effects flow, which a LaunchedEffect collects into callbacks or local dialog flags. The phone
 * screen moves between an input step and a code step. The unregister screen opens its alerts only
 * in response to store effects.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.sp
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.formatPhoneAddress
import com.elroren.ui.components.materialcompat.CozeButton
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import com.elroren.domain.settings.CancelAccountWebViewConfig
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CozeCheckbox
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import com.elroren.domain.auth.PhoneBindingStep
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.theme.CozeTheme
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.TextButton
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.window.DialogProperties
import com.elroren.ui.components.foundation.CozeDialog

/**
 * Draws `length` code cells from `value` and lays a nearly transparent text field over them to
 * take the keystrokes. The field keeps digits only and truncates to `length`, so typing "12a3"
 * gives "123" and pasting "1234567" gives "123456". The highlighted cell is the one whose index
 * equals value.length, so with "12" the third cell is highlighted. With a full code no index
 * matches, and no cell is highlighted.
 */
@Composable
private fun BindPhoneOtpInputRow(
    value: String,
    onValueChange: (String) -> Unit,
    length: Int = 6,
) {
    // One requester is remembered across recompositions, so the startup effect and the tap handler
    // focus the same hidden field.
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so the keyboard opens once when the row enters composition, not on every
    // digit.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable {
                // A tap anywhere on the row refocuses the hidden field, for example after the user
                // has dismissed the keyboard.
                focusRequester.requestFocus()
            },
    ) {
        Row(
            modifier = Modifier
                .requiredWidth(312.dp)
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            // The loop runs over `length`, not over the value, so cells past the typed digits get
            // a null char and render empty.
            repeat(length) { index ->
                val char = value.getOrNull(index)
                val isFocused = index == value.length
                val borderColor = if (isFocused) {
                    SettingsPrimaryText
                } else {
                    SettingsBorderColor
                }
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .border(
                            width = 1.dp,
                            color = borderColor,
                            shape = RoundedCornerShape(12.dp),
                        )
                        .background(
                            color = SettingsCardBackground,
                            shape = RoundedCornerShape(12.dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    if (char != null) {
                        Text(
                            text = char.toString(),
                            color = SettingsPrimaryText,
                            style = CozeTokens.Typography.xl20.copy(
                                fontWeight = CozeTokens.Weight.semibold,
                            ),
                        )
                    }
                }
            }
        }
        // Nearly invisible text field over the boxes that receives the keyboard input.
        BasicTextField(
            value = value,
            onValueChange = remember(onValueChange, length) {
                { input: String ->
                    onValueChange(input.filter { it.isDigit() }.take(length))
                }
            },
            modifier = Modifier
                .matchParentSize()
                .focusRequester(focusRequester)
                .alpha(0.01f),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
    }
}

/**
 * Annotation tag for the agreement links; bindPhoneAgreementText pushes its annotations with the
 * same string written as a literal.
 */
private val BindPhoneAgreementAnnotationTag = "bind_phone_agreement"

/**
 * Phone binding screen. Local flags for the agreement checkbox, the confirm dialog and the country
 * picker live in `remember`, so they survive recomposition but not a configuration change. Store
 * state decides which step is shown. Leaving the input step requires the agreement, ticked or
 * confirmed in the dialog. On the code step the code is submitted automatically once six digits
 * are entered.
 */
@Composable
fun BindPhoneScreen(
    repository: AuthRepository,
    onBack: () -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onOpenAgreement: (String, String) -> Unit = { _, _ -> },
    onDiagnosticLog: (String) -> Unit = { _ -> },
) {
    val scope = rememberCoroutineScope()
    var agreed by remember { mutableStateOf(false) }
    var showAgreementConfirm by remember { mutableStateOf(false) }
    var countryPickerOpen by remember { mutableStateOf(false) }
    // The store is keyed on scope and repository. A new repository builds a new owner, and the
    // DisposableEffect below then disposes the previous one because its key changed.
    val owner = remember(scope, repository) {
        FeatureStoreOwner(
            BindPhoneStore(
                scope = scope,
                authRepository = repository,
            )
        )
    }
    DisposableEffect(owner) {
        onDispose {
            owner.dispose()
        }
    }
    val store = owner.store
    val uiState by store.state.collectAsState()
    val step = uiState.flow.step
    val density = LocalDensity.current
    // rememberUpdatedState lets the diagnostic effect call the latest callback without restarting
    // when the caller passes a new lambda.
    val currentOnDiagnosticLog by rememberUpdatedState(onDiagnosticLog)

    // Asks for agreement first on the input step, otherwise hands the current step to the store.
    fun submit(agreementConfirmed: Boolean = false) {
        // The loading guard keeps an automatic submit and a button tap from dispatching twice
        // while a request is in flight.
        if (uiState.loading) return
        // Only the input step needs the agreement. On the code step this check is skipped and
        // Submit is dispatched directly.
        if (step.isInputStep() && !agreed && !agreementConfirmed) {
            showAgreementConfirm = true
            return
        }
        // Submit carries no data. The store works from its own state to decide what the current
        // step submits.
        store.dispatch(BindPhoneIntent.Submit)
    }

    // Logs once per step and again whenever display density or font scale changes. titleFontSp=24
    // is written by hand to match the title's 24.sp override below.
    LaunchedEffect(step, density.density, density.fontScale) {
        currentOnDiagnosticLog(
            "BindPhoneFontDiagnostic step=${step.name} title=${step.title()} density=${density.density}" +
                " fontScale=${density.fontScale} titleFontSp=24 inputFontSp=${CozeTokens.Typography.sm14.fontSize.value}" +
                " buttonFontSp=${CozeTokens.Typography.base16Medium.fontSize.value}"
        )
    }
    // The scaffold title is left empty because the step title is drawn in the body instead.
    SettingsScaffold(
        title = "",
        onBack = onBack,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = if (step.isInputStep()) 32.dp else 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = step.title(),
                    color = SettingsPrimaryText,
                    modifier = Modifier.offset(y = (-2).dp),
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.xl24.copy(
                        fontSize = 24.sp,
                        fontWeight = CozeTokens.Weight.semibold,
                    ),
                )
            }
            if (step.isCodeStep()) {
                // Shows the number the code went to, formatted by formatPhoneAddress from the
                // flow's verification number.
                Text(
                    text = "验证码已发送至 ${formatPhoneAddress(uiState.flow.verificationPhoneNumber)}",
                    color = SettingsTertiaryText,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.sm14,
                )
                Spacer(modifier = Modifier.height(64.dp))
                // The dispatch filters and truncates to six digits again, so the store never
                // receives more than six digits, whatever `length` the row uses.
                BindPhoneOtpInputRow(
                    value = uiState.code,
                    onValueChange = { value ->
                        store.dispatch(BindPhoneIntent.CodeChanged(value.filter { it.isDigit() }.take(6)))
                    },
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The label carries a seconds suffix while the countdown runs. For example,
                // resendAfterSeconds = 42 appends "(42s)", and at 0 the bare label is shown.
                val resendText = if (uiState.resendAfterSeconds > 0) {
                    "重新获取 (${uiState.resendAfterSeconds}s)"
                } else {
                    "重新获取"
                }
                Text(
                    text = resendText,
                    color = if (uiState.resendAfterSeconds > 0) SettingsTertiaryText else SettingsPrimaryText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .cozeClickable(enabled = !uiState.loading && uiState.resendAfterSeconds == 0) {
                            store.dispatch(BindPhoneIntent.ResendCode)
                        },
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                )
            }
            if (step.isInputStep()) {
                // Each edit is sent to the store as PhoneInputChanged. The country prefix button
                // only opens the picker flag here.
                BindPhoneInputField(
                    value = uiState.phoneInput,
                    onValueChange = { input -> store.dispatch(BindPhoneIntent.PhoneInputChanged(input)) },
                    onOpenCountryPicker = { countryPickerOpen = true },
                    placeholder = "请输入手机号",
                )
                CozeButton(
                    onClick = { submit() },
                    enabled = uiState.canSubmit() && !uiState.loading,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .height(56.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = SettingsPrimaryText,
                        contentColor = SettingsCardBackground,
                        disabledBackgroundColor = SettingsPrimaryText.copy(alpha = 0.46f),
                        disabledContentColor = SettingsCardBackground.copy(alpha = 0.94f),
                    ),
                ) {
                    Text("下一步")
                }
                BindPhoneAgreementRow(
                    agreed = agreed,
                    onAgreedChange = { value -> agreed = value },
                    onOpenAgreement = onOpenAgreement,
                )
            }
        }
    }
    // Drawn outside the scaffold so it overlays the whole screen. onConfirm sets `agreed` before
    // calling submit(), so the agreement check in submit already sees true and dispatches.
    BindPhoneAgreementConfirmDialog(
        showAgreementConfirm = showAgreementConfirm,
        onOpenAgreement = onOpenAgreement,
        onCancelConfirm = {
            showAgreementConfirm = false
        },
        onConfirm = {
            agreed = true
            showAgreementConfirm = false
            submit()
        },
    )
    // On selection, the current phone input is rewritten with the chosen code through
    // withCountryCode and sent as a normal input change. uiState is read when the callback runs,
    // so edits typed before the pick are kept.
    SettingsPhoneCountryPicker(
        visible = countryPickerOpen,
        onDismiss = { countryPickerOpen = false },
        onCountrySelect = { code -> store.dispatch(BindPhoneIntent.PhoneInputChanged(uiState.phoneInput.withCountryCode(code))) },
    )
    // Restarts whenever the store or one of the callbacks changes identity. Completed shows the
    // success text and then navigates back, while errors and info go to their own callbacks.
    LaunchedEffect(store, onShowText, onShowError, onBack) {
        store.effects.collect { effect ->
            when (effect) {
                is BindPhoneEffect.Completed -> {
                    onShowText("绑定成功")
                    onBack()
                }
                is BindPhoneEffect.ShowError -> onShowError(effect.message)
                is BindPhoneEffect.ShowInfo -> onShowText(effect.message)
            }
        }
    }
    // Keyed on step and code, so each code change is checked again. Typing the sixth digit submits
    // once, and deleting a digit then retyping it submits again. submit() drops the call while
    // loading.
    LaunchedEffect(step, uiState.code) {
        if (step.isCodeStep() && uiState.code.length == 6) {
            submit()
        }
    }
}

/**
 * Agreement line under the next button: checkbox, muted prefix, then a link to the user agreement.
 */
@Composable
private fun BindPhoneAgreementRow(
    agreed: Boolean,
    onAgreedChange: (Boolean) -> Unit,
    onOpenAgreement: ((String, String) -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        SquareAgreementCheckbox(
            checked = agreed,
            onCheckedChange = onAgreedChange,
            modifier = Modifier.padding(top = 1.dp),
        )
        Spacer(modifier = Modifier.width(4.dp))
        // weight(1f) gives the prefix all the width left over, which pushes the link to the row's
        // end edge.
        Text(
            text = "我已经阅读并同意",
            modifier = Modifier
                .weight(1f)
                .padding(top = 0.dp),
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.xs12.copy(
                fontSize = 12.sp,
                lineHeight = 18.sp,
                textDirection = TextDirection.Content,
            ),
        )
        AgreementLinkText(
            label = "《用户协议》",
            url = "https://terms.example/user-agreement",
            onOpenAgreement = onOpenAgreement,
        )
    }
}

/**
 * Confirm dialog for an unticked agreement. Cancel and outside dismiss both only clear the flag.
 * The link click does nothing when onOpenAgreement is null.
 */
@Composable
private fun BindPhoneAgreementConfirmDialog(
    showAgreementConfirm: Boolean,
    onOpenAgreement: ((String, String) -> Unit)?,
    onCancelConfirm: () -> Unit,
    onConfirm: () -> Unit,
) {
    ConfirmDialog(
        show = showAgreementConfirm,
        title = "还未同意协议",
        text = "使用前请同意《用户协议》",
        linkTitle = "《用户协议》",
        content = null,
        confirmText = "同意协议",
        cancelText = "我再想想",
        onConfirm = onConfirm,
        onCancel = onCancelConfirm,
        onDismiss = onCancelConfirm,
        onLinkClick = { onOpenAgreement?.invoke("用户协议", "https://terms.example/user-agreement") },
    )
}

/**
 * Account unregister screen. A scrolling card of notices comes from the store's state. An
 * agreement toggle gates the submit button. Store effects open the web page, the asset alert, the
 * Volcano alerts or a message. volcanoChecking marks a recheck in flight until an effect arrives.
 */
@Composable
fun UnregisterScreen(
    onBack: () -> Unit,
    onOpenPolicy: () -> Unit,
    authRepository: AuthRepository,
    onOpenCancelWebPage: (CancelAccountWebViewConfig) -> Unit,
    onShowMessage: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Built the same way as the bind screen: keyed on repository and scope, and disposed when the
    // owner changes or leaves composition.
    val owner = remember(authRepository, scope) { FeatureStoreOwner(UnregisterStore(scope, authRepository)) }
    DisposableEffect(owner) { onDispose { owner.dispose() } }
    val store = owner.store
    val uiState by store.state.collectAsState()
    var assetAlertOpen by remember { mutableStateOf(false) }
    var volcanoAlertOpen by remember { mutableStateOf(false) }
    var volcanoCancelledAlertOpen by remember { mutableStateOf(false) }
    var agreed by remember { mutableStateOf(false) }
    var volcanoChecking by remember { mutableStateOf(false) }

    SettingsScaffold(title = "注销扣子账号", onBack = onBack) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        ) {
            // weight(1f) makes the notice card take all the height left after the bottom controls,
            // which keep their natural size.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(start = CozeTokens.Spacing.s4, top = CozeTokens.Spacing.s4, end = CozeTokens.Spacing.s4),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = SettingsCardBackground,
            ) {
                unregisterAgreementRow(uiState)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            ) {
                // The whole row toggles `agreed`. The checkbox's own callback sets the value
                // directly, so a tap on the box alone does not flip it twice.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        // Shifts the agreement row up by two pixels.
                        .graphicsLayer { translationY = -2f }
                        .cozeClickable { agreed = !agreed },
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CozeCheckbox(
                        checked = agreed,
                        onCheckedChange = { agreed = it },
                        size = CheckboxSize.Small,
                        shape = CircleShape,
                    )
                    Text(
                        text = "已阅读并同意 ",
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.xs12.copy(fontWeight = CozeTokens.Weight.medium),
                    )
                    Text(
                        text = "注销删除协议",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.xs12.copy(fontWeight = CozeTokens.Weight.medium),
                        modifier = Modifier.cozeClickable(onClick = onOpenPolicy),
                    )
                }
                // Enabled only by the agreement. The label switches to its checking text while
                // preparingSubmit is set.
                CozeButton(
                    onClick = { store.dispatch(UnregisterIntent.Submit) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    enabled = agreed,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        disabledBackgroundColor = Color(0xFF888684),
                        disabledContentColor = Color.White,
                    ),
                ) {
                    Text(
                        text = unregisterSubmitLabel(uiState),
                        style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                    )
                }
            }
        }
    }

    // The alerts are composed only while their flags are set. The effects collector below sets the
    // flags, and the alert callbacks clear them.
    if (assetAlertOpen) {
        AssetAlert(onClose = { assetAlertOpen = false })
    }
    if (volcanoAlertOpen) {
        // Confirm marks a check in progress and asks the store to recheck. The outcome comes back
        // as an effect, which closes the alert, keeps it open or shows a message.
        VolcanoAlert(
            checking = volcanoChecking,
            userInfo = uiState.userInfo,
            onClose = {
                volcanoChecking = false
                volcanoAlertOpen = false
            },
            onConfirm = {
                volcanoChecking = true
                store.dispatch(UnregisterIntent.RecheckVolcano)
            },
        )
    }
    if (volcanoCancelledAlertOpen) {
        // Continue closes this alert and dispatches Submit again, so the unregister request is
        // retried from the start.
        VolcanoCancelledAlert(
            onContinue = {
                volcanoCancelledAlertOpen = false
                store.dispatch(UnregisterIntent.Submit)
            },
        )
    }
    // Store effects drive navigation, the alerts and messages.
    LaunchedEffect(store, onOpenCancelWebPage, onShowMessage) {
        store.effects.collect { effect ->
            when (effect) {
                is UnregisterEffect.OpenCancelWebPage -> onOpenCancelWebPage(effect.config)
                // Opens the asset alert, which closes only through its onClose.
                UnregisterEffect.ShowAssetBlocked -> assetAlertOpen = true
                is UnregisterEffect.ShowVolcanoRequired -> {
                    // A recheck that still finds the account bound ends here, and a reopened
                    // alert starts idle.
                    volcanoChecking = false
                    volcanoAlertOpen = true
                }
                // Clears the recheck and swaps the Volcano alert for the cancelled alert, so both
                // are never shown together.
                UnregisterEffect.ShowVolcanoCancelled -> {
                    volcanoChecking = false
                    volcanoAlertOpen = false
                    volcanoCancelledAlertOpen = true
                }
                is UnregisterEffect.ShowMessage -> {
                    // Clears volcanoChecking so an open Volcano alert returns to idle after a
                    // failed recheck, then forwards the text.
                    volcanoChecking = false
                    onShowMessage(effect.message)
                }
            }
        }
    }
}

/**
 * Card used by the unregister alerts. The overlay is always visible and ignores outside dismissal,
 * so a caller hides the alert by no longer composing it. The title is optional. The footer is a
 * full-width column aligned to the start with small gaps between actions.
 */
@Composable
internal fun UnregisterAlertContainer(
    title: String? = null,
    content: @Composable ColumnScope.() -> Unit,
    footer: @Composable ColumnScope.() -> Unit,
) {
    // onDismiss is empty, so taps outside the card leave it open.
    CozeOverlay(visible = true, onDismiss = {}) {
        Column(
            modifier = Modifier
                .width(266.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(CozeTheme.colorScheme.popover)
                .padding(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With no title, the content starts at the top of the card with no title spacer.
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

/**
 * No title is given, and the container ignores dismissal, so Continue is the only way to close
 * this alert.
 */
@Composable
private fun VolcanoCancelledAlert(onContinue: () -> Unit) {
    UnregisterAlertContainer(
        content = {
            androidx.compose.material.Text(
                text = "This account does not yet support this option. Please switch to another method.",
                style = CozeTokens.Typography.base16,
                color = CozeTheme.colorScheme.text1,
                textAlign = TextAlign.Center,
            )
        },
        footer = {
            com.elroren.ui.components.button.CozeButton(
                onClick = onContinue,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("Continue")
            }
        },
    )
}

/**
 * Ignores both strings and returns Unit, matching the (String, String) -> Unit shape of agreement
 * callbacks.
 */
private fun noOpStringPair(
    @Suppress("UNUSED_PARAMETER") first: String,
    @Suppress("UNUSED_PARAMETER") second: String,
) = Unit

/**
 * Ignores its string and returns Unit, matching a (String) -> Unit callback.
 */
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
    // Reads State.value at call time, so the current state is checked rather than one captured at
    // composition.
    if (!uiState.value.canSubmit() || uiState.value.loading) return
    // On an input step without confirmation, this raises the prompt flag and returns without
    // dispatching.
    if (!bypassPrompt && step.isInputStep() && !confirmation.value) {
        submitPrompt.value = true
        return
    }
    store.dispatch(BindPhoneIntent.Submit)
}

/**
 * Clearing the flag is all that hides the prompt.
 */
private fun MutableState<Boolean>.dismissSubmitPrompt() {
    value = false
}

/**
 * Order matters: the prompt is cleared, the confirmation is recorded, then the submit runs with
 * bypassPrompt set, so it cannot raise the prompt again.
 */
private fun confirmAndSubmit(
    submitPrompt: MutableState<Boolean>,
    confirmation: MutableState<Boolean>,
    step: PhoneBindingStep,
    store: BindPhoneStore,
    uiState: State<BindPhoneUiState>,
) {
    submitPrompt.value = false
    confirmation.value = true
    bindPhoneSubmit(
        step = step,
        store = store,
        uiState = uiState,
        confirmation = confirmation,
        submitPrompt = submitPrompt,
        bypassPrompt = true,
    )
}

/**
 * Clearing the flag closes the picker.
 */
private fun MutableState<Boolean>.dismissCountryPicker() {
    value = false
}

/**
 * Same rewrite as the screen's country callback, reading phoneInput from the State at call time.
 */
private fun onCountryCodeChanged(
    store: BindPhoneStore,
    uiState: State<BindPhoneUiState>,
    countryCode: String,
) = store.dispatch(BindPhoneIntent.PhoneInputChanged(uiState.value.phoneInput.withCountryCode(countryCode)))

/**
 * List order is display order: the first title follows the prefix directly, and each later one is
 * preceded by a separator.
 */
val BindPhoneAgreements = listOf(
        BindPhoneAgreement(
        title = "《用户协议》",
        url = "https://portal.example/open/docs/legacy/permissions/agreement",
    ),
        BindPhoneAgreement(
        title = "《隐私政策》",
        url = "https://portal.example/open/docs/legacy/permissions/privacy",
    ),
)


/**
 * Fixed 48dp tall, with a rectangular shape. FontWeight(590) sits between Medium (500) and
 * SemiBold (600).
 */
@Composable
private fun BindPhoneAgreementDialogAction(
    text: String,
    color: Color,
    onClick: () -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier.height(48.dp),
        shape = RectangleShape,
        colors = ButtonDefaults.textButtonColors(contentColor = color),
    ) {
        Text(
            text = text,
            fontSize = 16.sp,
            fontWeight = FontWeight(590),
            lineHeight = 24.sp,
            letterSpacing = (-0.096).sp,
            color = color,
        )
    }
}

/**
 * ClickableText passes the character offset of the tap to onClick. dispatchBindPhoneAgreementClick
 * turns that offset into an agreement.
 */
@Composable
private fun BindPhoneAgreementText(
    text: AnnotatedString,
    onClick: (Int) -> Unit,
) {
    ClickableText(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        style = TextStyle(
            fontSize = 12.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
        ),
        onTextLayout = {},
        onClick = onClick,
    )
}

/**
 * Builds prefix + title1 + "、" + title2 for the two listed agreements. Only the titles carry the
 * URL annotation, so the prefix and separators never carry one.
 */
fun bindPhoneAgreementText(
    prefix: String = "已阅读并同意 ",
    mutedColor: Color,
    linkColor: Color,
): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(color = mutedColor)) {
            append(prefix)
        }
        // Separators take the link color but sit outside any annotation.
        BindPhoneAgreements.forEachIndexed { index, agreement ->
            if (index > 0) {
                withStyle(SpanStyle(color = linkColor)) {
                    append("、")
                }
            }
            // The URL annotation lets a click offset be resolved back to its agreement.
            pushStringAnnotation(tag = "bind_phone_agreement", annotation = agreement.url)
            withStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.None)) {
                append(agreement.title)
            }
            // pop closes the URL annotation right after the title. Without it, the annotation
            // would also cover the next separator and title.
            pop()
        }
    }
}

/**
 * Looks up the agreement at the tapped offset. When resolveBindPhoneAgreementAtOffset returns
 * null, nothing opens.
 */
fun dispatchBindPhoneAgreementClick(
    text: AnnotatedString,
    offset: Int,
    onOpenAgreement: (title: String, url: String) -> Unit,
) {
    val agreement =
        resolveBindPhoneAgreementAtOffset(
            text = text,
            offset = offset,
        )

    if (agreement != null) {
        onOpenAgreement(agreement.title, agreement.url)
    }
}

/** The unregister card's body: the notices to read before unregistering, once they are prepared. */
@Composable
private fun unregisterAgreementRow(uiState: UnregisterUiState) {
    // While preparing, a spinner fills the card and the notices are not composed.
    if (uiState.preparing) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = SettingsTertiaryText)
        }
        return
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
    ) {
        // The column scrolls because the card's height is fixed by its weight, so a long notice
        // list can exceed it.
        uiState.notices.forEach { UnregisterNoticeItem(it) }
    }
}

/** The submit button's text; it reads as checking while the submit is being prepared. */
private fun unregisterSubmitLabel(uiState: UnregisterUiState): String =
    if (uiState.preparingSubmit) "校验中..." else "申请注销"
