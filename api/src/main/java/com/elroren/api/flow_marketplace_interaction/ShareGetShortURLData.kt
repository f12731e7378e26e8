/*
 * Wraps the short-URL result as a map whose entries stay raw BamValue values rather than typed
 * fields, so callers read each entry themselves.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class ShareGetShortURLData(
    val shortURLs: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "ShortURLs" to shortURLs.bamValueOrNull(),
    )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ShareGetShortURLData? = if (json == null) null else ShareGetShortURLData(
      shortURLs = json.fields["ShortURLs"].readJsonObject(),
    )
  }
}
