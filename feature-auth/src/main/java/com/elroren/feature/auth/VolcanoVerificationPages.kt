/*
 * Renders the screens of a login-protection verification flow. VolcanoVerificationSelectPage reads
 * the phone and email entries from the operation's params and shows one clickable option for each
 * value that is not blank. It reports the chosen kind through onSelect.
 * VolcanoVerificationCodePage then collects a six-digit code, submits it automatically once it is
 * complete, and runs a 60-second resend countdown that restarts only when onResend reports
 * success. VolcanoLoginProtectionDialog is a separate prompt shown only while visible is true,
 * offering to open a browser or cancel.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.formatPhoneAddress
import com.elroren.domain.auth.VolcanoNextOperation
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import kotlinx.coroutines.delay

private val mailIcon: @Composable () -> Unit = { Icon(CozeIcons.mail, contentDescription = null, tint = loginText1) }

private val titleText: @Composable () -> Unit = {
    Text(
        text = "登录保护验证",
        color = loginText1,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold
    )
}

private val descriptionText: @Composable () -> Unit = {
    Text(
        text = "您的账号需要完成登录保护验证，暂时无法在 App 内继续。请前往浏览器打开扣子完成验证。",
        color = loginText5,
        fontSize = 14.sp,
        lineHeight = 22.sp
    )
}

private val cancelLabel: @Composable RowScope.() -> Unit = {
    Text("取消", color = loginText3)
}

private val goLabel: @Composable RowScope.() -> Unit = {
    Text("前往", color = loginPrimary)
}

private val smartphoneIcon: @Composable () -> Unit = {
    Icon(CozeIcons.monitorSmartphone, contentDescription = null, tint = loginText1)
}

/**
 * Length at which the code page treats the entry as complete and submits it. The page title also
 * hard-codes 6, so the two must change together.
 */
private const val VerificationCodeLength = 6

@Composable
fun VolcanoVerificationSelectPage(
    operation: VolcanoNextOperation?,
    onSelect: (VolcanoVerificationKind) -> Unit,
    onBack: () -> Unit,
) {
    // A null operation, null params or a missing key all become an empty string, so the blank
    // checks below cover every absent case the same way.
    val phone = operation?.params?.get("Tel").orEmpty()
    val email = operation?.params?.get("Email").orEmpty()
    LoginFormScaffold(onBack = onBack) {
        Text(
            text = "请选择验证方式",
            modifier = Modifier.fillMaxWidth(),
            style = LoginFormTitleStyle,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(40.dp))
        if (phone.isNotBlank()) {
            VolcanoVerificationOption(
                title = "安全手机",
                subtitle = formatPhoneAddress(phone),
                icon = {
                    Icon(
                        imageVector = CozeIcons.smartphone,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = loginText3,
                    )
                },
                onClick = { onSelect(VolcanoVerificationKind.Phone) },
            )
        }
        if (email.isNotBlank()) {
            // The gap is added only when both options render, so a single option has no stray
            // spacing above it.
            if (phone.isNotBlank()) Spacer(Modifier.height(12.dp))
            VolcanoVerificationOption(
                title = "安全邮箱",
                subtitle = email,
                icon = {
                    Icon(
                        imageVector = CozeIcons.mail,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = loginText3,
                    )
                },
                onClick = { onSelect(VolcanoVerificationKind.Email) },
            )
        }
        // Fallback text appears only when neither contact value is present, so the page never
        // renders empty below its title.
        if (phone.isBlank() && email.isBlank()) {
            Text(
                text = "当前登录保护方式暂不支持",
                modifier = Modifier.fillMaxWidth(),
                color = loginText5,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun VolcanoVerificationOption(
    title: String,
    subtitle: String,
    icon: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition. With indication set to null below, a
    // tap gives no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(loginControlRadius))
            .background(loginSurfaceColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp, vertical = 15.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            icon()
            // weight(1f) makes the text column take the leftover width, which pushes the chevron
            // to the trailing edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = loginText1,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    color = loginText5,
                    fontSize = 13.sp,
                )
            }
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = loginText3,
            )
        }
    }
}

