/*
 * Converts a lottery rewards response between this data class and a Bam JSON object. toJson and
 * fromJson use the same three keys, so a value written out can be read back. The nested data
 * payload is handed to ApiLotteryInfo in both directions.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiGetLotteryRewardsResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ApiLotteryInfo? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object yields null rather than an empty response; otherwise each field is read on
        // its own from its key, and data is built through ApiLotteryInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ApiGetLotteryRewardsResponse? = if (json == null) null else ApiGetLotteryRewardsResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) { ApiLotteryInfo.fromJson(it) },
        )
    }
}
