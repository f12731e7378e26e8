/*
 * Enumerates the kinds of enterprise setting values. Each kind carries a string wire value equal
 * to its entry name, and wire values can be mapped back to entries.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiEnterpriseSettingValueType(
    override val wireValue: BamValue,
) : BamWireEnum {
    String(BamValue.StringValue("String")),
    Boolean(BamValue.StringValue("Boolean")),
    Integer(BamValue.StringValue("Integer")),
    StringList(BamValue.StringValue("StringList")),
    ;

    companion object {
        /**
         * Unknown text gives null.
         */
        fun fromJson(value: BamValue?): OpenapiEnterpriseSettingValueType? = OpenapiEnterpriseSettingValueType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
