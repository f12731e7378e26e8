/*
 * Holds one page of device results: the items, a cursor string and a has-more flag. toJson writes
 * the camelCase properties under snake_case keys, so nextCursor becomes "next_cursor" and hasMore
 * becomes "has_more". fromJson reads those same snake_case keys. Renaming a property therefore
 * also means updating both key strings.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceListMyDeviceData(
    val list: List<DeviceDeviceInfo>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "list" to bamValueOrNull(this@EnterpriseDeviceListMyDeviceData.list),
            "next_cursor" to bamValueOrNull(this@EnterpriseDeviceListMyDeviceData.nextCursor),
            "has_more" to bamValueOrNull(this@EnterpriseDeviceListMyDeviceData.hasMore),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListMyDeviceData? {
            if (json == null) {
                return null
            }
            return EnterpriseDeviceListMyDeviceData(
                list = readList(json.fields["list"]) { readObject(it) { item -> DeviceDeviceInfo.fromJson(item) } },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
