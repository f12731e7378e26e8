/*
 * Pairs a nested ManagementBotDetail with a numeric code and a message, converting all three to
 * and from a BamValue object. On the way in, the "bot_detail" entry goes through readObject into
 * ManagementBotDetail.fromJson. On the way out, the nested detail is handed to bamValueOrNull.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ManagementGetBotDetailResponse(
    val botDetail: ManagementBotDetail? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_detail" to bamValueOrNull(botDetail),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ManagementGetBotDetailResponse? {
            if (json == null) return null
            // Each of the three keys is read on its own, so code and message are filled from their
            // entries whatever the "bot_detail" entry holds.
            return ManagementGetBotDetailResponse(
                botDetail = readObject(json.fields["bot_detail"]) { ManagementBotDetail.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
