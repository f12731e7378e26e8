/*
 * Wraps one EventsThread for a thread upsert request. toJson stores it under "thread", and
 * fromJson rebuilds it through EventsThread.fromJson, which defines the nested shape.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class ApiOldUpsertThreadRequest(
    public val thread: EventsThread? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "thread" to thread.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ApiOldUpsertThreadRequest? {
      // A null input gives a null request, not a request whose thread is null.
      if (json == null) return null
      return ApiOldUpsertThreadRequest(
          thread = readObject(json.fields["thread"]) { EventsThread.fromJson(it) },
      )
    }
  }
}
