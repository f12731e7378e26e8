/*
 * Converts the optional strings space_id, trn and account_name to and from a BamValue object,
 * reading each with readString and writing each with bamValueOrNull.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundBindVolcanoTrnRequest(
    val spaceId: String? = null,
    val trn: String? = null,
    val accountName: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object; otherwise it passes arguments by position, so they must
         * stay in spaceId, trn, accountName order.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBindVolcanoTrnRequest? {
            if (json == null) return null
            return PlaygroundBindVolcanoTrnRequest(
                readString(json.fields["space_id"]),
                readString(json.fields["trn"]),
                readString(json.fields["account_name"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "trn" to bamValueOrNull(trn),
        "account_name" to bamValueOrNull(accountName)
    )
}
