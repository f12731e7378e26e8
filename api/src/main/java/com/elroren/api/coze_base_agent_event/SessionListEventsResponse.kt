/*
 * Models one page of session events: a status code and message, the event records, a cursor for
 * the next page and a has-more flag. toJson writes these under snake_case keys. fromJson reads
 * each key back and turns the data list into EventEventRecord values.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionListEventsResponse(val code: Double? = null, val msg: String? = null, val data: List<EventEventRecord>? = null, val nextCursor: String? = null, val hasMore: Boolean? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamValueOrNull(), "msg" to msg.bamValueOrNull(), "data" to data.bamValueOrNull(), "next_cursor" to nextCursor.bamValueOrNull(), "has_more" to hasMore.bamValueOrNull())
  companion object {
    // A null json yields null. Each key is read with the reader that matches the field's declared
    // type, so code comes back as a Double.
    fun fromJson(json: BamValue.ObjectValue?): SessionListEventsResponse? = json?.let { SessionListEventsResponse(code = json.fields["code"].readDouble(),
      msg = json.fields["msg"].readString(),
      data = json.fields["data"].readList { it.readObject { EventEventRecord.fromJson(it) } },
      nextCursor = json.fields["next_cursor"].readString(),
      hasMore = json.fields["has_more"].readBoolean())
    }
  }
}
