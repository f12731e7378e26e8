/*
 * Wraps the Tfcc library behind CJPayEncryptProxy as encryption version 3. Encryption
 * Base64-encodes the UTF-8 text, passes it with a key to encryptWithSM, and rewrites the result
 * into URL-safe characters. Decryption undoes that mapping, calls decryptWithSM, and
 * Base64-decodes the result back to text. Empty input, empty results and exceptions are reported
 * through CJPayEncryptUploadUtil and return "".
 */
package com.android.ttcjpaysdk.base.encrypt

import android.text.TextUtils
import android.util.Base64
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.bdcaijing.tfccsmsdk.Tfcc

class TFCCEncrypt: CJPayEncryptProxy {

    private var tfcc: Tfcc? = null

    override fun getEncryptDataSM(rawData: String, publicKey: String?): String {

        if (rawData.isEmpty()) {
            CJPayEncryptUploadUtil.walletParamsErrorUpload("encrypt", "")
            return ""
        }

        // Each encryption creates a new Tfcc and stores it in the field, so a later decrypt reuses
        // it instead of building one.
        tfcc = Tfcc();

        // A null or empty publicKey falls back to the bytes from getTfccKey, read as UTF-8.
        val key = if(publicKey.isNullOrEmpty() ) {
            CJPayBasicUtils.getTfccKey().toString(Charsets.UTF_8)
        } else {
            publicKey
        }

        // One-slot out-parameter passed to the library call; index 0 is read only when building
        // error reports.
        val error = intArrayOf(-1);

        val base64Data = Base64.encodeToString(
            rawData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP
        )
        if (!TextUtils.isEmpty(base64Data)) {
            return getEncStringWithTfcc(error, base64Data, tfcc!!, key)
        }
        return ""
    }

    override fun getDecryptDataSM(encryptedData: String): String {
        var error = IntArray(1);

        try {
            if (encryptedData.isEmpty()) {
                CJPayEncryptUploadUtil.walletParamsErrorUpload("decrypt", "")
                return ""
            } else {
                // Decryption always uses the getTfccKey key, not a publicKey given to encryption.
                // '-' and '_' are mapped back to '+' and '/' before the call.
                val stringWithSM = (tfcc ?: Tfcc()).decryptWithSM(
                    CJPayBasicUtils.getTfccKey().toString(Charsets.UTF_8),
                    encryptedData.replace('-', '+').replace('_', '/'), error
                )
                return String(
                    Base64.decode(
                        stringWithSM.toByteArray(Charsets.UTF_8),
                        Base64.DEFAULT or Base64.NO_WRAP
                    ), Charsets.UTF_8
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CJPayEncryptUploadUtil.walletEnigmaErrorUpload("decrypt", "${error[0]}", "解密抛异常:${e.message}")
            return ""
        }
    }

    override fun getEncryptVersion(): Int {
        return 3
    }

    private fun getEncStringWithTfcc(
        error: IntArray,
        t: String,
        tfcc: Tfcc,
        key: String,
    ): String {
        try {
            val encryptedString = tfcc.encryptWithSM(key, t, error)
            return if (encryptedString.isNullOrEmpty()) {
                CJPayEncryptUploadUtil.walletEnigmaErrorUpload("encrypt", "${error[0]}", "加密失败")
                ""
            } else {
                // Example: "a+b/c==" becomes "a-b_c".
                encryptedString.replace('+', '-').replace('/', '_').replace("=", "")
            }
        }catch (e: Exception) {
            e.printStackTrace()
            CJPayEncryptUploadUtil.walletEnigmaErrorUpload("encrypt", "", "加密抛异常:${e.message}")
            return ""
        }
    }

}
