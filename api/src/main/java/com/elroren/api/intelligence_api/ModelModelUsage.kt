/*
 * Carries token usage totals for bots, workflows and overall, plus a date, and maps them to a BAM
 * object using the keys the wire expects. The count fields are strings in Kotlin and become 64-bit
 * numbers only inside toJson and fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * The counts are typed as String because a Double, which NumberValue takes, holds integers exactly
 * only up to 2^53. The int64 helpers do the conversion at the wire boundary.
 */
data class ModelModelUsage(
    val botTotalInput: String? = null,
    val botTotalOutput: String? = null,
    val workflowTotalInput: String? = null,
    val workflowTotalOutput: String? = null,
    val totalInput: String? = null,
    val totalOutput: String? = null,
    val date: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are PascalCase except date, and fromJson reads the same spellings, so renaming a key on
     * one side breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "BotTotalInput" to botTotalInput.bamInt64NumberOrNull(),
        "BotTotalOutput" to botTotalOutput.bamInt64NumberOrNull(),
        "WorkflowTotalInput" to workflowTotalInput.bamInt64NumberOrNull(),
        "WorkflowTotalOutput" to workflowTotalOutput.bamInt64NumberOrNull(),
        "TotalInput" to totalInput.bamInt64NumberOrNull(),
        "TotalOutput" to totalOutput.bamInt64NumberOrNull(),
        "date" to date.bamValueOrNull(),
    )

    companion object {
        // A null object yields null. Each missing key nulls only its own property, so a payload
        // with only TotalInput gives a usage with every other field null.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelUsage? = if (json == null) {
            null
        } else {
            ModelModelUsage(
                botTotalInput = readInt64(json.fields["BotTotalInput"]),
                botTotalOutput = readInt64(json.fields["BotTotalOutput"]),
                workflowTotalInput = readInt64(json.fields["WorkflowTotalInput"]),
                workflowTotalOutput = readInt64(json.fields["WorkflowTotalOutput"]),
                totalInput = readInt64(json.fields["TotalInput"]),
                totalOutput = readInt64(json.fields["TotalOutput"]),
                date = readString(json.fields["date"]),
            )
        }
    }
}
