/*
 * Holds a user research setup (tables, files and a product introduction) and converts it to and
 * from a BamValue object under the keys "tables", "files" and "product_intro". Its two lists nest
 * ExpertAgentUserResearchTable and ExpertAgentFile, and fromJson builds each entry through that
 * type's own fromJson.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ExpertAgentUserResearchAgent(
    val tables: List<ExpertAgentUserResearchTable>? = null,
    val files: List<ExpertAgentFile>? = null,
    val productIntro: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "tables" to bamValueOrNull(this@ExpertAgentUserResearchAgent.tables),
        "files" to bamValueOrNull(this@ExpertAgentUserResearchAgent.files),
        "product_intro" to bamValueOrNull(this@ExpertAgentUserResearchAgent.productIntro),
    )

    public companion object {
        // Returns null only for a null object. The camelCase property productIntro maps to the key
        // "product_intro".
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentUserResearchAgent? {
            if (json == null) return null
            return ExpertAgentUserResearchAgent(
                tables = json.fields["tables"].readList { it.readObject { v -> ExpertAgentUserResearchTable.fromJson(v) } },
                files = json.fields["files"].readList { it.readObject { v -> ExpertAgentFile.fromJson(v) } },
                productIntro = json.fields["product_intro"].readString(),
            )
        }
    }
}
