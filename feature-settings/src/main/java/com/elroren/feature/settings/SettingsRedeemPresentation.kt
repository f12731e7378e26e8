/*
 * Turns commerce state, the platform and server-supplied text into the strings and flags that the
 * settings redeem-code UI shows. Server text may override each message key, and any key that is
 * missing falls back to the defaults from a no-argument RedeemCodeMessages. A failure is mapped to
 * a message by an exact match on the exception text, and unmatched failures go to
 * redeemCodeErrorMessage with a fallback for each stage. These functions keep no state of their
 * own, apart from the composable entry point, which queries the current platform.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable

/**
 * The redeem entry is shown only when the platform reported by rememberSettingsCommercePlatform
 * says it supports code entry.
 */
@Composable
internal fun rememberSettingsCommercePresentation(
    hasEnterprise: Boolean,
    featureAccessState: SettingsFeatureAccessState
): SettingsCommercePresentation {
    return settingsCommercePresentation(
        hasEnterprise = hasEnterprise,
        featureAccessState = featureAccessState,
        showRedeemCodeEntry = rememberSettingsCommercePlatform().supportsRedeemCodeEntry()
    )
}

internal fun redeemCodeMessages(overrides: Map<String, String?>?): RedeemCodeMessages {
    // A null map is treated as empty, so every field keeps its default.
    val values = overrides.orEmpty()
    val defaults = RedeemCodeMessages()
    return RedeemCodeMessages(
        title = values.overrideText("title", defaults.title),
        description = values.overrideText("description", defaults.description),
        inputPlaceholder = values.overrideText("input_placeholder", defaults.inputPlaceholder),
        previewButton = values.overrideText("preview_button", defaults.previewButton),
        confirmButton = values.overrideText("confirm_button", defaults.confirmButton),
        emptyCodeError = values.overrideText("empty_code_error", defaults.emptyCodeError),
        previewFailedError = values.overrideText("preview_failed_error", defaults.previewFailedError),
        invalidPreviewError = values.overrideText("invalid_preview_error", defaults.invalidPreviewError),
        redeemFailedError = values.overrideText("redeem_failed_error", defaults.redeemFailedError),
        redeemUnavailableError = values.overrideText(
            "redeem_unavailable_error",
            defaults.redeemUnavailableError
        ),
        redeemSuccess = values.overrideText("redeem_success", defaults.redeemSuccess),
        durationLabel = values.overrideText("duration_label", defaults.durationLabel),
        creditLabel = values.overrideText("credit_label", defaults.creditLabel)
    )
}

private fun Map<String, String?>.overrideText(
    key: String,
    defaultValue: String
): String {
    // Only a null or absent value falls back to the default, so an empty or blank override string
    // is kept as it is.
    return this[key] ?: defaultValue
}

internal fun redeemCodeActionLabel(
    hasPreview: Boolean,
    messages: RedeemCodeMessages
): String {
    // Until a preview exists, the button asks for one; after that, the same button confirms the
    // redemption.
    return if (hasPreview) {
        messages.confirmButton
    } else {
        messages.previewButton
    }
}

internal fun redeemCoinUrl(
    planLevel: Int,
    inclineCoinUrlMap: Map<Int, String?>?
): String {
    // A null map, a missing level or a null entry all give an empty string; for example, a map of
    // 2 to " a " with level 2 gives "a".
    return inclineCoinUrlMap?.get(planLevel)
        ?.trim()
        .orEmpty()
}

// The fallback is used only when no level text map is available at all.
internal fun redeemPreviewPlanName(
    planLevel: Int,
    fallback: String,
    userLevelText: Map<Int, String>?
): String {
    return if (userLevelText != null) {
        // When a map exists but has no entry for the level, the result is an empty string, not the
        // fallback.
        userLevelText[planLevel].orEmpty()
    } else {
        fallback
    }
}

internal fun redeemCodePreviewErrorMessage(
    error: Throwable?,
    messages: RedeemCodeMessages,
    redeemCode: String = ""
): String {
    // Matches the message text exactly. A null error has a null message, so it reaches the else
    // branch.
    return when (error?.message) {
        "兑换码信息异常" -> messages.invalidPreviewError
        "兑换码不可兑换" -> messages.redeemUnavailableError
        else -> redeemCodeErrorMessage(
            error = error,
            fallback = messages.previewFailedError,
            redeemCode = redeemCode
        )
    }
}

internal fun redeemCodeConfirmRequestErrorMessage(
    error: Throwable?,
    messages: RedeemCodeMessages,
    redeemCode: String = ""
): String {
    // This exact message resolves straight to redeemFailedError, bypassing redeemCodeErrorMessage.
    return when (error?.message) {
        "兑换失败，请稍后重试" -> messages.redeemFailedError
        else -> redeemCodeErrorMessage(
            error = error,
            fallback = messages.redeemFailedError,
            redeemCode = redeemCode
        )
    }
}

internal fun redeemSuccessNotice(messages: RedeemCodeMessages): SettingsNotice {
    // The title is a fixed literal, so message overrides change only the body text.
    return SettingsNotice(
        title = "兑换成功",
        message = messages.redeemSuccess
    )
}
