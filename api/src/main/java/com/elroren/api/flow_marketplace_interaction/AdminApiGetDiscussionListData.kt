/*
 * Carries one page of discussions with a total count, serializing the list and the total and
 * rebuilding them from a BAM object.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiGetDiscussionListData(
    
    val discussions: List<AdminApiDiscussion>? = null,
    
    val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
                              "discussions" to discussions.bamValueOrNull,
              "total" to total.bamValueOrNull)

    companion object {
        fun fromJson(json: ObjectValue?): AdminApiGetDiscussionListData? {
            if (json == null) return null
            // Each list element is parsed separately by readObject with the discussion parser, so
            // the list is built item by item. The total is read as a double, not an integer.
            return AdminApiGetDiscussionListData(
                json.fields["discussions"].let { it.readList { item -> item.readObject(AdminApiDiscussion::fromJson) } },
                json.fields["total"].let { it.readDouble() },
            )
        }
    }
}
