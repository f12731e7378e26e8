package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum

/**
 * Its callers name none of its values, so it holds the wire value as sent and writes it back
 * unchanged; a null or JSON null input gives null.
 */
data class PublishConnectorClassification(
    override val wireValue: BamValue,
) : BamWireEnum {
    companion object {
        fun fromJson(value: BamValue?): PublishConnectorClassification? = value?.takeIf { it !is BamValue.NullValue }?.let { PublishConnectorClassification(it) }
    }
}
