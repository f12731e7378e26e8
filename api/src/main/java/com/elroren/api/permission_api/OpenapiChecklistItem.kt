/*
 * Maps a checklist item to and from a BamValue JSON object. toJson writes each property under a
 * snake_case key, and the companion fromJson reads the same keys back. Nested objects go to their
 * own types' fromJson, and the type field goes to OpenapiChecklistItemType.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OpenapiChecklistItem(
    val userInfo: OpenapiAppOwnerInfo? = null,
    val enterpriseInfo: OpenapiAuthorizedEnterprise? = null,
    val id: String? = null,
    val name: String? = null,
    val affectedWorkspaces: List<OpenapiAuthorizedWorkspace>? = null,
    val checklistItemType: OpenapiChecklistItemType? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or an item will not survive a round trip;
     * each property goes through bamValueOrNull because every one is nullable.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_info" to bamValueOrNull(this.userInfo),
        "enterprise_info" to bamValueOrNull(this.enterpriseInfo),
        "id" to bamValueOrNull(this.id),
        "name" to bamValueOrNull(this.name),
        "affected_workspaces" to bamValueOrNull(this.affectedWorkspaces),
        "checklist_item_type" to bamValueOrNull(this.checklistItemType),
    )

    public companion object {
        // A null object gives null, not an item with every field unset.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiChecklistItem? {
            if (json == null) return null
            return OpenapiChecklistItem(
                userInfo = readObject(json.fields["user_info"]) { value -> OpenapiAppOwnerInfo.fromJson(value) },
                enterpriseInfo = readObject(json.fields["enterprise_info"]) { value ->
                    OpenapiAuthorizedEnterprise.fromJson(
                        value
                    )
                },
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                affectedWorkspaces = readList(json.fields["affected_workspaces"]) { value ->
                    readObject(
                        value
                    ) { nestedValue -> OpenapiAuthorizedWorkspace.fromJson(nestedValue) }
                },
                checklistItemType = OpenapiChecklistItemType.fromJson(json.fields["checklist_item_type"]),
            )
        }
    }
}
