package com.elroren.launcher

import com.elroren.domain.commerce.CommercePaymentDiagnosticChannel
import com.elroren.domain.commerce.CommercePaymentDiagnosticResult
import com.elroren.domain.commerce.CommercePaymentResultKind
import com.elroren.domain.commerce.CommercePaymentStorefrontCategory
import com.elroren.runtime.commerce.CozePaymentLaunchResult
import com.elroren.runtime.commerce.CozePaymentLaunchStatus
import com.elroren.runtime.commerce.CozePaymentResult
import com.elroren.runtime.commerce.CozePaymentResultChannel
import com.elroren.runtime.commerce.CozePaymentResultKind
import com.elroren.runtime.commerce.CozePaymentResultStatus
import com.elroren.runtime.commerce.CozePaymentStorefrontCategory

/**
 * Only the launch outcome is mapped here, so Started reports SUCCESS even though the payment's own
 * outcome arrives separately as a CozePaymentResult.
 */
private fun CozePaymentLaunchResult.toDiagnosticResult(): CommercePaymentDiagnosticResult {
    return when (status) {
        CozePaymentLaunchStatus.Started -> CommercePaymentDiagnosticResult.SUCCESS
        CozePaymentLaunchStatus.Unavailable -> CommercePaymentDiagnosticResult.UNAVAILABLE
        CozePaymentLaunchStatus.Failed -> CommercePaymentDiagnosticResult.FAILED
    }
}

/**
 * The when has no else branch, so a new status fails to compile until it is mapped. Processing is
 * reported as ONGOING.
 */
private fun CozePaymentResult.toDiagnosticResult(): CommercePaymentDiagnosticResult {
    return when (status) {
        CozePaymentResultStatus.Success -> CommercePaymentDiagnosticResult.SUCCESS
        CozePaymentResultStatus.Canceled -> CommercePaymentDiagnosticResult.CANCELED
        CozePaymentResultStatus.ShowCounter -> CommercePaymentDiagnosticResult.SHOW_COUNTER
        CozePaymentResultStatus.Processing -> CommercePaymentDiagnosticResult.ONGOING
        CozePaymentResultStatus.Failed -> CommercePaymentDiagnosticResult.FAILED
        CozePaymentResultStatus.Unavailable -> CommercePaymentDiagnosticResult.UNAVAILABLE
        CozePaymentResultStatus.Unknown -> CommercePaymentDiagnosticResult.UNKNOWN
    }
}

internal fun CozePaymentResultChannel.toDiagnosticChannel(): CommercePaymentDiagnosticChannel {
    return when (this) {
        CozePaymentResultChannel.NativePay -> CommercePaymentDiagnosticChannel.NATIVE_PAY
        CozePaymentResultChannel.Iap -> CommercePaymentDiagnosticChannel.IAP
    }
}

// Known payment codes pass through; anything else collapses to "other" (or "" when blank).
internal fun String.toStablePaymentCode(): String {
    // The match uses the trimmed value, so " 709 " gives "709", "42" gives "other" and "  " gives
    // "". This keeps the label to a small fixed set of values.
    return when (trim()) {
        "0", "101", "110", "707", "709", "711" -> trim()
        else -> if (isBlank()) "" else "other"
    }
}

/**
 * A null kind maps to Unknown, the same as an explicit Unknown, so a missing kind never throws.
 */
internal fun CozePaymentResultKind?.toDomainKind(): CommercePaymentResultKind {
    return when (this) {
        CozePaymentResultKind.None -> CommercePaymentResultKind.None
        CozePaymentResultKind.UserCanceled -> CommercePaymentResultKind.UserCanceled
        CozePaymentResultKind.ProductNotFound -> CommercePaymentResultKind.ProductNotFound
        CozePaymentResultKind.IapUnavailable -> CommercePaymentResultKind.IapUnavailable
        CozePaymentResultKind.Failed -> CommercePaymentResultKind.Failed
        CozePaymentResultKind.Unknown, null -> CommercePaymentResultKind.Unknown
    }
}

/**
 * A null category maps to Unknown, the same as an explicit Unknown.
 */
internal fun CozePaymentStorefrontCategory?.toDomainCategory(): CommercePaymentStorefrontCategory {
    return when (this) {
        CozePaymentStorefrontCategory.China -> CommercePaymentStorefrontCategory.China
        CozePaymentStorefrontCategory.NonChina -> CommercePaymentStorefrontCategory.NonChina
        CozePaymentStorefrontCategory.Unknown, null -> CommercePaymentStorefrontCategory.Unknown
    }
}
