/*
 * Maps an onboarding response between its Kotlin fields and a BamValue object, so that toJson and
 * fromJson mirror each other over the keys code, msg and data. The nested data object is built by
 * DeveloperApiGetOnboardingResponseData.fromJson, which in turn builds the onboarding content.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 数据结构体
 * @property code 错误码
 * @property msg 错误描述
 * @property data 数据内容
 */
data class DeveloperApiGetOnboardingResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetOnboardingResponseData? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written through bamInt64NumberOrNull, matching readInt64 when
     * it is read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetOnboardingResponse? {
            // A null object yields a null response, not one with all fields null.
            if (json == null) return null
            return DeveloperApiGetOnboardingResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) {
                    DeveloperApiGetOnboardingResponseData.fromJson(it)
                },
            )
        }
    }
}
