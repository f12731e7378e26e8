/*
 * Wraps one nested SandboxFileUsageDetail under the key project_usage, handing its fields to that
 * class in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SandboxFileUsageInfo(
    val projectUsage: SandboxFileUsageDetail? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_usage" to bamValueOrNull(this.projectUsage),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxFileUsageInfo? =
            json?.let {
                SandboxFileUsageInfo(
                    projectUsage = readObject(
                        json.fields["project_usage"],
                        { obj -> SandboxFileUsageDetail.fromJson(obj) },
                    ),
                )
            }
    }
}
