/*
 * Wraps the quota query reply, which is a numeric code, a message and an optional data object,
 * read from and written to the JSON value tree.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGetCloudAgentQuotaResponse(
    val data: CozeAgentGetCloudAgentQuotaData? = null, // 业务数据
    val code: Double? = null, // 状态码
    val msg: String? = null, // 提示信息
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null input returns null. The data field goes through readObject to
        // CozeAgentGetCloudAgentQuotaData.fromJson, and code is read as a Double, so an integer
        // code such as 0 becomes 0.0.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetCloudAgentQuotaResponse? = json?.let {
            CozeAgentGetCloudAgentQuotaResponse(
                data = it.fields["data"].readObject { value -> CozeAgentGetCloudAgentQuotaData.fromJson(value) },
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
