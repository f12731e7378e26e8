/*
 * Maps a resource popup's display data (bubble text, clickability, title, icon, description,
 * nested title/description entries and a schema string) to and from a BamValue object with
 * snake_case keys. toJson and fromJson use the same eight keys, so an instance written by one is
 * read back field for field by the other. Every field is optional and defaults to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourcePopupInfo(
  public val id: String? = null,
  public val bubbleText: String? = null,
  public val canClick: Boolean? = null,
  public val title: String? = null,
  public val iconUrl: String? = null,
  public val desc: String? = null,
  public val subList: List<ResourceTitleDesc>? = null,
  public val schema: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(this.id),
    "bubble_text" to bamValueOrNull(this.bubbleText),
    "can_click" to bamValueOrNull(this.canClick),
    "title" to bamValueOrNull(this.title),
    "icon_url" to bamValueOrNull(this.iconUrl),
    "desc" to bamValueOrNull(this.desc),
    "sub_list" to bamValueOrNull(this.subList),
    "schema" to bamValueOrNull(this.schema),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourcePopupInfo? {
      // A null object gives null; any present object always yields an instance, even when every
      // key is absent.
      if (json == null) return null
      return ResourcePopupInfo(
        id = readInt64(json.fields["id"]),
        bubbleText = readString(json.fields["bubble_text"]),
        canClick = readBoolean(json.fields["can_click"]),
        title = readString(json.fields["title"]),
        iconUrl = readString(json.fields["icon_url"]),
        desc = readString(json.fields["desc"]),
        subList = readList(json.fields["sub_list"]) { value -> readObject(value) { obj -> ResourceTitleDesc.fromJson(obj) } },
        schema = readString(json.fields["schema"]),
      )
    }
  }
}
