/*
 * Describes a product category by ID, name and numeric index, converted to and from a BAM object
 * under the keys ID, Name and Index.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductProductCategory(
    val iD: String? = null,
    val name: String? = null,
    val index: Double? = null
) : BamJsonSerializable {
    /**
     * The ID string is written with bamInt64NumberOrNull and read back with readInt64, so ID and
     * Name use different encoders.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ID" to bamInt64NumberOrNull(iD),
        "Name" to bamValueOrNull(name),
        "Index" to bamValueOrNull(index)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductProductCategory? = json?.let { ProductProductCategory(
            iD = readInt64(it.fields["ID"]),
            name = readString(it.fields["Name"]),
            index = readDouble(it.fields["Index"])
        ) }
    }
}
