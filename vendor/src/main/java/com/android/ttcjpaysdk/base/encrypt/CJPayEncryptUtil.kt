/*
 * Encrypts and decrypts payment data through one backend, which is chosen once when the class is
 * first used. When settings report type 20, the backend is the instance from the encrypt service
 * if that instance is a CJPayEncryptProxy; otherwise it is TFCCEncrypt. The public methods check
 * their inputs, send tracking events through CJPayEncryptUploadUtil, and pass work to
 * getEncryptDataWithKey or getDecryptDataSM. Those two call the backend and report whether the
 * output was non-empty. Invalid input or a failed operation yields an empty string, not an
 * exception.
 */
package com.android.ttcjpaysdk.base.encrypt

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySettingService
import com.android.ttcjpaysdk.base.service.IJCPayEncryptService
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class CJPayEncryptUtil {

    companion object {
        /**
         * Fixed for the life of the process, so later settings changes do not switch the backend.
         */
        private val encryptProxy: CJPayEncryptProxy

        const val OLD_ENCRYPT_VERSION = 3
        const val NEW_ENCRYPT_VERSION = 20

        init {
            val encryptType = getEncryptedType()
            // Only exactly 20 selects the service path. Any other value gives TFCCEncrypt,
            // including 3 when no settings service exists.
            encryptProxy = if (encryptType == NEW_ENCRYPT_VERSION) {
                val encryptService: IJCPayEncryptService? =
                    CJPayServiceManager.getInstance().getIService(IJCPayEncryptService::class.java)
                // If the service is missing, or returns null or some other type, the safe cast
                // fails and TFCCEncrypt is used.
                encryptService?.createEncryptInstance() as? CJPayEncryptProxy ?: TFCCEncrypt()
            } else {
                TFCCEncrypt()
            }
        }

        @JvmStatic
        fun getEncryptVersion(): Int {
            // Comes from the backend, not from settings. If settings report 20 but TFCCEncrypt was
            // used as a fallback, the version reflects TFCCEncrypt.
            return encryptProxy.getEncryptVersion()
        }

        @JvmStatic
        fun getEncryptData(pwd: String?, salt: String?, source: String): String {
            // The early return skips getEncryptDataWithKey, so no result event is sent on this
            // path.
            if (pwd.isNullOrEmpty() || salt.isNullOrEmpty()) {
                //加密参数错误进行上报
                CJPayEncryptUploadUtil.walletEnigmaCallUpload(
                    type = "encrypt",
                    source = source,
                    field = "pwd"
                )
                // For example, pwd null and salt "abc" give the error list ["pwd", ""].
                CJPayEncryptUploadUtil.walletParamsErrorUpload(
                    type = "encrypt",
                    source = source,
                    field = "pwd",
                    *arrayOf(
                        if (pwd.isNullOrEmpty()) "pwd" else "",
                        if (salt.isNullOrEmpty()) "salt" else ""
                    )
                )

                return ""
            }

            // Hashes twice. MD5 of pwd gives 32 hex characters, and MD5 of that hex string gives
            // the final 32 characters.
            val md5Pwd = md5Encrypt(md5Encrypt(pwd))

            // The salt is appended after the 32-character hash, unchanged.
            val passwordForServer = md5Pwd + salt

            return getEncryptDataSM(passwordForServer, source, "pwd")
        }

        @JvmStatic
        fun getEncryptDataWithoutSalt(pwd: String?, source: String): String {
            if (pwd.isNullOrEmpty()) {
                CJPayEncryptUploadUtil.walletEnigmaCallUpload(
                    type = "encrypt",
                    source = source,
                    field = "pwd"
                )
                CJPayEncryptUploadUtil.walletParamsErrorUpload(
                    type = "encrypt",
                    source,
                    "pwd",
                    "pwd"
                )

                return ""
            }

            // Same double MD5 as getEncryptData, with nothing appended.
            return getEncryptDataSM(md5Encrypt(md5Encrypt(pwd)), source, "pwd")
        }


        @JvmStatic
        fun getEncryptDataWithoutMd5(
            rawData: String?,
            salt: String?,
            source: String,
            field: String
        ): String {
            if (rawData.isNullOrEmpty() || salt.isNullOrEmpty()) {
                CJPayEncryptUploadUtil.walletEnigmaCallUpload(
                    type = "encrypt",
                    source = source,
                    field = field
                )
                CJPayEncryptUploadUtil.walletParamsErrorUpload(
                    type = "encrypt",
                    source = source,
                    field = field,
                    *arrayOf(
                        if (rawData.isNullOrEmpty()) "rawData" else "",
                        if (salt.isNullOrEmpty()) "salt" else ""
                    )
                )

                return ""
            }

            // Concatenates the inputs with no hashing.
            return getEncryptDataSM(rawData + salt, source, field)
        }

        @JvmStatic
        fun getEncryptDataWithKey(
            rawData: String?,
            publicKey: String,
            source: String,
            field: String? = ""
        ): String {
            // Always sent first, even when rawData is empty.
            CJPayEncryptUploadUtil.walletEnigmaCallUpload(
                type = "encrypt",
                source = source,
                field = field
            )

            var encryptedData = ""

            // For empty input the backend is never called, so encryptedData stays empty and the
            // result is reported as 0.
            if (rawData.isNullOrEmpty()) {
                CJPayEncryptUploadUtil.walletParamsErrorUpload(
                    type = "encrypt",
                    source = source,
                    field = field,
                    "rawData"
                )
            } else {
                encryptedData = encryptProxy.getEncryptDataSM(rawData, publicKey)
            }

            CJPayEncryptUploadUtil.walletEnigmaResultUpload(
                type = "encrypt",
                result = if (encryptedData.isEmpty()) 0 else 1,
                source = source,
                field = field
            )

            return encryptedData
        }

        @JvmStatic
        fun getEncryptDataSM(rawData: String?, source: String, field: String? = ""): String {
            // Shares getEncryptDataWithKey's call, error and result events.
            return getEncryptDataWithKey(rawData, "", source, field)
        }

        @JvmStatic
        fun getDecryptDataSM(decryptedData: String?, source: String, field: String? = ""): String {
            CJPayEncryptUploadUtil.walletEnigmaCallUpload(
                type = "decrypt",
                source = source,
                field = field
            )

            var decryptedResult = ""

            // Empty input skips the backend and is reported with a single empty error entry.
            if (decryptedData.isNullOrEmpty()) {
                CJPayEncryptUploadUtil.walletParamsErrorUpload(
                    type = "decrypt",
                    source = source,
                    field = field,
                    ""
                )
            } else {
                decryptedResult = encryptProxy.getDecryptDataSM(decryptedData)
            }

            CJPayEncryptUploadUtil.walletEnigmaResultUpload(
                type = "decrypt",
                result = if (decryptedResult.isEmpty()) 0 else 1,
                source = source,
                field = field
            )

            return decryptedResult
        }

        @JvmStatic
        fun md5Encrypt(text: String): String {
            // Returns an empty string for empty text instead of hashing it.
            if (text.isEmpty()) {
                return ""
            }

            return try {
                val md5 = MessageDigest.getInstance("MD5")
                val buffer: StringBuilder = StringBuilder()
                val result = md5.digest(text.toByteArray())

                result.forEach {
                    // Bytes are signed, so masking maps them to 0..255. For example, byte -1
                    // becomes 255, which is "ff".
                    val value = it.toInt() and 0xff
                    var tempStr = Integer.toHexString(value)

                    // Pads single-digit values so each byte adds two characters. For example, 10
                    // becomes "0a", and a 16-byte digest becomes 32 characters.
                    if (tempStr.length == 1) {
                        tempStr = "0$tempStr"
                    }

                    buffer.append(tempStr)
                }

                buffer.toString()
            } catch (exp: NoSuchAlgorithmException) {
                exp.printStackTrace()

                ""
            }
        }

        @JvmStatic
        private fun getEncryptedType(): Int {
            val settingsService =
                CJPayServiceManager.getInstance().getIService(ICJPaySettingService::class.java)
            // With no settings service, the old type 3 is used.
            return settingsService?.getEncryptType() ?: OLD_ENCRYPT_VERSION
        }

        @JvmStatic
        fun isNewEncryptType(): Boolean {
            return getEncryptVersion() == NEW_ENCRYPT_VERSION
        }
    }
}
