/*
 * Defines a closed value tree: scalar cases plus arrays and objects that nest further BamValues.
 */
package com.elroren.api

sealed interface BamValue {
    data object NullValue : BamValue

    data class BooleanValue(val value: Boolean) : BamValue

    data class NumberValue(val value: Double) : BamValue

    /**
     * Holds its number as a String, unlike NumberValue's Double, so the text stays unconverted.
     */
    data class Int64NumberValue(val value: String) : BamValue

    data class StringValue(val value: String) : BamValue

    data class ArrayValue(val values: List<BamValue>) : BamValue

    data class ObjectValue(val fields: Map<String, BamValue>) : BamValue
}
