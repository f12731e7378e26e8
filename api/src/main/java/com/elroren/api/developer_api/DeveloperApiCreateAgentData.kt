/*
 * Holds agent details, a branch and a same_with_online flag for creating an agent. It serializes
 * them to a BamValue object and rebuilds them in fromJson from the same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class DeveloperApiCreateAgentData(
  val agentInfo: DeveloperApiAgentInfo? = null,
  val branch: DeveloperApiBranch? = null,
  val sameWithOnline: Boolean? = null,
) : BamJsonSerializable {
  /**
   * The keys mix styles: agentInfo stays camelCase while same_with_online is snake_case, and
   * fromJson reads the same spellings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "agentInfo" to bamValueOrNull(agentInfo),
    "branch" to bamValueOrNull(branch),
    "same_with_online" to bamValueOrNull(sameWithOnline),
  )

  companion object {
    // agentInfo goes through readObject with a parsing lambda, while branch passes its raw field
    // to DeveloperApiBranch.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateAgentData? = json?.let { DeveloperApiCreateAgentData(
    agentInfo = readObject(it.fields["agentInfo"]) { value -> DeveloperApiAgentInfo.fromJson(value) },
    branch = DeveloperApiBranch.fromJson(it.fields["branch"]),
    sameWithOnline = readBoolean(it.fields["same_with_online"]),
  ) }
  }
}
