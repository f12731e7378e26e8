/*
 * Converts a response envelope of code, msg and a nested banner payload to and from the BamValue
 * tree. toJson writes the same three keys that fromJson reads, so a round trip keeps each field.
 * The nested data object is parsed by GetProjectBannerData.fromJson, called through readObject.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取项目轮播图响应
 * 
 * 获取项目轮播图响应数据
 */
data class GetProjectBannerResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: GetProjectBannerData? = null
) : BamJsonSerializable {
    /**
     * The data field is passed as a GetProjectBannerData object, so how it is serialized depends
     * on that class.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetProjectBannerResponse? {
            // A null object gives a null response, not one whose fields are all null.
            if (json == null) return null
            return GetProjectBannerResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` = readObject(json.fields["data"]) { GetProjectBannerData.fromJson(it) }
            )
        }
    }
}
