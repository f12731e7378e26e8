/*
 * Sends the followed territories as a list of strings under "followed_territory". toJson hands the
 * whole list to bamValueOrNull, and fromJson rebuilds the list by reading each element on its own.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BotUpdateBotCustomizeInfoRequest(
        val followedTerritory: List<String>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
            bamObject("followed_territory" to bamValueOrNull(followedTerritory))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotUpdateBotCustomizeInfoRequest? {
            if (json == null) {
                return null
            }
            return BotUpdateBotCustomizeInfoRequest(
                    followedTerritory = json.fields["followed_territory"].readList {
                            v -> v.readString()
                    }
            )
        }
    }
}
