/*
 * Wraps one FavoritesTag under the key tag, writing it with bamValueOrNull and reading it back
 * through FavoritesTag.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FavoritesCreateTagData(
    val tag: FavoritesTag? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag" to tag.bamValueOrNull()
    )

    companion object {
        // json?.let makes a null input return null, as the if-else form does in the sibling
        // classes.
        fun fromJson(json: BamValue.ObjectValue?): FavoritesCreateTagData? = json?.let {
            FavoritesCreateTagData(
                tag = readObject(it.fields["tag"]) { requiredValue -> FavoritesTag.fromJson(requiredValue) }
            )
        }
    }
}
