package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceModelConfig(
  /**
   * The ID of the Ark model being used.
   *
   * Here you can pass either the model ID or the model's endpoint ID.
   *
   * - **model ID**：For example, doubao-pro-32k. The meaning of this parameter in the response is the same as the one entered in the request. Only certain models are supported.
   * - **endpoint ID**: For example, ep-202504011414\\*\\*\\**-\\*\\*\\**. In the response, this parameter corresponds to the Inference access point ID of the model being used.
   */
  public val bundleId: String? = null,
  /**
   * The model's tuning parameters. It is a Json string, with the format `{"temperature":0.7,"max_tokens":1024}`.
   */
  public val config: String? = null,
) : BamJsonSerializable {
  /**
   * config stays an opaque string: a value such as {"temperature":0.7,"max_tokens":1024} goes out
   * as one JSON string, not a nested object, and is never parsed here.
   */
  public override fun toJson(): ObjectValue = bamObject(
    "bundle_id" to bamValueOrNull(bundleId),
    "config" to bamValueOrNull(config),
  )

  public companion object {
    // A null object gives null; bundleId is read as a plain string whether it holds a model ID or
    // an endpoint ID.
    public fun fromJson(json: ObjectValue?): ResourceModelConfig? {
      if (json == null) return null
      return ResourceModelConfig(
        bundleId = readString(json.fields["bundle_id"]),
        config = readString(json.fields["config"]),
      )
    }
  }
}
