/*
 * Converts the category-info response to and from the project's BamValue object tree. toJson
 * writes the three properties under the keys data, code and message. The companion fromJson reads
 * those same keys back, so the two must be changed together. Each entry of the data list is read
 * as an object and passed to BotBotCategory.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** Response. */
public data class BotBotCategoryInfoResponse(
  /** Response data. */
  val `data`: List<BotBotCategory>? = null,
  /** Response code. */
  val code: Double? = null,
  /** Response message. */
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )

  public companion object {
    // A null object gives a null response, not an empty one. Each field is read on its own, so one
    // absent key leaves only that property null.
    public fun fromJson(json: BamValue.ObjectValue?): BotBotCategoryInfoResponse? {
      if (json == null) return null
      return BotBotCategoryInfoResponse(
        data = readList(json.fields["data"]) { value -> readObject(value) { BotBotCategory.fromJson(it) } },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
