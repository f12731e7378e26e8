/*
 * Carries the answer id for a task plan update, converting it to and from a JSON object under the
 * "answer_id" key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeprecatedUpdateTaskPlanData(
  public val answerId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "answer_id" to bamValueOrNull(answerId),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeprecatedUpdateTaskPlanData? {
      // Null input gives null, and any other object gives an instance whose answerId is read from
      // "answer_id".
      if (json == null) return null
      return DeprecatedUpdateTaskPlanData(
        readString(json.fields["answer_id"]),
      )
    }
  }
}
