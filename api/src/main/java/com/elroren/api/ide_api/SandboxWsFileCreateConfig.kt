/*
 * Holds two create-size limits, one general and one for assets, as strings, and converts them to
 * and from a BamValue object under snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxWsFileCreateConfig(
    val maxCreateSize: String? = null,
    val maxCreateSizeInAssets: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "max_create_size" to bamValueOrNull(maxCreateSize),
        "max_create_size_in_assets" to bamValueOrNull(maxCreateSizeInAssets)
    )

    companion object {
        // A null object gives null. Otherwise each limit is read from the snake_case key that
        // toJson writes, so renaming a key on only one side breaks the round trip.
        fun fromJson(json: BamValue.ObjectValue?): SandboxWsFileCreateConfig? = when (json) {
            null -> null
            else -> SandboxWsFileCreateConfig(
                maxCreateSize = json.fields["max_create_size"].readString(),
                maxCreateSizeInAssets = json.fields["max_create_size_in_assets"].readString()
            )
        }
    }
}
