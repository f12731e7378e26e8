/*
 * Defines a request that carries one column key, mapped to and from a BamValue object under
 * column_key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeEventGetColumnFeedbackRequest(val columnKey: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("column_key" to bamValueOrNull(columnKey))

  companion object {
    // A null json gives null, and the key read here must stay the same as the one toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): CozeEventGetColumnFeedbackRequest? = json?.let { CozeEventGetColumnFeedbackRequest(columnKey = readString(it.fields["column_key"])) }
  }
}
