/*
 * Converts a paged query for video review comments to and from a BAM JSON object. toJson writes
 * each property under a snake_case key, and fromJson reads the same keys back, so a key renamed in
 * one must be renamed in the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeClawGatewayVideoVideoReviewCommentInfoListRequest(
    val sessionId: String? = null,

    val conversationId: String? = null,

    val projectId: String? = null,

    val page: Double? = null,

    val size: Double? = null,

    val status: CozeClawGatewayVideoVideoReviewCommentStatus? = null,

    val filePath: String? = null
) : BamJsonSerializable {
    /**
     * page and size are written as doubles, and status is written from its enum's wire value
     * rather than its Kotlin name.
     */
    override fun toJson() = bamObject(
        "session_id" to sessionId.bamValueOrNull(),
        "conversation_id" to conversationId.bamValueOrNull(),
        "project_id" to projectId.bamValueOrNull(),
        "page" to page.bamValueOrNull(),
        "size" to size.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "file_path" to filePath.bamValueOrNull(),
    )

    companion object {
        // Returns null only when json is null. If the status field holds a code that no enum entry
        // matches, status becomes null instead of failing.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVideoReviewCommentInfoListRequest? = json?.let {
            CozeClawGatewayVideoVideoReviewCommentInfoListRequest(
                sessionId = it.fields["session_id"].readString(),
                conversationId = it.fields["conversation_id"].readString(),
                projectId = it.fields["project_id"].readString(),
                page = it.fields["page"].readDouble(),
                size = it.fields["size"].readDouble(),
                status = it.fields["status"].let { value -> CozeClawGatewayVideoVideoReviewCommentStatus.fromJson(value) },
                filePath = it.fields["file_path"].readString(),
            )
        }
    }
}
