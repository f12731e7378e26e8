/*
 * Carries three optional flags about a model's TPM expansion and its concurrent monitor, turned to
 * and from a JSON object under fixed snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ModelModelConcurrentInfo(
    val hasModelTpmExpansion: Boolean? = null,
    val canModelTpmExpansion: Boolean? = null,
    val showModelConcurrentMonitor: Boolean? = null,
) : BamJsonSerializable {
    /**
     * A null flag is handed to bamValueOrNull, so an unset flag stays distinct from false.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("has_model_tpm_expansion" to bamValueOrNull(hasModelTpmExpansion), "can_model_tpm_expansion" to bamValueOrNull(canModelTpmExpansion), "show_model_concurrent_monitor" to bamValueOrNull(showModelConcurrentMonitor))

    companion object {
        // A null object returns null, and each flag is read separately with readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelConcurrentInfo? {
            if (json == null) return null
            return ModelModelConcurrentInfo(
                hasModelTpmExpansion = json.fields["has_model_tpm_expansion"].readBoolean(),
                canModelTpmExpansion = json.fields["can_model_tpm_expansion"].readBoolean(),
                showModelConcurrentMonitor = json.fields["show_model_concurrent_monitor"].readBoolean(),
            )
        }
    }
}
