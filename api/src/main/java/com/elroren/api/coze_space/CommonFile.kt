/*
 * Converts a file record to and from a BamValue object, with one snake_case key per property.
 * toJson writes each property with a matching helper. The companion fromJson reads the same keys
 * back. Both sides must list identical keys, or a round trip drops that field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommonFile(
  public val fileName: String? = null,
  public val fileUri: String? = null,
  public val fileUrl: String? = null,
  public val fileType: CommonFileType? = null,
  public val id: String? = null,
  public val createTime: String? = null,
  public val thumbUrl: String? = null,
) : BamJsonSerializable {

  /**
   * create_time is held as a String but written through bamInt64NumberOrNull, so it goes out as a
   * 64-bit number value rather than text.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "file_name" to fileName.bamValueOrNull(),
    "file_uri" to fileUri.bamValueOrNull(),
    "file_url" to fileUrl.bamValueOrNull(),
    "file_type" to fileType.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
    "create_time" to createTime.bamInt64NumberOrNull(),
    "thumb_url" to thumbUrl.bamValueOrNull(),
  )

  public companion object {
    // Returns null only for a null json. Otherwise a CommonFile is always built. create_time comes
    // back through readInt64, whose result fills the String property.
    public fun fromJson(json: BamValue.ObjectValue?): CommonFile? =
      json?.let {
        var typed0 = readString(it.fields["file_name"])
        var typed1 = readString(it.fields["file_uri"])
        var typed2 = readString(it.fields["file_url"])
        var typed3 = CommonFileType.fromJson(it.fields["file_type"])
        var typed4 = readString(it.fields["id"])
        var typed5 = readInt64(it.fields["create_time"])
        var typed6 = readString(it.fields["thumb_url"])

        CommonFile(
          fileName = typed0,
          fileUri = typed1,
          fileUrl = typed2,
          fileType = typed3,
          id = typed4,
          createTime = typed5,
          thumbUrl = typed6,
        )
      }
  }
}
