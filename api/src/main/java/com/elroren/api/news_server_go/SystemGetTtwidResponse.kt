/*
 * Converts a ttwid reply between its Kotlin form and a BamValue object. webId and lastTime are
 * int64 values stored as Strings, so they go out through bamInt64NumberOrNull and come back
 * through readInt64. The key spelling mixes snake_case ids with PascalCase Code and Message.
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

public data class SystemGetTtwidResponse(
  public val webId: String? = null,
  public val lastTime: String? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "web_id" to bamInt64NumberOrNull(webId),
        "last_time" to bamInt64NumberOrNull(lastTime),
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
      )

  public companion object {
    // Yields null only for a null json. The keys here must match toJson letter for letter, case
    // included, or a round trip loses that property.
    public fun fromJson(json: BamValue.ObjectValue?): SystemGetTtwidResponse? = json?.let {
      SystemGetTtwidResponse(
        webId = readInt64(json.fields["web_id"]),
        lastTime = readInt64(json.fields["last_time"]),
        code = readDouble(json.fields["Code"]),
        message = readString(json.fields["Message"]),
        )
    }
  }
}
