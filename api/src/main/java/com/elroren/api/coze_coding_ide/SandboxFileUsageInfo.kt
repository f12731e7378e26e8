/*
 * Wraps an optional SandboxFileUsageDetail under the key project_usage. It serializes the detail
 * through bamValueOrNull and parses it back by passing the nested object to
 * SandboxFileUsageDetail.fromJson inside readObject. A null argument yields null.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SandboxFileUsageInfo(
    val projectUsage: SandboxFileUsageDetail? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_usage" to bamValueOrNull(projectUsage),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxFileUsageInfo? =
            json?.let {
                SandboxFileUsageInfo(
                    projectUsage = readObject(it.fields["project_usage"]) { value -> SandboxFileUsageDetail.fromJson(value) },
                )
            }
    }
}
