/*
 * Wraps the reply to a pairing-result query: a status code, a message and a nested
 * CozeAgentGetPairResultData, which toJson writes in that key order.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGetPairResultResponse(
    val code: Double? = null, // 状态码
    val msg: String? = null, // 提示信息
    val data: CozeAgentGetPairResultData? = null, // 匹配状态
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Reads the same keys that toJson writes. The code is read as a Double, and data is parsed
        // by CozeAgentGetPairResultData.fromJson through readObject. A null input returns null.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetPairResultResponse? = json?.let {
            CozeAgentGetPairResultResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> CozeAgentGetPairResultData.fromJson(value) },
            )
        }
    }
}
