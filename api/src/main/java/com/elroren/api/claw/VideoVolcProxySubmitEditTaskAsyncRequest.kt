/*
 * Converts an edit-task submit request to and from a BamValue object using snake_case keys, unlike
 * the PascalCase keys of the snapshot item. The nested editParam is written through
 * bamValueOrNull. It is read back by passing the inner object through readObject to
 * VideoVolcProxyLatestEditParam.fromJson, so that class's own key mapping decides that part of the
 * payload.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Proxy edit async task submit request.
 */
data class VideoVolcProxySubmitEditTaskAsyncRequest(
    val groupId: String? = null,
    val projectId: String? = null,
    val projectType: String? = null,
    val editParam: VideoVolcProxyLatestEditParam? = null,
    val url: String? = null,
    val ignoreEditParam: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "group_id" to groupId.bamValueOrNull(),
        "project_id" to projectId.bamValueOrNull(),
        "project_type" to projectType.bamValueOrNull(),
        "edit_param" to editParam.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "ignore_edit_param" to ignoreEditParam.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySubmitEditTaskAsyncRequest? {
            // A missing object returns null instead of a request with all six fields null.
            if (json == null) return null
            // Only ignore_edit_param is read with readBoolean; all the other top-level scalars are
            // strings.
            return VideoVolcProxySubmitEditTaskAsyncRequest(
                groupId = json.fields["group_id"].readString(),
                projectId = json.fields["project_id"].readString(),
                projectType = json.fields["project_type"].readString(),
                editParam = json.fields["edit_param"].readObject { jsonObject ->
                    VideoVolcProxyLatestEditParam.fromJson(jsonObject)
                },
                url = json.fields["url"].readString(),
                ignoreEditParam = json.fields["ignore_edit_param"].readBoolean(),
            )
        }
    }
}
