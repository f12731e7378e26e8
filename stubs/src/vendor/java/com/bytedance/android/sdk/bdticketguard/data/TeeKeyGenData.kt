// Stand-in for the ticket-guard SDK's TEE key generation record (TeeKeyGenData): which generation options the key
// pair was made with, as TeeKeyExtras reports them.
package com.bytedance.android.sdk.bdticketguard.data

class TeeKeyGenData(
    var genWithCert: Boolean = false,
    var genWithP256: Boolean = false,
    var genWithSp: Boolean = false,
    var genWithNotRequireAuth: Boolean = false
)
