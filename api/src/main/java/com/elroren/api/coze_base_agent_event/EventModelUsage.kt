/*
 * Converts a model's token usage (input, output, cache-read and cache-creation counts) to and from
 * a BamValue object, writing and reading the same four snake_case keys.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * All four counts are Double rather than Int, so a count such as 1200 is held as 1200.0, and sums
 * or comparisons of token counts are done in floating point.
 */
public data class EventModelUsage(
    val inputTokens: Double? = null,
    val outputTokens: Double? = null,
    val cacheReadInputTokens: Double? = null,
    val cacheCreationInputTokens: Double? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "input_tokens" to bamValueOrNull(this.inputTokens),
      "output_tokens" to bamValueOrNull(this.outputTokens),
      "cache_read_input_tokens" to bamValueOrNull(this.cacheReadInputTokens),
      "cache_creation_input_tokens" to bamValueOrNull(this.cacheCreationInputTokens),
  )

  public companion object {
    // A null object yields a null usage; otherwise each count is read through readDouble from the
    // same key toJson writes.
    public fun fromJson(json: BamValue.ObjectValue?): EventModelUsage? = if (json == null) null
        else
        EventModelUsage(inputTokens = readDouble(json.fields["input_tokens"]), outputTokens =
        readDouble(json.fields["output_tokens"]), cacheReadInputTokens =
        readDouble(json.fields["cache_read_input_tokens"]), cacheCreationInputTokens =
        readDouble(json.fields["cache_creation_input_tokens"]))
  }
}
