/*
 * Maps managed agent metadata between a Kotlin data class and a BamValue object. toJson writes
 * each of the five nullable properties under a snake_case key, and the companion fromJson reads
 * the same keys back. Because both directions use matching key names, an instance passed through
 * toJson and then fromJson keeps all its fields.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 托管Agent元数据
 */
data class ManagedAgentManagedAgentMeta(
    val agentId: String? = null,
    /** bot 归属的 space_id */
    val spaceId: String? = null,
    val ownerUid: String? = null,
    /** bot 名称 */
    val name: String? = null,
    /** bot 头像 URL */
    val iconUrl: String? = null
) : BamJsonSerializable {
    /**
     * The key names here must stay in step with fromJson, because renaming a key on one side only
     * would drop that property on the next read.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(

            "agent_id" to bamValueOrNull(agentId),
            "space_id" to bamValueOrNull(spaceId),
            "owner_uid" to bamValueOrNull(ownerUid),
            "name" to bamValueOrNull(name),
            "icon_url" to bamValueOrNull(iconUrl)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentManagedAgentMeta? {
            if (json == null) return null
            return ManagedAgentManagedAgentMeta(
                        agentId = readString(json.fields["agent_id"]),
                        spaceId = readString(json.fields["space_id"]),
                        ownerUid = readString(json.fields["owner_uid"]),
                        name = readString(json.fields["name"]),
                        iconUrl = readString(json.fields["icon_url"])
            )
        }
    }
}
