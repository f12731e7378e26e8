/*
 * Holds an app id and a billing month for a monthly hosted usage request. toJson writes both with
 * bamValueOrNull and fromJson reads both with readString, so neither value goes through int64
 * handling.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2GetHostedUsageMonthlyV2Request(
    val appId: String? = null,
    val billMonth: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to appId.bamValueOrNull(),
        "bill_month" to billMonth.bamValueOrNull(),
    )

    companion object {
        // A null json returns null rather than a request.
        fun fromJson(json: BamValue.ObjectValue?) = json?.run {
            PublicDeployV2GetHostedUsageMonthlyV2Request(
                appId = fields["app_id"].readString(),
                billMonth = fields["bill_month"].readString(),
            )
        }
    }
}
