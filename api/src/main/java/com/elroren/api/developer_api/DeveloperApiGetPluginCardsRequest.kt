/*
 * Request body for fetching plugin cards. It has five optional fields, all defaulting to null,
 * that map to snake_case keys. toJson writes them and fromJson rebuilds them.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetPluginCardsRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val plugins: List<DeveloperApiAPIInfo>? = null,
    val agentId: String? = null,
    val usingMaster: Boolean? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads. A renamed key on one side only means that
     * field is not carried through a write-then-read round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "bot_id" to bamValueOrNull(botId),
            "plugins" to bamValueOrNull(plugins),
            "agent_id" to bamValueOrNull(agentId),
            "using_master" to bamValueOrNull(usingMaster)
        )
    }

    companion object {
        /**
         * A null object returns null rather than a request with all fields null. Each key is read
         * on its own, so the order of keys in the JSON does not matter.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginCardsRequest? {
            json ?: return null
            return DeveloperApiGetPluginCardsRequest(
                spaceId = readString(json.fields["space_id"]),
                botId = readString(json.fields["bot_id"]),
                plugins = readList(json.fields["plugins"]) { item ->
                    readObject(item) { obj -> DeveloperApiAPIInfo.fromJson(obj) }
                },
                agentId = readString(json.fields["agent_id"]),
                usingMaster = readBoolean(json.fields["using_master"]),
            )
        }
    }

}
