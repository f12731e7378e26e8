/*
 * Lists the data types an encryption configuration can name, each tied to its wire text, and
 * parses an incoming value back to the matching constant.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiEncryptionConfigurationDataType(override val wireValue: BamValue) : BamWireEnum {
    Conversation(BamValue.StringValue("Conversation")),
    Unknown(BamValue.StringValue("Unknown")),
    ;

    companion object {
        /**
         * Matches by wire text only, so text that matches no entry yields null rather than
         * Unknown.
         */
        fun fromJson(value: BamValue?): OpenapiEncryptionConfigurationDataType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
