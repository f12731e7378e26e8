/*
 * Holds a user research setup made of a product introduction text and a list of research files. It
 * maps to and from a BamValue object under the keys product_intro and user_research_file_list.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentUserResearchConfig(
    val productIntro: String? = null,
    val userResearchFileList: List<ExpertAgentUserResearchFile>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_intro" to productIntro.bamValueOrNull(),
        "user_research_file_list" to userResearchFileList.bamValueOrNull(),
    )

    companion object {
        // A null object gives null. Otherwise the list key is handed to readList, and each element
        // is read as an object and decoded by ExpertAgentUserResearchFile.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentUserResearchConfig? =
            json?.let {
                ExpertAgentUserResearchConfig(
                productIntro = readString(it.fields["product_intro"]),
                userResearchFileList = readList(it.fields["user_research_file_list"]) { value -> readObject(value) { next -> ExpertAgentUserResearchFile.fromJson(next) } },
            )
            }
    }
}
