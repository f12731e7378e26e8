/*
 * Describes one workspace with nine optional string attributes and a list of admin ids. Each
 * property is converted to and from its own snake_case key in a BamValue object. toJson and
 * fromJson spell out the same ten keys, so a key renamed or added in one must be mirrored in the
 * other. OpenApiPlaygroundOpenSpaceData builds instances of this class through fromJson for each
 * entry of its workspaces list.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenApiPlaygroundOpenSpace(
    val id: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val roleType: String? = null,
    val workspaceType: String? = null,
    val enterpriseId: String? = null,
    val joinedStatus: String? = null,
    val description: String? = null,
    val ownerUid: String? = null,
    val adminUids: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Every property, null included, is handed to bamValueOrNull. The list adminUids goes through
     * the same call as the strings do.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
        "role_type" to bamValueOrNull(roleType),
        "workspace_type" to bamValueOrNull(workspaceType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "joined_status" to bamValueOrNull(joinedStatus),
        "description" to bamValueOrNull(description),
        "owner_uid" to bamValueOrNull(ownerUid),
        "admin_uids" to bamValueOrNull(adminUids),
    )

    companion object {
        // adminUids is read element by element, with readString applied inside readList, while the
        // other fields are single readString calls. A null json gives a null result.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSpace? = json?.let {
            OpenApiPlaygroundOpenSpace(
                id = it.fields["id"].readString(),
                name = it.fields["name"].readString(),
                iconUrl = it.fields["icon_url"].readString(),
                roleType = it.fields["role_type"].readString(),
                workspaceType = it.fields["workspace_type"].readString(),
                enterpriseId = it.fields["enterprise_id"].readString(),
                joinedStatus = it.fields["joined_status"].readString(),
                description = it.fields["description"].readString(),
                ownerUid = it.fields["owner_uid"].readString(),
                adminUids = it.fields["admin_uids"].readList { item -> item.readString() },
            )
        }
    }
}
