/*
 * Models the batch style-detail response as a nested data payload plus a code and a msg, converted
 * to and from a BamValue object. fromJson passes the payload to
 * StyleBatchGetStyleDetailData.fromJson, which then decodes each style.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 批量获取风格详情响应
 *
 * @property data 响应数据
 * @property code 错误码
 * @property msg  错误消息
 */
public data class StyleBatchGetStyleDetailResponse(
    public val `data`: StyleBatchGetStyleDetailData? = null,
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
        /**
         * code is a String in Kotlin, but it is written with bamInt64NumberOrNull and read back
         * with readInt64. Both sides must use the int64 helpers.
         */
        public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): StyleBatchGetStyleDetailResponse? {
            if (json == null) {
                return null
            }
            return StyleBatchGetStyleDetailResponse(
                `data` = readObject(json.fields["data"]) { value -> StyleBatchGetStyleDetailData.fromJson(value) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
