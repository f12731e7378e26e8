/*
 * Maps sign-in provider entries to the string values used on the wire.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiAuthProvider(override val wireValue: BamValue) : BamWireEnum {
    Password(BamValue.StringValue("Password")),
    Sms(BamValue.StringValue("Sms")),
    Email(BamValue.StringValue("Email")),
    Unknown3(BamValue.StringValue("Unknown")),
    ;

    companion object {
        fun fromJson(value: BamValue?): OpenapiAuthProvider? {
            // Matches by wire text in declaration order and returns null when nothing matches, so
            // the text Unknown becomes Unknown3.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
