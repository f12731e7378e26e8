/*
 * Lists the four type tags a setting value can carry, and pairs each entry with its wire text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiOrganizationSettingValueType(
    override val wireValue: BamValue,
) : BamWireEnum {
    String2(BamValue.StringValue("String")),
    Boolean2(BamValue.StringValue("Boolean")),
    Integer2(BamValue.StringValue("Integer")),
    StringList2(BamValue.StringValue("StringList"));

    companion object {
        /**
         * Compares wire text, so an unknown tag gives null rather than an error.
         */
        fun fromJson(value: BamValue?): OpenapiOrganizationSettingValueType? =
            entries.firstOrNull { entry ->
                entry.wireValue.getWireText() == value?.getWireText()
            }
    }
}
