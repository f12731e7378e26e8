/*
 * Two authorization modes whose wire strings equal the entry names exactly.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiAuthorizationType(override val wireValue: BamValue) : BamWireEnum {
    AuthApp(BamValue.StringValue("AuthApp")),
    OnBehalfOfUser(BamValue.StringValue("OnBehalfOfUser")),
    ;

    companion object {
        /**
         * Decoding returns the matching entry or null, so callers must handle a mode not listed
         * here.
         */
        fun fromJson(value: BamValue?): OpenapiAuthorizationType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
