/*
 * Lists the accepted secret key types, each tied to a string wire value.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiSecretKeyType(override val wireValue: BamValue) : BamWireEnum {
    UserCustom(BamValue.StringValue("user_custom")),
    CozeDefault(BamValue.StringValue("coze_default")),
    Consumer(BamValue.StringValue("consumer")),
    ;
    companion object {
        /**
         * Compares wire text rather than BamValue objects and returns the first matching entry;
         * text that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): OpenapiSecretKeyType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
