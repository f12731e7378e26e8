/*
 * Carries the inputs for duplicating a bot version into a target space: a target space id, bot id,
 * version, name and a dup_society_host flag. It converts them to and from a BamValue object with
 * snake_case keys. toJson and fromJson use the same five keys, so a value survives a round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class PlaygroundDuplicateBotVersionToSpaceRequest(
    public val targetSpaceId: String? = null,
    public val botId: String? = null,
    public val version: String? = null,
    public val name: String? = null,
    public val dupSocietyHost: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Every property is nullable and defaults to null, and each one goes through bamValueOrNull
     * whatever it holds. A request built with no arguments is therefore still serialized.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "target_space_id" to targetSpaceId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
        "version" to version.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "dup_society_host" to dupSocietyHost.bamValueOrNull(),
    )

    public companion object {
        // A null input gives a null result rather than an empty request; dupSocietyHost is the
        // only field read as a Boolean.
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundDuplicateBotVersionToSpaceRequest? {
            if (json == null) {
                return null
            }
            return PlaygroundDuplicateBotVersionToSpaceRequest(
                targetSpaceId = json.fields["target_space_id"].readString(),
                botId = json.fields["bot_id"].readString(),
                version = json.fields["version"].readString(),
                name = json.fields["name"].readString(),
                dupSocietyHost = json.fields["dup_society_host"].readBoolean(),
            )
        }
    }
}
