/*
 * Carries the parameters for fetching a draft bot's info and converts them to and from a BAM
 * object. Space id, bot id, version and commit version travel as strings, while source and botMode
 * are types with their own fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetDraftBotInfoRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val version: String? = null,
    val source: DeveloperApiSource? = null,
    /**
     * 原字段名：botMode。
     */
    val botMode: DeveloperApiBotMode? = null,
    val commitVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
        "version" to version.bamValueOrNull(),
        "source" to source.bamValueOrNull(),
        "botMode" to botMode.bamValueOrNull(),
        "commit_version" to commitVersion.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetDraftBotInfoRequest? = json?.let {
            DeveloperApiGetDraftBotInfoRequest(
                json.fields["space_id"].readString(),
                json.fields["bot_id"].readString(),
                json.fields["version"].readString(),
                DeveloperApiSource.fromJson(json.fields["source"]),
                DeveloperApiBotMode.fromJson(json.fields["botMode"]),
                json.fields["commit_version"].readString(),
            )
        }
    }
}
