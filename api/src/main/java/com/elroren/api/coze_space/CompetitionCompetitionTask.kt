/*
 * Models one competition task and converts it to and from a BamValue object keyed by snake_case
 * names. toJson and fromJson use the same eight keys, so what one writes the other can read. Every
 * property is nullable and defaults to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CompetitionCompetitionTask(
    val competitionTaskId: String? = null,
    val taskId: String? = null,
    val productUrl: String? = null,
    val title: String? = null,
    val coverUrl: String? = null,
    val likes: String? = null,
    val isUserLiked: Boolean? = null,
    val createTime: String? = null,
) : BamJsonSerializable {
    /**
     * Each property maps to its snake_case key. likes and create_time are String properties but go
     * through bamInt64NumberOrNull, not bamValueOrNull as the other text fields do.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "competition_task_id" to competitionTaskId.bamValueOrNull(),
        "task_id" to taskId.bamValueOrNull(),
        "product_url" to productUrl.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "cover_url" to coverUrl.bamValueOrNull(),
        "likes" to likes.bamInt64NumberOrNull(), "is_user_liked" to isUserLiked.bamValueOrNull(), "create_time" to createTime.bamInt64NumberOrNull()
    )

    companion object {
        // Returns null when json is null. Otherwise each key is read with the reader that matches
        // how toJson wrote it, using readInt64 for likes and create_time.
        fun fromJson(json: BamValue.ObjectValue?): CompetitionCompetitionTask? = json?.let {
            CompetitionCompetitionTask(
                competitionTaskId = it.fields["competition_task_id"].readString(),
                taskId = it.fields["task_id"].readString(),
                productUrl = it.fields["product_url"].readString(),
                title = it.fields["title"].readString(),
                coverUrl = it.fields["cover_url"].readString(),
                likes = it.fields["likes"].readInt64(), isUserLiked = it.fields["is_user_liked"].readBoolean(), createTime = it.fields["create_time"].readInt64(),
            )
        }
    }
}
