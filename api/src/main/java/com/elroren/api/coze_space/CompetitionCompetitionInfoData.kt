/*
 * Describes one competition as a flat set of nullable properties, mostly strings, mapped to and
 * from Bam JSON objects. toJson and fromJson work from one set of snake_case keys, so adding or
 * renaming a property means changing the constructor, both methods and the key in step. Most
 * values cross as plain strings, while the id, the template number and the two string lists each
 * go through their own helpers.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class CompetitionCompetitionInfoData(
    val title: String? = null,
    val description: String? = null,
    val competitionContent: String? = null,
    val competitionAwards: String? = null,
    val detailedHyperlink: String? = null,
    val entranceImage: String? = null,
    val pcImage: String? = null,
    val h5Image: String? = null,
    val id: String? = null,
    val template: Double? = null,
    val historyCampaignHyperlink: List<String>? = null,
    val entranceLocation: List<String>? = null,
    val expireTime: String? = null,
    val productTypeErr: String? = null,
    val shareImage: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // All fifteen keys are passed to bamObject. id is the only String property passed through
        // bamInt64NumberOrNull instead of bamValueOrNull, which matches readInt64 on the way back
        // in. template goes out as a Double.
        return bamObject(
            "title" to title.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "competition_content" to competitionContent.bamValueOrNull(),
            "competition_awards" to competitionAwards.bamValueOrNull(),
            "detailed_hyperlink" to detailedHyperlink.bamValueOrNull(),
            "entrance_image" to entranceImage.bamValueOrNull(),
            "pc_image" to pcImage.bamValueOrNull(),
            "h5_image" to h5Image.bamValueOrNull(),
            "id" to id.bamInt64NumberOrNull(),
            "template" to template.bamValueOrNull(),
            "history_campaign_hyperlink" to historyCampaignHyperlink.bamValueOrNull(),
            "entrance_location" to entranceLocation.bamValueOrNull(),
            "expire_time" to expireTime.bamValueOrNull(),
            "product_type_err" to productTypeErr.bamValueOrNull(),
            "share_image" to shareImage.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionCompetitionInfoData? {
            // A null object returns null. Otherwise each key is looked up whether present or not,
            // so a missing key reaches its reader as null.
            val value = json ?: return null
            // readInt64 yields a String here to fit id's type, and readDouble yields the Double
            // template. Both list keys go through readList, which applies readString to each
            // element, so history_campaign_hyperlink and entrance_location come back as
            // List<String>.
            return CompetitionCompetitionInfoData(
                title = readString(value.fields["title"]),
                description = readString(value.fields["description"]),
                competitionContent = readString(value.fields["competition_content"]),
                competitionAwards = readString(value.fields["competition_awards"]),
                detailedHyperlink = readString(value.fields["detailed_hyperlink"]),
                entranceImage = readString(value.fields["entrance_image"]),
                pcImage = readString(value.fields["pc_image"]),
                h5Image = readString(value.fields["h5_image"]),
                id = readInt64(value.fields["id"]),
                template = readDouble(value.fields["template"]),
                historyCampaignHyperlink = readList(value.fields["history_campaign_hyperlink"]) { readString(it) },
                entranceLocation = readList(value.fields["entrance_location"]) { readString(it) },
                expireTime = readString(value.fields["expire_time"]),
                productTypeErr = readString(value.fields["product_type_err"]),
                shareImage = readString(value.fields["share_image"])
            )
        }
    }
}
