/*
 * Wraps the list of icons in an icon lookup reply, stored under the key icon_list.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiGetIconResponseData(
    val iconList: List<DeveloperApiIcon>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "icon_list" to bamValueOrNull(iconList),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetIconResponseData? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetIconResponseData(
                iconList = readList((json.fields["icon_list"])) { readObject(it) { DeveloperApiIcon.fromJson(it) } }
            )
        }
    }
}
