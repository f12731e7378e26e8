/*
 * Lists the two search environments with their string wire values, and maps a received BamValue
 * back to an entry by comparing wire text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiSearchEnv(override val wireValue: BamValue) : BamWireEnum {
    Dev(BamValue.StringValue("dev")),
    Prod(BamValue.StringValue("prod"));

    companion object {
        fun fromJson(value: BamValue?): OpenapiSearchEnv? {
            // Wire text that matches no entry yields null instead of throwing.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
