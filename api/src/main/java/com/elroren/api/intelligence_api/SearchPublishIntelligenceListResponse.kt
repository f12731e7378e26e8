/*
 * Response envelope for the published-intelligence search: data carries the result payload, while
 * code and msg carry the status. toJson and fromJson use the same three keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchPublishIntelligenceListResponse(
    val data: SearchPublishIntelligenceListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // code is a String in Kotlin but goes out as an int64 number through bamInt64NumberOrNull,
        // matching readInt64 in fromJson.
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to bamInt64NumberOrNull(code),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchPublishIntelligenceListResponse? {
            json ?: return null
            return SearchPublishIntelligenceListResponse(
                data = json.fields["data"].readObject { SearchPublishIntelligenceListData.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }

}
