package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.formatPhoneAddress
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeButton
import com.elroren.ui.theme.CozeTokens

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
    // The store is rebuilt only when the scope or repository changes. A new owner replaces the old
    // one, and the DisposableEffect below clears the old owner.
    val owner = remember(scope, repository) {
        FeatureStoreOwner(
            BindPhoneStore(
                scope = scope,
                authRepository = repository,
            )
        )
    }
    // Clears the owner when this screen leaves composition or the owner is replaced, so no store
    // outlives the screen.
    DisposableEffect(owner) {
        onDispose {
            owner.clear()
        }
    }
    val store = owner.store
    val uiState by store.state.collectAsState()
    val step = uiState.flow.step
    val density = LocalDensity.current
    // The diagnostic effect is keyed only on step and density. Reading the callback through
    // updated state lets it use the latest lambda without restarting the effect.
    val currentOnDiagnosticLog by rememberUpdatedState(onDiagnosticLog)

    // Asks for agreement first on the input step, otherwise hands the current step to the store.
    fun submit(agreementConfirmed: Boolean = false) {
        // Guards every caller, including the auto-submit effect and the dialog, not just the
        // button.
        if (uiState.loading) return
        // Only the phone-input step needs agreement. The code step submits without it.
        if (isInputStep(step) && !agreed && !agreementConfirmed) {
            showAgreementConfirm = true
            return
        }
        store.dispatch(BindPhoneIntent.Submit)
    }

    // Logs again whenever the step, display density or font scale changes.
    LaunchedEffect(step, density.density, density.fontScale) {
        currentOnDiagnosticLog(
            "BindPhoneFontDiagnostic step=${step.name} title=${title(step)} density=${density.density}" +
                " fontScale=${density.fontScale} titleFontSp=24 inputFontSp=${CozeTokens.Typography.sm14.fontSize.value}" +
                " buttonFontSp=${CozeTokens.Typography.base16Medium.fontSize.value}"
        )
    }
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
            // The title gets more space below it on the input step than on the code step, where
            // the "code sent" line follows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = if (isInputStep(step)) 32.dp else 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = title(step),
                    color = SettingsPrimaryText,
                    modifier = Modifier.offset(y = (-2).dp),
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.xl24.copy(
                        fontSize = 24.sp,
                        fontWeight = CozeTokens.Weight.semibold,
                    ),
                )
            }
            if (isCodeStep(step)) {
                Text(
                    text = "验证码已发送至 ${formatPhoneAddress(uiState.flow.verificationPhoneNumber)}",
                    color = SettingsTertiaryText,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.sm14,
                )
                Spacer(modifier = Modifier.height(64.dp))
                // Input is reduced to digits and capped at six before it reaches the store, so the
                // code can never be longer than the length the auto-submit effect waits for.
                BindPhoneOtpInputRow(
                    value = uiState.code,
                    onValueChange = { value ->
                        store.dispatch(BindPhoneIntent.CodeChanged(value.filter { it.isDigit() }.take(6)))
                    },
                )
                Spacer(modifier = Modifier.height(20.dp))
                val resendText = if (uiState.resendAfterSeconds > 0) {
                    "重新获取 (${uiState.resendAfterSeconds}s)"
                } else {
                    "重新获取"
                }
                // Resend works only after the countdown reaches zero and no request is running.
                // The label shows the remaining seconds, e.g. "(42s)", until then.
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
            if (isInputStep(step)) {
                BindPhoneInputField(
                    input = uiState.phoneInput,
                    onInputChange = { input -> store.dispatch(BindPhoneIntent.PhoneInputChanged(input)) },
                    onOpenCountryPicker = { countryPickerOpen = true },
                    placeholder = "请输入手机号",
                )
                // The store decides whether the input can be submitted. The button is also
                // disabled while loading.
                CozeButton(
                    onClick = { submit() },
                    enabled = canSubmit(uiState) && !uiState.loading,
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
    // Confirming sets agreed before calling submit(), so the agreement check passes and the Submit
    // intent is dispatched. Cancelling or dismissing only hides the dialog and leaves agreed
    // false.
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
    // Selecting a country keeps the typed number and replaces only its area code.
    SettingsPhoneCountryPicker(
        open = countryPickerOpen,
        onDismiss = { countryPickerOpen = false },
        onSelect = { code -> store.dispatch(BindPhoneIntent.PhoneInputChanged(uiState.phoneInput.withAreaCode(code))) },
    )
    // Collection restarts if any callback changes identity. Effects emitted while it restarts are
    // not handled here.
    LaunchedEffect(store, onShowText, onShowError, onBack) {
        store.effects.collect { effect ->
            when (effect) {
                // Shows the message before leaving, because onBack removes this screen.
                BindPhoneEffect.BoundSuccess -> {
                    onShowText("绑定成功")
                    onBack()
                }
                is BindPhoneEffect.ShowError -> onShowError(effect.message)
                is BindPhoneEffect.ShowInfo -> onShowText(effect.message)
            }
        }
    }
    // Auto-submits once six digits are entered. The effect restarts on every code change, and
    // submit() returns early while loading, so a pending request is not dispatched twice.
    LaunchedEffect(step, uiState.code) {
        if (isCodeStep(step) && uiState.code.length == 6) {
            submit()
        }
    }
}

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
        Text(
            text = "我已经阅读并同意《用户协议》",
            modifier = Modifier
                .weight(1f)
                .padding(top = 0.dp),
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm12.copy(
                fontSize = 12.sp,
                lineHeight = 18.sp,
                textDirection = TextDirection.Content,
            ),
        )
        // The same agreement link is also used by the confirm dialog's link.
        AgreementLinkText(
            label = "《用户协议》",
            url = "https://terms.example/user-agreement",
            onOpenAgreement = onOpenAgreement,
        )
    }
}

@Composable
private fun BindPhoneAgreementConfirmDialog(
    showAgreementConfirm: Boolean,
    onOpenAgreement: ((String, String) -> Unit)?,
    onCancelConfirm: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Dismissing the dialog, for example by tapping outside, behaves like "我再想想" and does not
    // record agreement. If onOpenAgreement is null, the link does nothing.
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
