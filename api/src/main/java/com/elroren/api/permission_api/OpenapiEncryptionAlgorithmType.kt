/*
 * Names the single supported encryption algorithm, with wire text "AES-256-GCM", and fromJson
 * returns it only when the value's text is equal, otherwise null.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiEncryptionAlgorithmType(override val wireValue: BamValue) : BamWireEnum {
    Aes256Gcm(BamValue.StringValue("AES-256-GCM"));

    companion object {
        fun fromJson(value: BamValue?): OpenapiEncryptionAlgorithmType? {
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { getWireText(it) } }
        }
    }
}
