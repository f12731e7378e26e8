/*
 * Holds a response made of a section info list, a column key, a numeric code and a message, and
 * converts it to and from a BamValue object. toJson writes each property under a fixed key, and
 * fromJson reads the same keys back, building each list element with CozeEventSectionInfo.fromJson
 * through readObject.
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

data class CozeEventGetUserColumnResponse(
    val sectionInfoList: List<CozeEventSectionInfo>? = null,
    val columnKey: String? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "section_info_list" to bamValueOrNull(sectionInfoList),
            "column_Key" to bamValueOrNull(columnKey),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        /**
         * A null object gives a null response, not an empty one. The keys read here must match the
         * ones toJson writes, including the capital K in "column_Key", or that value will not
         * survive a round trip.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeEventGetUserColumnResponse? {
            if (json == null) return null
            return CozeEventGetUserColumnResponse(
                sectionInfoList = readList(json.fields["section_info_list"]) { i -> readObject(i) { CozeEventSectionInfo.fromJson(it) } },
                columnKey = readString(json.fields["column_Key"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
