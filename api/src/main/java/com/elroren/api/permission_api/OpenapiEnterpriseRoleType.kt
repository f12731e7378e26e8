/*
 * Enumerates enterprise roles. Each role carries a string wire value equal to its entry name, and
 * wire values can be parsed back into roles.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiEnterpriseRoleType(
    override val wireValue: BamValue,
) : BamWireEnum {
    SuperAdmin(BamValue.StringValue("SuperAdmin")),
    Admin(BamValue.StringValue("Admin")),
    Member(BamValue.StringValue("Member")),
    Guest(BamValue.StringValue("Guest")),
    ;

    companion object {
        /**
         * Text that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): OpenapiEnterpriseRoleType? = OpenapiEnterpriseRoleType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
