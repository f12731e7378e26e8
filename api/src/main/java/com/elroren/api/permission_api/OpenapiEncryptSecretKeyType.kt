/*
 * Lists the two secret key types, "user_custom" and "consumer", and fromJson returns the entry
 * whose wire text equals the value's, or null when none does.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiEncryptSecretKeyType(override val wireValue: BamValue) : BamWireEnum {
    UserCustom2(BamValue.StringValue("user_custom")),
    Consumer3(BamValue.StringValue("consumer"));

    companion object {
        fun fromJson(value: BamValue?): OpenapiEncryptSecretKeyType? {
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { getWireText(it) } }
        }
    }
}
