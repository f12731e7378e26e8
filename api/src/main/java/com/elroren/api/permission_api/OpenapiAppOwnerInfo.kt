/*
 * Converts an app owner's display info (two names and two image URLs) to and from a BamValue
 * object. toJson and fromJson use the same four snake_case keys, and a null object decodes to
 * null.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiAppOwnerInfo(
    val name: String? = null,
    val username: String? = null,
    val avatorUrl: String? = null,
    val iconUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "username" to bamValueOrNull(username),
        "avator_url" to bamValueOrNull(avatorUrl),
        "icon_url" to bamValueOrNull(iconUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAppOwnerInfo? {
            return if (json == null) null else OpenapiAppOwnerInfo(
                 name = readString(json.fields["name"]) ?: (null) ,
                 username = readString(json.fields["username"]) ?: (null) ,
                 avatorUrl = readString(json.fields["avator_url"]) ?: (null) ,
                 iconUrl = readString(json.fields["icon_url"]) ?: (null) ,
            )
        }
    }
}
