/*
 * Maps a hot-signal reply between its Kotlin form and a BamValue object. toJson writes each
 * property under a PascalCase key, and the companion fromJson reads the same keys back, so the two
 * key lists must change together. The five totals are int64 values held as Strings: they are
 * written with bamInt64NumberOrNull and read with readInt64, while code is a Double.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class SystemGetHotSignalResponse(
  public val totalRead: String? = null,
  public val totalDigg: String? = null,
  public val totalComment: String? = null,
  public val totalForward: String? = null,
  public val totalArticle: String? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "TotalRead" to bamInt64NumberOrNull(totalRead),
        "TotalDigg" to bamInt64NumberOrNull(totalDigg),
        "TotalComment" to bamInt64NumberOrNull(totalComment),
        "TotalForward" to bamInt64NumberOrNull(totalForward),
        "TotalArticle" to bamInt64NumberOrNull(totalArticle),
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
      )

  public companion object {
    // Returns null only when json itself is null. Otherwise each property comes from the reader
    // for its key, and fields["Key"] is null when that key is absent.
    public fun fromJson(json: BamValue.ObjectValue?): SystemGetHotSignalResponse? = json?.let {
      SystemGetHotSignalResponse(
        totalRead = readInt64(json.fields["TotalRead"]),
        totalDigg = readInt64(json.fields["TotalDigg"]),
        totalComment = readInt64(json.fields["TotalComment"]),
        totalForward = readInt64(json.fields["TotalForward"]),
        totalArticle = readInt64(json.fields["TotalArticle"]),
        code = readDouble(json.fields["Code"]),
        message = readString(json.fields["Message"]),
        )
    }
  }
}
