/*
 * Models a reply made of a nested data object, a numeric code and a message, and converts it to
 * and from a BamValue object. toJson writes each property under the keys data, code and msg, and
 * fromJson reads those same keys back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchGetDraftIntelligenceListResponse(
    val data: SearchDraftIntelligenceListData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetDraftIntelligenceListResponse? {
            // A null input gives a null result rather than an empty response, so callers must
            // handle null.
            if (json == null) return null
            // The data object is passed to SearchDraftIntelligenceListData.fromJson.
            return SearchGetDraftIntelligenceListResponse(data = readObject(json.fields.get("data")) { SearchDraftIntelligenceListData.fromJson(it) }, code = readDouble(json.fields.get("code")), msg = readString(json.fields.get("msg")))
        }
    }
}
