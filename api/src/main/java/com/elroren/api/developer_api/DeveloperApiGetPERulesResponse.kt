/*
 * Holds a PE rules reply: the rule text plus the same code and msg pair as the onboarding
 * response.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 数据结构体
 * @property rule PE 规则
 * @property code 错误码
 * @property msg 错误描述
 */
data class DeveloperApiGetPERulesResponse(
    val rule: String? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rule" to bamValueOrNull(rule),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPERulesResponse? {
            // Returns null for null input; otherwise each field is read on its own from its key.
            if (json == null) return null
            return DeveloperApiGetPERulesResponse(
                rule = readString(json.fields["rule"]),
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
