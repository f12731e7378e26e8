/*
 * Carries a request to change a top post's config by pairing an id with an AdminApiTopPostConfig;
 * toJson and fromJson map both fields to and from a BamValue object under the same keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class AdminApiSetTopPostConfigRequest(
    val id: String? = null,
    val config: AdminApiTopPostConfig? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "config" to bamValueOrNull(config)
    )

    companion object {
        // A null json returns null, not an empty request; the nested config is decoded through
        // readObject with AdminApiTopPostConfig.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetTopPostConfigRequest? = if (json == null) null else AdminApiSetTopPostConfigRequest(
            readInt64(json.fields["id"]),
            readObject(json.fields["config"]) { AdminApiTopPostConfig.fromJson(it) }
        )

    }
}
