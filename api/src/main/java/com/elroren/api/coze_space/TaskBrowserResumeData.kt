/*
 * Wraps a single optional skip_takeover flag as a one-key JSON object and reads it back with
 * readBoolean.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class TaskBrowserResumeData(
  public val skipTakeover: Boolean? = null,
) : BamJsonSerializable {
  override public fun toJson(): ObjectValue = bamObject("skip_takeover" to bamValueOrNull(skipTakeover))

  public companion object {
    public fun fromJson(json: ObjectValue?): TaskBrowserResumeData? {
      // A null object gives null, but an empty object still yields an instance.
      if (json == null) return null

      return TaskBrowserResumeData(skipTakeover = readBoolean(json.fields["skip_takeover"]))
    }
  }
}
