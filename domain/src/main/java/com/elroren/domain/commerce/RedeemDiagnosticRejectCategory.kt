/*
 * Categories for why a redeem attempt was rejected, where wireValue is the text written under
 * reject_category.
 */
package com.elroren.domain.commerce

enum class RedeemDiagnosticRejectCategory(val wireValue: String) {
    EmptyCode("empty_code"),
    NonRoot("non_root"),
    AccountGate("account_gate"),
    MissingApi("missing_api"),
    Http("http"),
    Business("business"),
    NotRedeemable("not_redeemable"),
    Decode("decode"),
    Mapper("mapper"),
    Stale("stale"),
    NoPreview("no_preview"),
    Unknown("unknown"),
    /**
     * None has its own wire value, separate from Unknown.
     */
    None("none")
}
