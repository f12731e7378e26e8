/*
 * Lists the two key states, Active and Inactive on the wire, and parses incoming values by
 * comparing their wire text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiEncryptionKeyStatus(override val wireValue: BamValue) : BamWireEnum {
    Active3(BamValue.StringValue("Active")),
    Inactive(BamValue.StringValue("Inactive")),
    ;

    companion object {
        /**
         * The constant name Active3 plays no part in matching; only its wire text Active does, and
         * unmatched text yields null.
         */
        fun fromJson(value: BamValue?): OpenapiEncryptionKeyStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
