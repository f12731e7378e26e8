/*
 * Response model for the banner query, with a result code, a message and a nested BannerBannerData
 * payload. fromJson reads the three keys written by toJson and hands the nested object to
 * BannerBannerData.fromJson through readObject.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 查询 Banner 响应
 */
data class BannerPublicGetBannerResponse(
    /**
     * 返回码
     */
    val code: Double? = null,
    /**
     * 返回消息
     */
    val message: String? = null,
    val data: BannerBannerData? = null
) : BamJsonSerializable {
    /**
     * Keys must match those read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BannerPublicGetBannerResponse? {
            if (json == null) return null
            // code is read with readDouble, so a numeric code such as 0 arrives as 0.0; data is
            // parsed only through readObject's callback.
            return BannerPublicGetBannerResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { BannerBannerData.fromJson(it) }
            )
        }
    }
}
