/*
 * Names the two user types and the string value each one is sent as.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiVolcanoUserType(override val wireValue: BamValue) : BamWireEnum {
    RootUser(BamValue.StringValue("RootUser")),
    BasicUser(BamValue.StringValue("BasicUser"));

    companion object {
        /**
         * Returns the first entry whose wireText equals the input's wireText, or null if none
         * does.
         */
        fun fromJson(value: BamValue?): OpenapiVolcanoUserType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
