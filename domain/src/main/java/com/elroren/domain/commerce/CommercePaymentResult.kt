/*
 * Models the outcome of a payment attempt as a closed set of cases, each exposing a result code
 * string, a result kind and a storefront category. Fixed outcomes are singletons with preset
 * values, while failure-like outcomes are data classes whose fields default but can be overridden
 * per instance.
 */
package com.elroren.domain.commerce

/**
 * Because the interface is sealed, a `when` over it can be exhaustive without an else branch.
 */
sealed interface CommercePaymentResult {
    val code: String
    val kind: CommercePaymentResultKind
    val storefrontCategory: CommercePaymentStorefrontCategory

    data object Processing : CommercePaymentResult {
        override val code: String = "101"
        override val kind: CommercePaymentResultKind = CommercePaymentResultKind.None
        override val storefrontCategory: CommercePaymentStorefrontCategory =
            CommercePaymentStorefrontCategory.Unknown
    }

    data object ShowCounter : CommercePaymentResult {
        override val code: String = "110"
        override val kind: CommercePaymentResultKind = CommercePaymentResultKind.None
        override val storefrontCategory: CommercePaymentStorefrontCategory =
            CommercePaymentStorefrontCategory.Unknown
    }

    /**
     * Success shares kind None with Processing and ShowCounter, so only the subtype or code tells
     * finished from pending.
     */
    data object Success : CommercePaymentResult {
        override val code: String = "0"
        override val kind: CommercePaymentResultKind = CommercePaymentResultKind.None
        override val storefrontCategory: CommercePaymentStorefrontCategory =
            CommercePaymentStorefrontCategory.Unknown
    }

    /**
     * The code is empty here, so only the kind UserCanceled marks a cancellation.
     */
    data object Canceled : CommercePaymentResult {
        override val code: String = ""
        override val kind: CommercePaymentResultKind = CommercePaymentResultKind.UserCanceled
        override val storefrontCategory: CommercePaymentStorefrontCategory =
            CommercePaymentStorefrontCategory.Unknown
    }

    /**
     * Reason comes first, so `Failed("x")` sets reason, not code.
     */
    data class Failed(
        val reason: String = "",
        override val code: String = "",
        override val kind: CommercePaymentResultKind = CommercePaymentResultKind.Failed,
        override val storefrontCategory: CommercePaymentStorefrontCategory =
            CommercePaymentStorefrontCategory.Unknown
    ) : CommercePaymentResult

    /**
     * Code comes first here, unlike Failed, so `Unknown("x")` sets code, not reason.
     */
    data class Unknown(
        override val code: String = "",
        val reason: String = "",
        override val kind: CommercePaymentResultKind = CommercePaymentResultKind.Unknown,
        override val storefrontCategory: CommercePaymentStorefrontCategory =
            CommercePaymentStorefrontCategory.Unknown
    ) : CommercePaymentResult

    /**
     * The default kind is Unknown rather than Failed, so grouping by kind puts this case with
     * Unknown.
     */
    data class Unavailable(
        val reason: String = "支付回调未接入",
        override val code: String = "",
        override val kind: CommercePaymentResultKind =
            CommercePaymentResultKind.Unknown,
        override val storefrontCategory: CommercePaymentStorefrontCategory =
            CommercePaymentStorefrontCategory.Unknown
    ) : CommercePaymentResult
}
