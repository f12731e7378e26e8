package com.elroren.start

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bytedance.sdk.account.api.call.AccountStandIn
import org.robolectric.shadows.ShadowLog

/**
 * Signs [number] in on the login page as a user does: [requestCode], then types the code the account stand-in sent.
 * True once the page has left its code step for the app (home, or the route the app was opened with).
 */
fun AppScreen.signIn(number: String): Boolean {
    val code = requestCode(number) ?: return false
    typeCode(code)
    return settleUntil { CODE_STEP !in texts() }
}

/**
 * Asks for a sign-in code as a user does: agrees to the privacy consent if it shows, taps 手机号登录, types [number],
 * taps 下一步 and agrees to the terms when the page asks. The code the account stand-in sent to the number, read from
 * its SMS (the log); null when the page never reaches its code step.
 */
fun AppScreen.requestCode(number: String): String? {
    if (tap("同意")) settle(3_000)
    if (!settleUntil { tap("手机号登录") }) return null
    settle(1_000)
    if (!type("请输入手机号", number)) return null
    settle(500)
    tap("下一步")
    settle(1_000)
    if ("服务协议及隐私保护" in texts() && tap("同意")) settle(1_000)
    if (!settleUntil { CODE_STEP in texts() }) return null
    // Each SMS reads "ADDRESS: CODE"; the address is the number with its country code.
    return ShadowLog.getLogsForTag(AccountStandIn.SMS_TAG).lastOrNull { it.msg.substringBeforeLast(": ").endsWith(number) }
        ?.msg?.substringAfterLast(": ")
}

/**
 * Types [code] into the code step's input, which has no label of its own: the one that has the focus (the step focuses
 * it as it opens), else the last input on the page.
 */
fun AppScreen.typeCode(code: String) {
    val inputs = windows().flatMap { semanticsNodes(it) }.filter { SemanticsActions.SetText in it.config }
    val input = inputs.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: inputs.last()
    input.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(code))
    settle(1_000)
}

/** The title of the login page's code step. */
private const val CODE_STEP = "输入 6 位数验证码"
