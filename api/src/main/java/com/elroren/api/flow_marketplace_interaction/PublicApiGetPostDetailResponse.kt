/*
 * Models the reply to a post detail request: an error code, an error message and an optional
 * detail payload. fromJson reads code and message directly and hands the data object to
 * PublicApiGetPostDetailData.fromJson, while toJson writes all three back under the same keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetPostDetailResponse(
    /** 错误码 */
    val code: Double? = null,
    /** 错误信息 */
    val message: String? = null,
    val data: PublicApiGetPostDetailData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPostDetailResponse? {
            if (json == null) return null
            return com.elroren.api.flow_marketplace_interaction.PublicApiGetPostDetailResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiGetPostDetailData.fromJson(it) },
            )
        }
    }
}
