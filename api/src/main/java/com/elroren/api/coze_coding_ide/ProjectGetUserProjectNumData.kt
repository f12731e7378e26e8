/*
 * Holds the user's project count and an unlimited flag as a BAM object under project_num and
 * is_unlimit. ProjectGetUserProjectNumResponse nests it under its data key and decodes it through
 * fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class ProjectGetUserProjectNumData(
    val projectNum: Double? = null,
    val isUnlimit: Boolean? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_num" to bamValueOrNull(projectNum),
        "is_unlimit" to bamValueOrNull(isUnlimit),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserProjectNumData? {
            // A null object returns null and builds no instance.
            val obj = json ?: return null
            return ProjectGetUserProjectNumData(
                projectNum = readDouble(obj.fields["project_num"]),
                isUnlimit = readBoolean(obj.fields["is_unlimit"]),
            )
        }
    }
}
