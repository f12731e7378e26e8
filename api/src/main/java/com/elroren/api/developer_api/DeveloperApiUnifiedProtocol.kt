/*
 * Carries five optional boolean switches and converts them to and from a BAM object keyed by
 * snake_case names. toJson and fromJson use the same five keys, so a value written by one can be
 * read back by the other. Every property defaults to null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiUnifiedProtocol(
    val useNewProtocol: Boolean? = null,
    val useNewPlugin: Boolean? = null,
    val oldFeatureVisible: Boolean? = null,
    val oldFeatureOpenable: Boolean? = null,
    val oldFeatureClosable: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull, so how a null switch appears in the output
     * depends on that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "use_new_protocol" to bamValueOrNull(useNewProtocol),
        "use_new_plugin" to bamValueOrNull(useNewPlugin),
        "old_feature_visible" to bamValueOrNull(oldFeatureVisible),
        "old_feature_openable" to bamValueOrNull(oldFeatureOpenable),
        "old_feature_closable" to bamValueOrNull(oldFeatureClosable),

    )

    companion object {
        // A null input object yields null. The arguments are positional, so their order must match
        // the constructor's parameter order.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUnifiedProtocol? =
            json?.let {
                DeveloperApiUnifiedProtocol(
                    readBoolean(it.fields["use_new_protocol"]),
                    readBoolean(it.fields["use_new_plugin"]),
                    readBoolean(it.fields["old_feature_visible"]),
                    readBoolean(it.fields["old_feature_openable"]),
                    readBoolean(it.fields["old_feature_closable"]),

                )
            }
    }
}
