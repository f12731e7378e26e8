/*
 * Describes a user search query and converts it to and from a BamValue object keyed scene,
 * search_key and project_id.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PassportApiSearchUsersRequest(
    val scene: PassportApiSearchUsersScene? = null,
    val searchKey: String? = null,
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to bamValueOrNull(scene),
        "search_key" to bamValueOrNull(searchKey),
        "project_id" to bamInt64NumberOrNull(projectId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiSearchUsersRequest? {
            val json = json ?: return null
            return PassportApiSearchUsersRequest(
                scene = PassportApiSearchUsersScene.fromJson(json.fields["scene"]),
                searchKey = readString(json.fields["search_key"]),
                projectId = readInt64(json.fields["project_id"])
            )
        }
    }
}
