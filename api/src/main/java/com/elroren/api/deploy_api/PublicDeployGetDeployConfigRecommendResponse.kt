/*
 * Holds the reply to PublicDeployGetDeployConfigRecommend as a numeric code, a message and a
 * nested PublicDeployGetDeployConfigRecommendData. It converts that reply to and from a BamValue
 * object under the keys code, msg and data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is typed as Double, so a whole-number status is held as a floating value, for example 0 as
 * 0.0.
 */
data class PublicDeployGetDeployConfigRecommendResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetDeployConfigRecommendData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null object gives null. The data field goes through readObject, which hands the nested
        // object to PublicDeployGetDeployConfigRecommendData.fromJson, so the nested keys are
        // decoded in that class.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployConfigRecommendResponse? =
            if (json == null) null else PublicDeployGetDeployConfigRecommendResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployGetDeployConfigRecommendData.fromJson(it) },
            )
    }
}