@Composable
fun VolcanoVerificationCodePage(
    kind: VolcanoVerificationKind?,
    verificationAddress: String,
    isVerifying: Boolean,
    onSubmit: (String) -> Unit,
    onResend: (onResult: (Boolean) -> Unit) -> Unit,
    onBack: () -> Unit,
) {
    // rememberSaveable keeps the typed code, the last submitted code and the countdown across
    // configuration changes and process recreation.
    var code by rememberSaveable { mutableStateOf("") }
    var submittedCode by rememberSaveable { mutableStateOf<String?>(null) }
    // Starts at 60, so resend stays disabled for the first minute after the page opens.
    var countdown by rememberSaveable { mutableIntStateOf(60) }

    // Ticks the resend countdown down once per second.
    LaunchedEffect(countdown) {
        // Keyed on countdown, the effect relaunches after each decrement, for example 60 to 59 to
        // 58. At 0 it does nothing, so ticking stops until a successful resend sets the value back
        // to 60.
        if (countdown > 0) {
            delay(1_000)
            countdown--
        }
    }

    // Submits a complete code automatically, once per distinct code.
    LaunchedEffect(code, isVerifying) {
        // Dropping below six characters clears submittedCode, so retyping the same code after a
        // deletion is submitted again.
        if (code.length < VerificationCodeLength) {
            submittedCode = null
        } else if (!isVerifying && submittedCode != code) {
            submittedCode = code
            onSubmit(code)
        }
    }

    // Only a Phone kind is formatted. An Email kind or a null kind shows the address unchanged.
    val addressLabel = if (kind == VolcanoVerificationKind.Phone) {
        formatPhoneAddress(verificationAddress)
    } else {
        verificationAddress
    }
    LoginFormScaffold(onBack = onBack) {
        Text(
            text = "输入 6 位验证码",
            modifier = Modifier.fillMaxWidth(),
            style = LoginFormTitleStyle,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = "验证码已发送至 $addressLabel",
            modifier = Modifier.fillMaxWidth(),
            color = loginText5,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(62.dp))
        OtpInputRow(
            code = code,
            onCodeChange = { code = it },
        )
        Spacer(Modifier.height(20.dp))
        // While counting, the label shows the remaining seconds, such as 42s, in the muted color.
        // At 0 it switches to the primary color.
        val resendLabel = if (countdown > 0) "重新获取 (${countdown}s)" else "重新获取"
        val resendColor = if (countdown > 0) loginText3 else loginPrimary
        // Remembered so the clickable keeps one interaction source across recompositions. With a
        // null indication, the text shows no ripple when tapped.
        val resendInteractionSource = remember { MutableInteractionSource() }
        Text(
            text = resendLabel,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = resendInteractionSource,
                    indication = null,
                    enabled = countdown == 0 && !isVerifying,
                ) {
                    // State resets only when the callback reports that a code was sent. It clears
                    // the entry and submittedCode and sets countdown to 60, which restarts the
                    // ticking effect. On failure nothing changes, so the label stays enabled for
                    // another try.
                    onResend { sent ->
                        if (sent) {
                            code = ""
                            submittedCode = null
                            countdown = 60
                        }
                    }
                },
            color = resendColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
        // The spinner shows for as long as the caller passes isVerifying as true. The same flag
        // also disables resend and holds back auto-submit.
        if (isVerifying) {
            Spacer(Modifier.height(24.dp))
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = loginPrimary,
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}

@Composable
fun VolcanoLoginProtectionDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    onOpenBrowser: () -> Unit,
) {
    // Nothing is composed while visible is false. The caller shows and hides the dialog by
    // toggling this flag.
    if (!visible) return
    // An empty handler is passed for dismiss requests, so this code closes the dialog only when
    // the caller sets visible to false from onDismiss or onOpenBrowser.
    CozeAlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = onOpenBrowser) {
                Text(
                    text = "前往浏览器",
                    fontWeight = FontWeight.Medium,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(
                    text = "取消",
                    fontWeight = FontWeight.Normal,
                )
            }
        },
        title = {
            Text(
                text = "暂不支持当前登录保护方式",
                fontSize = 16.sp,
                lineHeight = 22.sp,
                fontWeight = FontWeight.Medium,
            )
        },
        text = {
            Text(
                text = "请在浏览器中完成登录保护验证，完成后返回应用重新登录。",
                fontSize = 13.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight.Normal,
            )
        },
    )
}
