/*
 * Holds the list of hot queries inside a hot-query reply and converts it to and from a BamValue
 * object under the single key hot_query_list.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class TaskGetHotQueryResponseData(

    val hotQueryList: List<TaskHotQuery>? = null  // 热点Query列表

) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "hot_query_list" to hotQueryList.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetHotQueryResponseData? {
            if (json == null) return null
            // Each list element is read as an object and passed to TaskHotQuery.fromJson. A
            // missing "hot_query_list" key leaves the list null rather than empty.
            return TaskGetHotQueryResponseData(
                hotQueryList = json.fields["hot_query_list"]?.readList { v -> v.readObject { TaskHotQuery.fromJson(it) } }
            )
        }
    }
}
