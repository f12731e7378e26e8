/*
 * Carries an app id, a deploy history entry id and a key for a deploy history log request, and
 * converts them to and from BamValue objects. toJson and fromJson use the same three keys, so a
 * key renamed in one must be renamed in the other.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployV2GetDeployHistoryLogV2Request(
    val appId: String? = null,
    val deployHistoryId: String? = null,
    val key: String? = null,
) : BamJsonSerializable {
    /**
     * deploy_history_id is written with bamInt64NumberOrNull, unlike app_id and key, and fromJson
     * reads it with readInt64 into the same String field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to appId.bamValueOrNull(),
        "deploy_history_id" to deployHistoryId.bamInt64NumberOrNull(),
        "key" to key.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null json, since run is reached only through the safe call.
        fun fromJson(json: BamValue.ObjectValue?) = json?.run {
            PublicDeployV2GetDeployHistoryLogV2Request(
                appId = fields["app_id"].readString(),
                deployHistoryId = fields["deploy_history_id"].readInt64(),
                key = fields["key"].readString(),
            )
        }
    }
}
