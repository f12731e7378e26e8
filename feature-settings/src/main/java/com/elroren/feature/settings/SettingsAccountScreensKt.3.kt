package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.auth.UserInfo
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

fun resolveBindPhoneAgreementAtOffset(
    text: AnnotatedString,
    offset: Int
): BindPhoneAgreement? {
    // A tap past the last character can report an offset equal to text.length. This guard returns
    // null instead of looking up an annotation there.
    if (offset !in text.indices) return null
    val url = text.getStringAnnotations(
        tag = "bind_phone_agreement",
        start = 0,
        end = text.length
    ).firstOrNull { offset in it.start until it.end }?.item
    // Agreements are matched by url, so if two share one, the first in BindPhoneAgreements wins.
    return BindPhoneAgreements.firstOrNull { it.url == url }
}

@Composable
private fun AssetAlert(onClose: () -> Unit) {
    UnregisterAlertContainer(
        title = "账号资产未结清",
        extraContent = {
            Text(
                text = "当前账号仍有未结清的资产，请先处理完毕后再注销账号。",
                color = settingsSecondaryText,
                style = CozeTokens.Typography.sm14
            )
        }
    ) {
        CozeButton(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            onClick = onClose
        ) {
            Text(text = "我知道了")
        }
    }
}

@Composable
private fun VolcanoAlert(
    checking: Boolean,
    userInfo: UserInfo,
    onClose: () -> Unit,
    onConfirm: () -> Unit
) {
    UnregisterAlertContainer(
        title = "注销账号",
        extraContent = {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
            ) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = CozeTheme.colorScheme.yellowLow1
                ) {
                    Text(
                        text = "当前账号：${userInfo.userName}",
                        modifier = Modifier.padding(CozeTokens.Spacing.s3),
                        color = CozeTheme.colorScheme.textColorPrimary,
                        style = CozeTokens.Typography.sm14,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Text(
                    text = "该扣子账号属于火山注册账号，你需要先去火山平台操作注销该账号，再回到扣子平台删除账号。",
                    color = settingsSecondaryText,
                    style = CozeTokens.Typography.sm14.copy(
                        lineHeight = 20.sp
                    )
                )
            }
        }
    ) {
        // The button is disabled while checking is true, so the confirm action cannot fire again
        // until the check ends.
        CozeButton(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            loading = checking,
            enabled = !checking,
            onClick = onConfirm
        ) {
            Text(text = if (checking) "检测中..." else "我已完成火山账号注销")
        }
        CozeButton(
            modifier = Modifier.fillMaxWidth(),
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Large,
            onClick = onClose
        ) {
            Text(text = "我知道了")
        }
    }
}

private fun unregisterScreenLambda34Lambda33(state: MutableState<Boolean>) {
    unregisterScreenLambda20(state, false)
}

private fun unregisterScreenLambda36Lambda35(state: MutableState<Boolean>) {
    unregisterScreenLambda23(state, false)
}

private fun unregisterScreenLambda38Lambda37(store: UnregisterStore, state: MutableState<Boolean>) {
    // Ignore repeated taps while a recheck is already running.
    if (unregisterScreenLambda31(state)) return
    unregisterScreenLambda32(state, true)
    store.dispatch(UnregisterIntent.RecheckVolcano)
}

private fun unregisterScreenLambda40Lambda39(
    store: UnregisterStore,
    state: MutableState<Boolean>
) {
    unregisterScreenLambda26(state, false)
    store.dispatch(UnregisterIntent.ContinueAfterVolcanoCancellation)
}

// Keeps only the digits of the input, cut to maxLength.
private fun bindPhoneOtpInputRowLambda96Lambda95Lambda94(
    onValue: (String) -> Unit,
    maxLength: Int,
    input: String
) {
    var filtered = StringBuilder()
    for (char in input) {
        // isDigit accepts any Unicode decimal digit, not just ASCII 0-9, so full-width or
        // Arabic-Indic digits pass through unchanged.
        if (char.isDigit()) {
            filtered.append(char)
        }
    }
    // Filtering runs before the cut, so non-digits never use up the length: "12a-34 5" with
    // maxLength 4 gives "1234". Empty input gives "", and a negative maxLength makes take throw.
    onValue(filtered.toString().take(maxLength))
}
