/*
 * Lists three user statuses, each tied to one wire string, and finds the status for an incoming
 * value by comparing wire text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class OpenapiUserStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Active(BamValue.StringValue("active")),
    Deactivated(BamValue.StringValue("deactivated")),
    Offboarded(BamValue.StringValue("offboarded")),
    ;

    public companion object {
        /**
         * Gives null when no entry's text matches, including unknown status strings.
         */
        public fun fromJson(value: BamValue?): OpenapiUserStatus? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
