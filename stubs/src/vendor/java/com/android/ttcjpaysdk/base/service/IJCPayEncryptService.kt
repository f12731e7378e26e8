// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.IJCPayEncryptService: makes the newer
// encryption (a CJPayEncryptProxy).
package com.android.ttcjpaysdk.base.service

interface IJCPayEncryptService : ICJPayService {
    fun createEncryptInstance(): Any?
}
