/*
 * Converts a reply listing join applications to and from the BamValue tree, using the same code,
 * msg and data keys as the enterprise-list reply. The data object is built by
 * OpenapiListJoinApplicationResponseData.fromJson via readObject.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 申请加入企业列表信息
 */
data class ListJoinApplicationResponse2(
    /**
     * 接口计算结果状态码
     */
    val code: Double? = null,
    /**
     * 接口信息
     */
    val msg: String? = null,
    /**
     * 接口回复数据
     */
    val data: OpenapiListJoinApplicationResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListJoinApplicationResponse2? {
            // A null object returns null at once.
            if (json == null) return null
            // Code, msg and data are each read from their own key, with no check that any of them
            // is present.
            return ListJoinApplicationResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiListJoinApplicationResponseData.fromJson(it) },
            )
        }
    }
}
