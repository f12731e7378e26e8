/*
 * Holds a request for project details: a group id, a list of project ids and a url. It converts
 * the request to and from a JSON object under the keys group_id, project_id_list and url. toJson
 * and the companion fromJson use the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class VideoVolcProxyDescribeProjectRequest(
    val groupId: String? = null,
    val projectIdList: List<String?>? = null,
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "group_id" to bamValueOrNull(groupId),
        "project_id_list" to bamValueOrNull(projectIdList),
        "url" to bamValueOrNull(url),
    )

    companion object {
        // A null object gives null. Otherwise each entry of project_id_list goes through
        // readString, which yields the List<String?> the property declares.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyDescribeProjectRequest? {
            if (json == null) {
                return null
            }
            return VideoVolcProxyDescribeProjectRequest(
                groupId = readString(json.fields["group_id"]),
                projectIdList = readList(json.fields["project_id_list"]) { readString(it) },
                url = readString(json.fields["url"]),
            )
        }
    }
}
