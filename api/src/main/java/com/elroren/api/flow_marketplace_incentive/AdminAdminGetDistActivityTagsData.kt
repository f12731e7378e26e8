/*
 * Holds the tag list returned for distributor activities, turning each list element into an
 * AdminTagInfo through that class's own fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminAdminGetDistActivityTagsData(val tags: List<AdminTagInfo>? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("tags" to tags.bamValueOrNull())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminGetDistActivityTagsData? {
            if (json == null) return null
            // readList visits each element and readObject converts it, so parsing is nested two
            // levels deep: first the list, then each object in it.
            return AdminAdminGetDistActivityTagsData(tags = json.fields["tags"].readList {
                    it.readObject { AdminTagInfo.fromJson(it) } })
        }
    }
}
