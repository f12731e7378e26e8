/*
 * Wraps the publish summary reply in a data, code and msg envelope and converts it to and from a
 * BamValue object. The nested data object is parsed by
 * SearchGetProjectPublishSummaryData.fromJson, and fromJson returns null when given null.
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

data class SearchGetProjectPublishSummaryResponse(
    val `data`: SearchGetProjectPublishSummaryData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetProjectPublishSummaryResponse? = json?.let {
            SearchGetProjectPublishSummaryResponse(
                `data` = readObject(it.fields["data"]) { v -> SearchGetProjectPublishSummaryData.fromJson(v) },
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
