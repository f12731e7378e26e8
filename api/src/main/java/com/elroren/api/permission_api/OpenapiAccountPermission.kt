/*
 * Wraps a list of permission strings and converts it to and from a BamValue object stored under
 * the single key permission_list.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenapiAccountPermission(
    val permissionList: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "permission_list" to bamValueOrNull(permissionList)
    )

    companion object {
        // A null object gives null rather than an instance with an empty list, and each element of
        // permission_list is read with readString.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAccountPermission? = json?.let {
            OpenapiAccountPermission(
                permissionList = readList(json.fields["permission_list"]) { readString(it) }
            )
        }
    }
}
