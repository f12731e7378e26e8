/*
 * Holds a project count and an unlimited flag, and maps them to and from a BamValue object under
 * project_num and is_unlimit.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class ProjectGetUserProjectNumData(
    val projectNum: Double? = null,
    val isUnlimit: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_num" to projectNum.bamValueOrNull(),
        "is_unlimit" to isUnlimit.bamValueOrNull()
    )

    companion object {
        // ProjectGetUserProjectNumResponse calls this to decode its data field. A null input gives
        // null, not an object with null fields.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserProjectNumData? {
            if (json == null) {
                return null
            }
            return ProjectGetUserProjectNumData(
                projectNum = json.fields["project_num"].readDouble(),
                isUnlimit = json.fields["is_unlimit"].readBoolean()
            )
        }
    }
}
