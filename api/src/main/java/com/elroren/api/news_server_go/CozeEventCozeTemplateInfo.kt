/*
 * Holds template details for a recommendation entry and converts them to and from a BamValue
 * object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeEventCozeTemplateInfo(val taskId: String? = null, val shareId: String? = null, val secret: String? = null, val title: String? = null, val coverUrl: String? = null, val width: String? = null, val height: String? = null) : BamJsonSerializable {
  /**
   * width and height are Strings in Kotlin but use the int64 helpers here and in fromJson, while
   * the other fields use bamValueOrNull and readString. Changing their type means changing both
   * directions.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("task_id" to bamValueOrNull(taskId), "share_id" to bamValueOrNull(shareId), "secret" to bamValueOrNull(secret), "title" to bamValueOrNull(title), "cover_url" to bamValueOrNull(coverUrl), "width" to bamInt64NumberOrNull(width), "height" to bamInt64NumberOrNull(height))

  companion object {
    // A null json gives null, and each key here must stay the same as the one toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): CozeEventCozeTemplateInfo? = json?.let { CozeEventCozeTemplateInfo(taskId = readString(it.fields["task_id"]), shareId = readString(it.fields["share_id"]), secret = readString(it.fields["secret"]), title = readString(it.fields["title"]), coverUrl = readString(it.fields["cover_url"]), width = readInt64(it.fields["width"]), height = readInt64(it.fields["height"])) }
  }
}
