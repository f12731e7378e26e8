/*
 * Holds a reply made of data, code and msg, and converts it to and from a BamValue object using
 * the same keys in both directions.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All three properties are optional, and data is a nested type that handles its own conversion.
 */
data class SearchGetUserRecentlyEditIntelligenceResponse(
    val data: SearchGetUserRecentlyEditIntelligenceData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // A null input returns null; readObject hands the data field to
        // SearchGetUserRecentlyEditIntelligenceData.fromJson, while code and msg are read as plain
        // values.
        fun fromJson(json: BamValue.ObjectValue?): SearchGetUserRecentlyEditIntelligenceResponse? =
            json?.let {
                SearchGetUserRecentlyEditIntelligenceResponse(
                    data = readObject(it.fields["data"]) { value -> SearchGetUserRecentlyEditIntelligenceData.fromJson(value) },
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
    }
}
