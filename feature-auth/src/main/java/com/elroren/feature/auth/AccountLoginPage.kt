/*
 * Renders the team-staff login form: an account field, a password field, an optional error line, a
 * login button and an agreement row, all inside LoginFormScaffold. The two field texts live here
 * in saveable state, while loading, error and agreement state come from the caller. Every edit and
 * every clear reports through onInputEdited. Pressing login trims both values and passes them to
 * onLogin, going through onRequireAgreement first when the terms are unchecked. Focus diagnostics
 * from each field are forwarded with a key that names which field sent them.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTokens

/**
 * Public, so code outside this file can use the same prefix text size and weight as the account
 * label.
 */
const val AccountLoginPrefixFontSizeSp = 16f
val AccountLoginPrefixFontWeight: FontWeight = FontWeight.Normal

/**
 * These keys are passed with focus diagnostics so the receiver can tell the account field from the
 * password field.
 */
private const val AccountLoginVisualFieldAccount = "account"
private const val AccountLoginVisualFieldPassword = "password"

@Composable
internal fun AccountLoginPage(
    agreedToTerms: Boolean,
    onAgreedChange: (Boolean) -> Unit,
    onOpenAgreement: (String) -> Unit,
    isLoading: Boolean,
    errorMessage: String?,
    onInputEdited: () -> Unit,
    onLogin: (String, String) -> Unit,
    onRequireAgreement: (() -> Unit) -> Unit,
    onBack: () -> Unit,
    onFocusedVisualDiagnostics: ((String, LoginTextFieldVisualDiagnostics) -> Unit)? = { _, _ -> },
) {
    // rememberSaveable keeps the typed text across recomposition and saved-state restore; both
    // fields start empty.
    var account by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // Each field needs at least one non-whitespace character, so "  " alone keeps the button
    // disabled.
    val canSubmit = account.trim().isNotBlank() && password.trim().isNotBlank()

    // Both values are trimmed before sending, so " bob " arrives as "bob"; the same applies to
    // leading or trailing spaces in the password.
    fun submit() {
        onLogin(account.trim(), password.trim())
    }

    LoginFormScaffold(
        onBack = onBack,
        topPadding = 9.dp,
    ) {
        Text(
            text = "团队员工登录",
            modifier = Modifier
                .fillMaxWidth()
                .offset(0.dp, 3.dp),
            style = LoginFormTitleStyle,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(33.5.dp))

        // The text is stored before onInputEdited runs, so the caller is notified after the new
        // value is in place.
        LoginTextField(
            value = account,
            onValueChange = {
                account = it
                onInputEdited()
            },
            placeholder = "请输入扣子用户名",
            keyboardType = KeyboardType.Email,
            prefix = {
                androidx.compose.material.Text(
                    modifier = Modifier.padding(top = 1.5.dp),
                    text = "账号",
                    fontSize = AccountLoginPrefixFontSizeSp.sp,
                    fontWeight = AccountLoginPrefixFontWeight,
                    color = loginText1,
                )
            },
            trailing = if (account.isNotEmpty()) {
                {
                    // The clear button is only built while the account is non-empty; otherwise
                    // trailing is null and no slot content is shown.
                    Box(
                        modifier = Modifier.size(20.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        val clearInteraction = remember { MutableInteractionSource() }
                        // requiredSize ignores the 20dp parent, giving a 48dp centred touch area
                        // around the small visual circle; indication is null, so there is no
                        // ripple.
                        Box(
                            modifier = Modifier
                                .requiredSize(48.dp)
                                .clickable(
                                    interactionSource = clearInteraction,
                                    indication = null,
                                ) {
                                    // Clearing counts as an edit, so onInputEdited runs just as it
                                    // does for typing.
                                    account = ""
                                    onInputEdited()
                                }
                                .semantics { contentDescription = "清空账号" },
                            contentAlignment = Alignment.Center,
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .clip(CircleShape)
                                    .background(loginText3),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The icon comes from a composition local, so whatever provides
                                // LocalAuthLoginIcons decides the image.
                                val authIcons = LocalAuthLoginIcons.current
                                Icon(
                                    imageVector = authIcons.x,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = Color.White,
                                )
                            }
                        }
                    }
                }
            } else {
                null
            },
            autoFocus = true,
            isError = errorMessage != null,
            onFocus = { diagnostics ->
                onFocusedVisualDiagnostics?.invoke(
                    AccountLoginVisualFieldAccount,
                    diagnostics,
                )
            },
        )

        Spacer(modifier = Modifier.height(12.dp))

        LoginTextField(
            value = password,
            onValueChange = {
                password = it
                onInputEdited()
            },
            placeholder = "请输入密码",
            keyboardType = KeyboardType.Email,
            password = true,
            isError = errorMessage != null,
            onFocus = { diagnostics ->
                onFocusedVisualDiagnostics?.invoke(
                    AccountLoginVisualFieldPassword,
                    diagnostics,
                )
            },
        )

        // With an error, the message sits between two s5 spacers; without one, a fixed 18.5dp gap
        // is used in its place.
        if (errorMessage != null) {
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s5))
            Text(
                text = errorMessage,
                style = CozeTokens.Typography.sm14,
                color = loginError,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s5))
        } else {
            Spacer(modifier = Modifier.height(18.5.dp))
        }

        // The button is disabled while either trimmed field is blank or a login is in progress,
        // and the label changes during loading.
        LoginActionButton(
            text = if (isLoading) "登录中..." else "登录",
            variant = LoginButtonVariant.Primary,
            enabled = canSubmit && !isLoading,
            onClick = {
                if (!agreedToTerms) {
                    // The caller receives submit as a continuation and decides whether to run it,
                    // for example after consent is given; submit reads the field values at the
                    // moment it runs.
                    onRequireAgreement {
                        submit()
                    }
                } else {
                    submit()
                }
            },
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The checkbox state is owned by the caller; toggling only reports through onAgreedChange,
        // and agreedToTerms only changes when the caller updates it.
        AgreementSection(
            checked = agreedToTerms,
            onAgreedChange = onAgreedChange,
            onOpenAgreement = onOpenAgreement,
            prefixText = "已阅读并同意",
            agreements = PassportAgreements,
            modifier = Modifier
                .fillMaxWidth()
                .offset(1.5.dp, 1.5.dp),
        )
    }
}
