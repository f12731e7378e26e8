// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.encrypt.CJPayEncryptProxy: one encryption scheme behind
// CJPayEncryptUtil.
package com.android.ttcjpaysdk.base.encrypt

interface CJPayEncryptProxy {
    fun getEncryptDataSM(rawData: String, publicKey: String?): String

    fun getDecryptDataSM(encryptedData: String): String

    fun getEncryptVersion(): Int
}
