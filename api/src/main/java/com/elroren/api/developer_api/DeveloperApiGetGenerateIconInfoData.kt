/*
 * Carries a single field stored under current_day_count. The count is kept as a String but written
 * with bamInt64NumberOrNull and read with readInt64, so the field type and both helpers must
 * change together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class DeveloperApiGetGenerateIconInfoData(
    val currentDayCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "current_day_count" to bamInt64NumberOrNull(currentDayCount),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetGenerateIconInfoData? = json?.let {
            DeveloperApiGetGenerateIconInfoData(
            currentDayCount = readInt64(it.fields["current_day_count"]),

            )
        }
    }
}
