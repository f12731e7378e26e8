/*
 * Lists the two status constants, each holding its string wire value.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiStatus(override val wireValue: BamValue) : BamWireEnum {
    Active2(BamValue.StringValue("Active")),
    Deactive(BamValue.StringValue("Deactive")),
    ;

    companion object {
        /**
         * Matches on wireText, so the Active2 constant parses from "Active". An unknown value
         * finds no entry and returns null.
         */
        fun fromJson(value: BamValue?): OpenapiStatus? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
