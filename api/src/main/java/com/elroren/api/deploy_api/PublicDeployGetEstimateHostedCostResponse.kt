/*
 * Wraps the hosted cost estimate reply as code, msg and a nested
 * PublicDeployGetEstimateHostedCostData. It converts to and from a BamValue object using the keys
 * code, msg and data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetEstimateHostedCostResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetEstimateHostedCostData? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null input returns null. The data field goes through readObject to
         * PublicDeployGetEstimateHostedCostData.fromJson, which handles the nested keys.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetEstimateHostedCostResponse? = json?.let {
            PublicDeployGetEstimateHostedCostResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> PublicDeployGetEstimateHostedCostData.fromJson(value) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
}
