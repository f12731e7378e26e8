/*
 * Converts a to-do item to and from a BamValue object. fromJson reads each key with a typed reader
 * and runs ListenMatchedExecutor.fromJson on every item of matched_executors. toJson writes the
 * same four keys back, so the two directions stay symmetric only while the key names match.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListenTodo(
  val content: String? = null,
  val executors: List<String>? = null,
  val matchedExecutors: List<ListenMatchedExecutor>? = null,
  val startTime: String? = null
) : BamJsonSerializable {
  /**
   * start_time is written with the int64 helper, like readInt64 in fromJson, though the field is a
   * String.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "content" to bamValueOrNull(content),
    "executors" to bamValueOrNull(executors),
    "matched_executors" to bamValueOrNull(matchedExecutors),
    "start_time" to bamInt64NumberOrNull(startTime)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ListenTodo? {
      if (json == null) {
        return null
      }
      return ListenTodo(
        content = readString(json.fields["content"]),
        executors = readList(json.fields["executors"]) { readString(it) },
        matchedExecutors = readList(json.fields["matched_executors"]) { item ->
          readObject(item, ListenMatchedExecutor::fromJson)
        },
        startTime = readInt64(json.fields["start_time"])
      )
    }
  }
}
