/*
 * Wraps an optional list of cited documents and converts it to and from a BAM object under the
 * cited_documents key. A null input object gives a null config.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ExpertAgentUserResearchRunConfig(
    val citedDocuments: List<ExpertAgentUserResearchFile>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "cited_documents" to bamValueOrNull(citedDocuments),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentUserResearchRunConfig? {
            if (json == null) return null
            // Each list element is read as an object and passed to
            // ExpertAgentUserResearchFile.fromJson, so the keys of each document are defined
            // there.
            return ExpertAgentUserResearchRunConfig(
                citedDocuments = json.fields["cited_documents"].readList { it.readObject { item -> ExpertAgentUserResearchFile.fromJson(item) } },
            )
        }
    }
}
