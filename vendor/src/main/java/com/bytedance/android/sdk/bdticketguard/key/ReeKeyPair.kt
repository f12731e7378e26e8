/*
 * Pairs two key strings and checks that they match, using a signer built once from the private
 * key.
 */
package com.bytedance.android.sdk.bdticketguard.key

internal class ReeKeyPair(val publicKey: String, val privateKey: String) {
    val deltaSignerVerifier = KeySignerVerifier(privateKey)

    fun verify() = publicKey == deltaSignerVerifier.getPublicKeyUncompressed()
}
