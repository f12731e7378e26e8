/*
 * Holds one page of device results, a cursor string and a flag for whether more results exist.
 * fromJson decodes each list element through DeviceDeviceInfo.fromJson and reads the two paging
 * fields under the same snake_case keys that toJson writes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class EnterpriseDeviceListDeviceData(
    val list: List<DeviceDeviceInfo>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "list" to bamValueOrNull(list),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        // Returns null for a null object. Otherwise it builds a value in which any field may still
        // be null.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListDeviceData? = json?.let {
            EnterpriseDeviceListDeviceData(
                list = readList(it.fields["list"]) { item ->
                    readObject(item, DeviceDeviceInfo::fromJson)
                },
                nextCursor = readString(it.fields["next_cursor"]),
                hasMore = readBoolean(it.fields["has_more"]),
            )
        }
    }
}
