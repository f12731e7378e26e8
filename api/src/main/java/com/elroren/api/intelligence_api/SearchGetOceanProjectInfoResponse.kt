/*
 * Models the reply to an ocean project info lookup. toJson writes data, code and msg under
 * matching keys. fromJson reverses this, handing the nested "data" object to
 * SearchOceanProjectInfoData.fromJson through readObject.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchGetOceanProjectInfoResponse(
    val data: SearchOceanProjectInfoData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetOceanProjectInfoResponse? {
            json ?: return null
            return SearchGetOceanProjectInfoResponse(
                data = readObject(json.fields["data"]) { SearchOceanProjectInfoData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
