/*
 * Carries the project and billing month for a monthly hosted-usage query, keyed as project_id and
 * bill_month in both directions. Both values are kept as strings whatever their wire type.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployGetHostedUsageMonthlyRequest(
    val projectId: String? = null,
    val billMonth: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            // project_id is held as a string but sent as an int64 number
            "project_id" to projectId.bamInt64NumberOrNull(),
            "bill_month" to billMonth.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetHostedUsageMonthlyRequest? {
            if (json == null) return null
            return PublicDeployGetHostedUsageMonthlyRequest(
                projectId = json.fields["project_id"].readInt64(),
                billMonth = json.fields["bill_month"].readString(),
            )
        }
    }
}
