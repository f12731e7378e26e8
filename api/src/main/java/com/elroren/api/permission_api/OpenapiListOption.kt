/*
 * Lists the two wire strings a list option may take and resolves an incoming BamValue to the entry
 * whose wire text equals that value's wire text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiListOption(override val wireValue: BamValue) : BamWireEnum {
    UserCustomOnly(BamValue.StringValue("user_custom_only")),
    All2(BamValue.StringValue("all"));

    companion object {
        // Matches by wire text; unknown or null values yield null
        fun fromJson(value: BamValue?): OpenapiListOption? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
