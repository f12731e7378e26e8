/*
 * Enumerates the organization setting keys this code knows about. Only one entry exists, and its
 * wire text equals its name.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiOrganizationSettingKey(
    override val wireValue: BamValue,
) : BamWireEnum {
    MemberJoiningAutoApproved(BamValue.StringValue("MemberJoiningAutoApproved"));

    companion object {
        /**
         * Text that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): OpenapiOrganizationSettingKey? =
            entries.firstOrNull { entry ->
                entry.wireValue.getWireText() == value?.getWireText()
            }
    }
}
