/*
 * Holds the user's interest and disinterest labels with a numeric code and message. It converts
 * them to and from a BamValue object under the same four keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeUserGetCozeUserInfoResponse(
    val interests: List<CozeBaseLabelItem>? = null,
    val disinterests: List<CozeBaseLabelItem>? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "interests" to bamValueOrNull(interests),
        "disinterests" to bamValueOrNull(disinterests),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // Each list is read item by item: readObject hands each element to
        // CozeBaseLabelItem.fromJson. The code field is read as a Double, not an integer. A null
        // object gives null.
        fun fromJson(json: BamValue.ObjectValue?): CozeUserGetCozeUserInfoResponse? {
            if (json == null) return null
            return CozeUserGetCozeUserInfoResponse(
                interests = readList(json.fields["interests"]) { item -> readObject(item) { CozeBaseLabelItem.fromJson(it) } },
                disinterests = readList(json.fields["disinterests"]) { item -> readObject(item) { CozeBaseLabelItem.fromJson(it) } },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
