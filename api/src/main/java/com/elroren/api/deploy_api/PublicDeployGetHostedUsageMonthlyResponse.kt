/*
 * Models the monthly hosted-usage response envelope: an optional numeric code, a message and a
 * data payload, under the keys code, msg and data. fromJson hands data to
 * PublicDeployGetHostedUsageMonthlyData.fromJson, which in turn parses its summary, so one call
 * decodes the whole nested response.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetHostedUsageMonthlyResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetHostedUsageMonthlyData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetHostedUsageMonthlyResponse? {
            // A missing envelope gives null, so a caller cannot tell it apart from a failed read
            // at this level.
            if (json == null) return null
            return PublicDeployGetHostedUsageMonthlyResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { PublicDeployGetHostedUsageMonthlyData.fromJson(it) },
            )
        }
    }
}
