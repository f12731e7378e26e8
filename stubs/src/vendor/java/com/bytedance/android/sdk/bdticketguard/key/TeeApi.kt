// Stand-in for the ticket-guard SDK's TEE entry point (TeeApi): the device's AndroidKeyStore, loaded on first use.
package com.bytedance.android.sdk.bdticketguard.key

import java.security.KeyStore

internal object TeeApi {
    val keyStore: KeyStore by lazy { KeyStore.getInstance("AndroidKeyStore").apply { load(null) } }
}
