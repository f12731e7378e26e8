/*
 * Defines the three checklist item kinds, each tied to the string sent on the wire, and looks a
 * BamValue up to find its matching constant.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class OpenapiChecklistItemType(override val wireValue: BamValue) : BamWireEnum {
    Obo(BamValue.StringValue("Obo")),
    AppAuth(BamValue.StringValue("AppAuth")),
    PersonalAccessToken(BamValue.StringValue("PersonalAccessToken"));

    public companion object {
        public fun fromJson(value: BamValue?): OpenapiChecklistItemType? =
            entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
    }
}
