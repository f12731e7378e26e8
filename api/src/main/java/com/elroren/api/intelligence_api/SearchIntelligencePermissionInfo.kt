/*
 * Holds three optional permission flags for a searched intelligence entry and converts them to and
 * from a BamValue object under snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * 描述在搜索智能体操作中关于智能体的权限信息。
 * 包括协作状态、删除和查看权限。
 *
 * @property inCollaboration 指示该智能体是否处于协作模式。
 * @property canDelete 指示用户是否有权删除该智能体。
 * @property canView 指示用户是否有权查看该智能体。
 */
data class SearchIntelligencePermissionInfo(
    val inCollaboration: Boolean? = null,
    val canDelete: Boolean? = null,
    val canView: Boolean? = null
) : BamJsonSerializable {
    /**
     * Writes all three keys, each through bamValueOrNull, in the same key spelling that fromJson
     * reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "in_collaboration" to inCollaboration.bamValueOrNull(),
        "can_delete" to canDelete.bamValueOrNull(),
        "can_view" to canView.bamValueOrNull()
    )

    companion object {
        // A null input returns null. Otherwise each flag is read with readBoolean on its own, so
        // one missing key leaves only that flag unset.
        fun fromJson(json: BamValue.ObjectValue?): SearchIntelligencePermissionInfo? {
            if (json == null) return null
            return SearchIntelligencePermissionInfo(
                inCollaboration = json.fields["in_collaboration"].readBoolean(),
                canDelete = json.fields["can_delete"].readBoolean(),
                canView = json.fields["can_view"].readBoolean()
            )
        }
    }
}
