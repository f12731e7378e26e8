/*
 * Holds one client message with its type, project id, account type, config and audio text, and
 * converts it to and from a BAM object. toJson writes each property under a snake_case key, and
 * the companion fromJson reads the same keys back. The two enum fields and the nested config
 * object are handed to their own fromJson parsers, so a whole message makes the round trip through
 * one call each way.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class AsrClientASRClientMessage(
    val type: AsrClientASRMessageType? = null,
    val projectId: String? = null,
    val cozeAccountType: AsrClientCozeAccountType? = null,
    val config: AsrClientASRConfigDetail? = null,
    val audio: String? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match the ones fromJson reads. For example, projectId is stored as
     * project_id, so renaming only one side breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "project_id" to projectId.bamValueOrNull(),
        "coze_account_type" to cozeAccountType.bamValueOrNull(),
        "config" to config.bamValueOrNull(),
        "audio" to audio.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AsrClientASRClientMessage? {
            // A null object gives a null message. Inside a present object, a type or account type
            // value that matches no enum entry gives a null field.
            if (json == null) return null
            return AsrClientASRClientMessage(
                type = AsrClientASRMessageType.fromJson(json.fields["type"]),
                projectId = json.fields["project_id"].readString(),
                cozeAccountType = AsrClientCozeAccountType.fromJson(json.fields["coze_account_type"]),
                config = json.fields["config"].readObject { AsrClientASRConfigDetail.fromJson(it) },
                audio = json.fields["audio"].readString(),
            )
        }
    }
}
