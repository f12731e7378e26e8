/*
 * Lists the reasons an organization application can be denied, each bound to the string it uses on
 * the wire.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiOrganizationApplicationDenyType(override val wireValue: BamValue) :
    BamWireEnum {
    NotInEnterprise(BamValue.StringValue("NotInEnterprise")),
    ProhibitedByCustomPeopleManagement2(BamValue.StringValue("ProhibitedByCustomPeopleManagement"));

    companion object {
        /**
         * Matching compares wire text, not constant names, so the suffixed constant still reads
         * back from its unsuffixed string, and text that matches no entry yields null.
         */
        fun fromJson(value: BamValue?): OpenapiOrganizationApplicationDenyType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
