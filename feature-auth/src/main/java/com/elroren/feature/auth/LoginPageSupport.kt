/*
 * Shared styles, a loading spec and small helpers for the login screen. The helpers turn an
 * AuthedIdentity or raw carrier and phone values into display text. Each helper builds its result
 * through a fixed fallback chain, so it returns a non-null string even when fields are blank.
 */
package com.elroren.feature.auth

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.elroren.domain.auth.AccountSelectionType
import com.elroren.domain.auth.AuthedIdentity

internal const val LoginFormTitleFontSizeSp = 24f
internal val LoginFormTitleFontWeight = FontWeight.SemiBold
internal val IonicLoginLoadingVisualSpec =
    LoginLoadingVisualSpec(
        76f,
        16f,
        28f,
        3f,
        270f,
        1_000,
    )

/**
 * Unlike %, the result stays in [0, mod) for a positive mod. For example, (-1).floorMod(4) gives
 * -1 % 4 = -1, then 3, then 3 % 4 = 3.
 */
internal fun Int.floorMod(mod: Int): Int = ((this % mod) + mod) % mod

internal val LoginFormTitleStyle: TextStyle
    @Composable
    get() =
        TextStyle(
            color = loginText1,
            fontSize = LoginFormTitleFontSizeSp.sp,
            fontWeight = LoginFormTitleFontWeight,
            lineHeight = 32.sp,
        )

internal val loginPanelTitleStyle: TextStyle
    @Composable
    get() =
        TextStyle(
            color = loginText1,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )

/**
 * Both the enabled state and the global loader come from one flag, so the button is never enabled
 * while the loader shows.
 */
internal fun oneKeyLoginPresentation(isLoading: Boolean): OneKeyLoginPresentation =
    OneKeyLoginPresentation(
        buttonText = "一键登录",
        buttonEnabled = !isLoading,
        showGlobalLoading = isLoading,
    )

/**
 * A number that already carries a "+" country code is kept as is. Any other number gets +86, so
 * "138****0000" becomes "+86 138****0000".
 */
internal fun formatOneKeyPhone(maskedPhone: String): String =
    if (maskedPhone.startsWith("+")) maskedPhone else "+86 $maskedPhone"

/**
 * Any code not listed maps to an empty string. The _v2 variants map to the same name as their base
 * code.
 */
internal fun String.toCarrierName(): String =
    when (this) {
        "mobile" -> "中国移动"
        "unicom", "unicom_v2" -> "中国联通"
        "telecom", "telecom_v2" -> "中国电信"
        else -> ""
    }

internal fun AuthedIdentity.accountDisplayName(): String {
    // A non-blank displayName wins; otherwise identity is used, unless it starts with "@".
    val displayName =
        displayName?.takeIf { it.isNotBlank() }
            ?: identity.takeIf { !it.startsWith("@") }.orEmpty()
    // If displayName is null and identity and userName are both "@bob", the result is "bob". If
    // all three are blank, the fixed default is used.
    return displayName
        .ifBlank { userName.removePrefix("@") }
        .ifBlank { "Coze 用户" }
}

internal fun AuthedIdentity.accountUserName(): String {
    // identity is used only when userName is blank.
    val raw = userName.ifBlank { identity }.trim()
    return when {
        // The result always has exactly one leading "@" when raw has none, for example "bob" gives
        // "@bob".
        raw.isBlank() -> "@$id"
        raw.startsWith("@") -> raw
        else -> "@$raw"
    }
}

internal fun AuthedIdentity.accountVolcanoName(): String {
    volcanoUserName.takeIf { it.isNotBlank() }?.let { return it }
    // A Passport account shows no account name unless volcanoUserName was set.
    if (selectionType == AccountSelectionType.Passport) return ""
    // The patterns are tried in order with find, so they may match anywhere in trn. For example,
    // "trn:iam::123:root" gives "RootUser_123" and "trn:iam::42:user/alice" gives "BasicUser_42".
    Regex("trn:iam::(\\d+):root").find(trn)?.let { match ->
        return "RootUser_${match.groupValues[1]}"
    }
    Regex("trn:iam::(\\d+):user/.+").find(trn)?.let { match ->
        return "BasicUser_${match.groupValues[1]}"
    }
    // For example, "BasicUser:7" gives "BasicUser_7".
    Regex("(RootUser|BasicUser)[/:](\\d+)").find(trn)?.let { match ->
        return "${match.groupValues[1]}_${match.groupValues[2]}"
    }
    return trn
}
