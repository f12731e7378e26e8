/*
 * Holds a list of permission strings under the key permission_list, with the same field and JSON
 * mapping as OpenapiAccountPermission, but as a separate type, so the two cannot stand in for each
 * other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenapiAccountPermission1(
    val permissionList: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "permission_list" to bamValueOrNull(permissionList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAccountPermission1? = json?.let {
            OpenapiAccountPermission1(
                permissionList = readList(json.fields["permission_list"]) { readString(it) }
            )
        }
    }
}
