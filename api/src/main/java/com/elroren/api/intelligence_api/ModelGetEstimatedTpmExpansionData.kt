/*
 * Holds the input and output TPM expansion figures nested in
 * ModelGetEstimatedTpmExpansionResponse. Both are nullable Strings in Kotlin, but the JSON form
 * writes and reads them as int64 numbers.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ModelGetEstimatedTpmExpansionData(
    val tpmInputExpansion: String? = null,
    val tpmOutputExpansino: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tpm_input_expansion" to bamInt64NumberOrNull(tpmInputExpansion),
    "tpm_output_expansino" to bamInt64NumberOrNull(tpmOutputExpansino),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetEstimatedTpmExpansionData? = json?.let {
      ModelGetEstimatedTpmExpansionData(
        tpmInputExpansion = readInt64(it.fields["tpm_input_expansion"]),
        tpmOutputExpansino = readInt64(it.fields["tpm_output_expansino"])
      )
    }
  }
}
