/*
 * Describes one top post as an id, its post id, title, time config, status and comment count,
 * serialized with snake_case wire keys such as "post_id". toJson and fromJson mirror each other
 * field by field and hand the nested config and the status enum to their own codecs.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiTopPost(
    val id: String? = null,
    val postId: String? = null,
    val title: String? = null,
    val config: AdminApiTopPostConfig? = null,
    val status: AdminApiTopPostStatus? = null,
    val commentCount: String? = null
) : BamJsonSerializable {
    /**
     * id, postId and commentCount are typed as String but go through bamInt64NumberOrNull, and
     * fromJson reads them back with readInt64, so these keys keep the int64 form on the wire.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "post_id" to bamInt64NumberOrNull(postId),
        "title" to bamValueOrNull(title),
        "config" to bamValueOrNull(config),
        "status" to bamValueOrNull(status),
        "comment_count" to bamInt64NumberOrNull(commentCount)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiTopPost? = if (json == null) null else AdminApiTopPost(
            readInt64(json.fields["id"]),
            readInt64(json.fields["post_id"]),
            readString(json.fields["title"]),
            readObject(json.fields["config"]) { AdminApiTopPostConfig.fromJson(it) },
            AdminApiTopPostStatus.fromJson(json.fields["status"]),
            readInt64(json.fields["comment_count"])
        )

    }
}
