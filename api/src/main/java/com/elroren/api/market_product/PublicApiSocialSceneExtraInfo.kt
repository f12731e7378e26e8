/*
 * Converts a social scene's extra details to and from a BAM object: the player list, two counters
 * and a publish mode. fromJson builds each nested player through
 * PublicApiSocialScenePlayerInfo.fromJson, so this file relies on that class reading the player
 * keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiSocialSceneExtraInfo(
    val players: List<PublicApiSocialScenePlayerInfo>? = null,
    val usedCount: String? = null,
    val startedCount: String? = null,
    val publishMode: ProductCommonProductPublishMode? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "players" to bamValueOrNull(players),
        "used_count" to bamInt64NumberOrNull(usedCount),
        "started_count" to bamInt64NumberOrNull(startedCount),
        "publish_mode" to bamValueOrNull(publishMode),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSocialSceneExtraInfo? {
            if (json == null) return null
            return PublicApiSocialSceneExtraInfo(
                players = readList(json.fields["players"]) { item -> readObject(item) { value -> PublicApiSocialScenePlayerInfo.fromJson(value) } },
                usedCount = readInt64(json.fields["used_count"]),
                startedCount = readInt64(json.fields["started_count"]),
                publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"]),
            )
        }
    }
}
