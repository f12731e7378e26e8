/*
 * Lists the encryption key types with their wire text and parses an incoming value back to a
 * constant by that text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiEncryptionKeyType(override val wireValue: BamValue) : BamWireEnum {
    CloudKms(BamValue.StringValue("CloudKMS")),
    Default(BamValue.StringValue("Default")),
    Unknown2(BamValue.StringValue("Unknown")),
    ;

    companion object {
        /**
         * Wire text CloudKMS maps to CloudKms and Unknown maps to Unknown2; text that matches none
         * of them yields null.
         */
        fun fromJson(value: BamValue?): OpenapiEncryptionKeyType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
