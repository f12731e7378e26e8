/*
 * Wraps a data, code and msg envelope, turning it into a BamValue object through toJson and back
 * through fromJson. The nested data object is delegated to SearchOceanProjectListData.fromJson,
 * and code is carried as a Double.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchGetOceanProjectListResponse(
    val `data`: SearchOceanProjectListData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null input gives a null response, not one with every field null.
        fun fromJson(json: BamValue.ObjectValue?): SearchGetOceanProjectListResponse? = json?.let {
            SearchGetOceanProjectListResponse(
                `data` = readObject(it.fields["data"]) { v -> SearchOceanProjectListData.fromJson(v) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
