/*
 * Holds a numeric code, a message and a nested PublicDeployRevokeFeishuAuthData under the key
 * data. toJson writes all three keys. fromJson reads them back and hands the nested object to
 * PublicDeployRevokeFeishuAuthData.fromJson through readObject, so the two classes must agree on
 * that shape.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployRevokeFeishuAuthResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployRevokeFeishuAuthData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployRevokeFeishuAuthResponse? {
            if (json == null) return null
            // A null json gives null. When the data key is absent, readObject receives null for
            // it.
            return PublicDeployRevokeFeishuAuthResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployRevokeFeishuAuthData.fromJson(it) }
            )
        }
    }
}
