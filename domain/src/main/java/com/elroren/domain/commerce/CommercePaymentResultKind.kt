package com.elroren.domain.commerce

/**
 * Kind of a payment result, each with its wire value.
 */
enum class CommercePaymentResultKind(
    val wireValue: String
) {
    /**
     * Processing, ShowCounter and Success all report this kind; only their code differs.
     */
    None("none"),
    UserCanceled("user_canceled"),
    ProductNotFound("product_not_found"),
    IapUnavailable("iap_unavailable"),
    Failed("failed"),
    Unknown("unknown")
}
