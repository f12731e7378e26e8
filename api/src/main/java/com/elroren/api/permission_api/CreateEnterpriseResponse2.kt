/*
 * Represents the reply to an enterprise creation call, with a code, a message and nested data, and
 * moves it between this data class and a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

// 创建团队响应
data class CreateEnterpriseResponse2 (
    // 请求返回的code
    val code: Double? = null,
    // 响应消息
    val msg: String? = null,
    val data: OpenapiCreateEnterpriseResponseData? = null,
) : BamJsonSerializable {
    /**
     * Each field goes through bamValueOrNull under the key that fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CreateEnterpriseResponse2? {
            // A null object returns null; otherwise each value is looked up by key and passed to
            // its reader.
            if (json == null) return null
            return CreateEnterpriseResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiCreateEnterpriseResponseData.fromJson(it) },
            )
        }
    }
}
