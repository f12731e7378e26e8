/*
 * A second set of provider entries with their wire strings, where the Email and Unknown texts
 * overlap those of OpenapiAuthProvider.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiAuthProviderV2(override val wireValue: BamValue) : BamWireEnum {
    Email2(BamValue.StringValue("Email")),
    Phone(BamValue.StringValue("Phone")),
    Unknown4(BamValue.StringValue("Unknown")),
    ;

    companion object {
        fun fromJson(value: BamValue?): OpenapiAuthProviderV2? {
            // Text that matches no entry decodes to null rather than to Unknown4.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
