// Stand-in for the ticket-guard SDK's TEE key object (TeeKeyObject): its public-key text, Base64 of the X.509
// encoding (the form the key backup in shared preferences is read back from).
package com.bytedance.android.sdk.bdticketguard.key

import android.util.Base64
import java.security.PublicKey
import java.security.interfaces.ECPublicKey

class TeeKeyObject private constructor() {
    companion object {
        fun parseBase64PublicKey(publicKey: ECPublicKey, encodeFlag: Int): String =
            Base64.encodeToString(publicKey.encoded, encodeFlag)

        fun toBase64Key(publicKey: PublicKey): String = Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP)
    }
}
