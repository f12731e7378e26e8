/*
 * Wraps the deploy history call's reply as a numeric code, a message and a data payload, and
 * converts it to and from the shared BamValue object form. toJson writes the three properties
 * under the keys code, msg and data. fromJson reads the same keys back and hands the data object
 * to PublicDeployGetDeployHistoryData.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeployGetDeployHistoryResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: PublicDeployGetDeployHistoryData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data),
    )

    public companion object {
        // Returns null when json is null. Otherwise it builds a response from the three keys, and
        // parses the nested data through that type's own fromJson.
        public fun fromJson(json: ObjectValue?): PublicDeployGetDeployHistoryResponse? =
            json?.let {
                PublicDeployGetDeployHistoryResponse(
                    code = readDouble(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = readObject(json.fields["data"]) { item ->
                        PublicDeployGetDeployHistoryData.fromJson(item)
                    },
                )
            }
    }
}
