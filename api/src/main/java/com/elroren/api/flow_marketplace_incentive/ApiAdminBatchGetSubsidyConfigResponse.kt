/*
 * Holds the reply to a batch subsidy-config lookup: a numeric code, a message and a payload.
 * fromJson reads the scalar fields directly and hands the data object to
 * ApiBatchSubsidyConfig.fromJson through readObject. toJson writes all three keys through
 * bamValueOrNull.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ApiAdminBatchGetSubsidyConfigResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ApiBatchSubsidyConfig? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiAdminBatchGetSubsidyConfigResponse? {
            if (json == null) return null
            // The payload parse is delegated, so its own keys are defined only by
            // ApiBatchSubsidyConfig.
            return ApiAdminBatchGetSubsidyConfigResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { ApiBatchSubsidyConfig.fromJson(it) }
            )
        }
    }
}
