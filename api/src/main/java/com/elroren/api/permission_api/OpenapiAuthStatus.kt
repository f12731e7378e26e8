/*
 * Authorization states with their lowercase wire strings.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiAuthStatus(override val wireValue: BamValue) : BamWireEnum {
    Authorized(BamValue.StringValue("authorized")),
    Unauthorized(BamValue.StringValue("unauthorized")),
    Expired4(BamValue.StringValue("expired")),
    ;

    companion object {
        fun fromJson(value: BamValue?): OpenapiAuthStatus? {
            // Returns the first entry whose wire text equals the input's, or null when no entry
            // does, leaving callers to handle an unrecognised status.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
