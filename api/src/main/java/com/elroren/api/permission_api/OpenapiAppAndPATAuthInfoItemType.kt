/*
 * Lists the two item kinds, app and pat, each tied to the string value used on the wire.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamValue.StringValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiAppAndPATAuthInfoItemType(override val wireValue: BamValue) : BamWireEnum {
    App(StringValue("app")),
    Pat(StringValue("pat"));

    companion object {
        fun fromJson(value: BamValue?): OpenapiAppAndPATAuthInfoItemType? {
            val valueText = value?.wireText
            // Matching compares wire text, so text that matches no entry yields null.
            return entries.firstOrNull { it.wireValue.wireText == valueText }
        }
    }
}
