/*
 * Holds one task id for asynchronous resource generation, which is written and read under the
 * gen_resource_task_id key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeClawGatewayVideoGenResourceAsyncData(
  public val genResourceTaskId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
  )

  public companion object {
    // A null json gives null. Both directions use the same literal key, so renaming it in only one
    // place breaks the round trip.
    public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenResourceAsyncData? = json?.let {
      CozeClawGatewayVideoGenResourceAsyncData(
        genResourceTaskId = readString(it.fields["gen_resource_task_id"]),
      )
    }
  }
}
