/*
 * Converts an intelligence item's collaboration data, made up of an owner, a list of collaborators
 * and a role map, between BamValue objects and Kotlin values. The owner and each collaborator are
 * decoded through CommonStructUser.fromJson. The role map is kept as raw BamValue entries.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class MethodStructListIntelligenceCollaborationData(
    val ownerInfo: CommonStructUser? = null,
    val collaboratorInfo: List<CommonStructUser>? = null,
    val collaborationRoleMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "owner_info" to bamValueOrNull(ownerInfo),
        "collaborator_info" to bamValueOrNull(collaboratorInfo),
        "collaboration_role_map" to bamValueOrNull(collaborationRoleMap)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructListIntelligenceCollaborationData? = json?.let {
            MethodStructListIntelligenceCollaborationData(
                ownerInfo = readObject(it.fields["owner_info"]) { obj -> CommonStructUser.fromJson(obj) },
                collaboratorInfo = readList(it.fields["collaborator_info"]) { value -> readObject(value) { obj -> CommonStructUser.fromJson(obj) } },
                collaborationRoleMap = readJsonObject(it.fields["collaboration_role_map"]),
            )
        }
    }
}
