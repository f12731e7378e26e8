package com.elroren.launcher

/**
 * wireValue is the serialized form and stays fixed if a constant is renamed.
 */
enum class ExternalShareAuthenticationGate(
    val wireValue: String,
) {
    AwaitingPrivacy("awaiting_privacy"),
    AwaitingAuthentication("awaiting_authentication"),
    AwaitingAccountScope("awaiting_account_scope"),
    Allowed("allowed"),
}
