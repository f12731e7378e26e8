/*
 * Base for key objects flagged as new, exposing Base64 public keys and completeness.
 */
package com.bytedance.android.sdk.bdticketguard.key

sealed class KeyObject(val newKey: Boolean) {
    abstract fun getPublicKeyBase64(encodeFlag: Int): String

    abstract fun isComplete(): Boolean
}
