/*
 * Wraps a list of bot identifier strings under the single key bots, in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class InterestInitUserInterestsByBotsRequest(
    val bots: List<String>? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject("bots" to bamValueOrNull(bots))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            InterestInitUserInterestsByBotsRequest(
                bots = readList(json.fields["bots"]) { readString(it) }
            )
        }
    }
}
