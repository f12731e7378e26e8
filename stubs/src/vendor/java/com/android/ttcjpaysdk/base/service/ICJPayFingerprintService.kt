// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayFingerprintService: the fingerprint service:
// whether a user turned fingerprint pay on here.
package com.android.ttcjpaysdk.base.service

import android.content.Context

interface ICJPayFingerprintService : ICJPayService {
    fun isLocalEnableFingerprint(context: Context?, uid: String?, checkSystem: Boolean): Boolean
}
