/*
 * Holds an organization's id, name and icon URL, and maps them to and from a Bam JSON object. The
 * camel-case properties are written under snake_case keys such as organization_id and icon_url.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundOrganizationInfo(
    /** 组织 id */
    val organizationId: String? = null,

    /** 组织名称 */
    val name: String? = null,

    /** 组织图标 地址 */
    val iconUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_id" to bamValueOrNull(organizationId),
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
    )

    companion object {
        // A null input yields null. Otherwise each field is read from its snake_case key, so these
        // keys must stay in step with those in toJson for a round trip to keep every field.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundOrganizationInfo? =
            json?.let { obj ->
                PlaygroundOrganizationInfo(
                    organizationId = readString(obj.fields["organization_id"]),
                    name = readString(obj.fields["name"]),
                    iconUrl = readString(obj.fields["icon_url"]),
                )
            }
    }
}
