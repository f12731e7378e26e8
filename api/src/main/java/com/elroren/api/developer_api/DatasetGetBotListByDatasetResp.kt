/*
 * Wraps a response made of a numeric code, a message and a nested DatasetGetBotListByDatasetData
 * payload. fromJson passes the "data" object to that class's fromJson. toJson passes the nested
 * payload to bamValueOrNull as a BamJsonSerializable, so serialization recurses through both
 * classes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DatasetGetBotListByDatasetResp(
    val code: Double? = null,
    val msg: String? = null,
    val data: DatasetGetBotListByDatasetData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatasetGetBotListByDatasetResp? {
            // A null input returns null before any field is read, so no partial response is built.
            if (json == null) return null
            return DatasetGetBotListByDatasetResp(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { obj -> DatasetGetBotListByDatasetData.fromJson(obj) },
            )
        }
    }
}
