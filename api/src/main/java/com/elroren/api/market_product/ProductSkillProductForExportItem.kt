/*
 * Describes one skill entry for export, including its zip location, owner, flags and install
 * count, and converts it to and from a BAM object. Three fields, skillID, ownerUID and
 * totalInstallations, are String in Kotlin but go through the 64-bit number helpers in both
 * directions. The name, description, URL and flags use the generic value helpers. fromJson mirrors
 * toJson key for key, so both must change together.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductSkillProductForExportItem(
    val skillID: String? = null,
    val name: String? = null,
    val description: String? = null,
    val ownerUID: String? = null,
    val zipURL: String? = null,
    val isPaid: Boolean? = null,
    val isEncrypted: Boolean? = null,
    val totalInstallations: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "SkillID" to bamInt64NumberOrNull(skillID),
            "Name" to bamValueOrNull(name),
            "Description" to bamValueOrNull(description),
            "OwnerUID" to bamInt64NumberOrNull(ownerUID),
            "ZipURL" to bamValueOrNull(zipURL),
            "IsPaid" to bamValueOrNull(isPaid),
            "IsEncrypted" to bamValueOrNull(isEncrypted),
            "TotalInstallations" to bamInt64NumberOrNull(totalInstallations),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSkillProductForExportItem? {
            // Null input returns null instead of an object with every field unset.
            if (json == null) return null
            return ProductSkillProductForExportItem(
                skillID = json.fields["SkillID"].readInt64(),
                name = json.fields["Name"].readString(),
                description = json.fields["Description"].readString(),
                ownerUID = json.fields["OwnerUID"].readInt64(),
                zipURL = json.fields["ZipURL"].readString(),
                isPaid = json.fields["IsPaid"].readBoolean(),
                isEncrypted = json.fields["IsEncrypted"].readBoolean(),
                totalInstallations = json.fields["TotalInstallations"].readInt64(),
            )
        }
    }
}
