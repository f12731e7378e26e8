/*
 * Maps a desktop skill publish request, holding a device id, skill items and agent ids, to and
 * from a BamValue object keyed in snake_case. toJson writes the fields under "device_id", "skills"
 * and "agent_ids", and fromJson reads the same keys back, building each skill entry through
 * PublicApiPublishDesktopSkillItem.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 桌面技能发布请求
 */
public data class PublicApiPublishDesktopSkillsRequest(
    val deviceId: String? = null,
    val skills: List<PublicApiPublishDesktopSkillItem>? = null,
    val agentIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Agent ids go through the int64 list helper instead of bamValueOrNull, so they use a
     * different encoder from the other two fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to bamValueOrNull(deviceId),
        "skills" to bamValueOrNull(skills),
        "agent_ids" to bamInt64ListOrNull(agentIds)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishDesktopSkillsRequest? {
            if (json == null) return null
            return PublicApiPublishDesktopSkillsRequest(
                deviceId = readString(json.fields["device_id"]),
                skills = readList(json.fields["skills"]) { item ->
                    readObject(item) { PublicApiPublishDesktopSkillItem.fromJson(it) }
                },
                agentIds = readList(json.fields["agent_ids"]) { item -> readInt64(item) }
            )
        }
    }
}
