/*
 * Holds a space identifier and a write flag for a request for a bots IDE token. It converts both
 * to and from a JSON object tree under the keys space_id and can_write.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiGetBotsIDETokenRequest(
    /** coze 空间的 ID */
    val spaceId: String? = null,
    /** 机器人权限, true: 可读写 */
    val canWrite: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotsIDETokenRequest? {
            // A null object returns null, not a request with both fields null.
            if (json == null) return null
            return DeveloperApiGetBotsIDETokenRequest(
                spaceId = json.fields["space_id"].readString(),
                canWrite = json.fields["can_write"].readBoolean(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to spaceId.bamValueOrNull(),
            "can_write" to canWrite.bamValueOrNull(),
        )
    }
}
