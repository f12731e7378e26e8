/*
 * Models a response envelope holding optional data, a numeric code and a message, and converts it
 * to and from a BamValue object. toJson and fromJson use the same keys, so a value survives a
 * round trip, with the nested data object handed to SearchGetDraftIntelligenceInfoData for its own
 * parsing.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchGetDraftIntelligenceInfoResponse(
    val data: SearchGetDraftIntelligenceInfoData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetDraftIntelligenceInfoResponse? {
            // A null input gives a null response, not an instance whose fields are all null.
            if (json == null) return null
            return SearchGetDraftIntelligenceInfoResponse(
                data = readObject(json.fields["data"]) { SearchGetDraftIntelligenceInfoData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
