/*
 * Models a marketplace coding-skill record and converts it to and from a BamValue object tree.
 * toJson writes each nullable property under a PascalCase key, and the companion's fromJson reads
 * the same keys back into a new instance. The nested desktop source info is read through
 * ProductDesktopSkillSourceInfo.fromJson, so both classes must agree on that object's keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so any subset can be built. The IDs and version are held as
 * String even though they are written and read as int64 values.
 */
data class ProductCozeCodingSkill(
    val skillID: String? = null,
    val name: String? = null,
    val description: String? = null,
    val showName: String? = null,
    val showDescription: String? = null,
    val url: String? = null,
    val version: String? = null,
    val iconUrl: String? = null,
    val deployHistoryID: String? = null,
    val isPaid: Boolean? = null,
    val publishSource: ProductCommonPublishSource? = null,
    val needPurchase: Boolean? = null,
    val productID: String? = null,
    val isOpenSource: Boolean? = null,
    val desktopSourceInfo: ProductDesktopSkillSourceInfo? = null
) : BamJsonSerializable {
    /**
     * skillID, version, deployHistoryID and productID go through bamInt64NumberOrNull rather than
     * bamValueOrNull, matching the readInt64 calls in fromJson. A key renamed here must be renamed
     * there too, or the value will not round-trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SkillID" to skillID.bamInt64NumberOrNull(),
        "Name" to name.bamValueOrNull(),
        "Description" to description.bamValueOrNull(),
        "ShowName" to showName.bamValueOrNull(),
        "ShowDescription" to showDescription.bamValueOrNull(),
        "Url" to url.bamValueOrNull(),
        "Version" to version.bamInt64NumberOrNull(),
        "IconUrl" to iconUrl.bamValueOrNull(),
        "DeployHistoryID" to deployHistoryID.bamInt64NumberOrNull(),
        "IsPaid" to isPaid.bamValueOrNull(),
        "PublishSource" to publishSource.bamValueOrNull(),
        "NeedPurchase" to needPurchase.bamValueOrNull(),
        "ProductID" to productID.bamInt64NumberOrNull(),
        "IsOpenSource" to isOpenSource.bamValueOrNull(),
        "DesktopSourceInfo" to desktopSourceInfo.bamValueOrNull()
    )

    companion object {
        // A null object yields null rather than an instance with every property null.
        fun fromJson(json: BamValue.ObjectValue?): ProductCozeCodingSkill? {
            if (json == null) return null
            // publishSource hands the raw field to ProductCommonPublishSource.fromJson, while
            // desktopSourceInfo is unwrapped through readObject first.
            return ProductCozeCodingSkill(
                skillID = json.fields["SkillID"].readInt64(),
                name = json.fields["Name"].readString(),
                description = json.fields["Description"].readString(),
                showName = json.fields["ShowName"].readString(),
                showDescription = json.fields["ShowDescription"].readString(),
                url = json.fields["Url"].readString(),
                version = json.fields["Version"].readInt64(),
                iconUrl = json.fields["IconUrl"].readString(),
                deployHistoryID = json.fields["DeployHistoryID"].readInt64(),
                isPaid = json.fields["IsPaid"].readBoolean(),
                publishSource = ProductCommonPublishSource.fromJson(json.fields["PublishSource"]),
                needPurchase = json.fields["NeedPurchase"].readBoolean(),
                productID = json.fields["ProductID"].readInt64(),
                isOpenSource = json.fields["IsOpenSource"].readBoolean(),
                desktopSourceInfo = json.fields["DesktopSourceInfo"].readObject { value -> ProductDesktopSkillSourceInfo.fromJson(value) }
            )
        }
    }
}
