/*
 * Maps a prompt, width and height to and from a BamValue object under the same three keys, and
 * fromJson returns null only when given a null object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ResourceText2ImageRequest(
    val prompt: String? = null,
    val width: String? = null,
    val height: String? = null,
) : BamJsonSerializable {
  /**
   * Width and height are held as strings here, but they are written through the int64 number
   * helper and read back through readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "prompt" to bamValueOrNull(prompt),
    "width" to bamInt64NumberOrNull(width),
    "height" to bamInt64NumberOrNull(height),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceText2ImageRequest? = json?.let {
      ResourceText2ImageRequest(
        readString(it.fields["prompt"]),
        readInt64(it.fields["width"]),
        readInt64(it.fields["height"]),
      )
    }
  }
}
