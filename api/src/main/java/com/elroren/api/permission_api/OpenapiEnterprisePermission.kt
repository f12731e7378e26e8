/*
 * Wraps a list of permission strings for conversion to and from a BAM JSON object under the single
 * key permission_list.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class OpenapiEnterprisePermission(
    public val permissionList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "permission_list" to permissionList.bamValueOrNull(),
    )

    public companion object {
        // Null input gives null, and each list element is read with readString, so entries stay
        // plain strings.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiEnterprisePermission? = json?.let {
            OpenapiEnterprisePermission(
                permissionList = it.fields["permission_list"].readList { value -> value.readString() },
            )
        }
    }
}
