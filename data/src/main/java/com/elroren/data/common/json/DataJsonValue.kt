/*
 * Models parsed JSON as a closed set of value kinds, where numbers keep their source text and
 * objects map keys to values.
 */
package com.elroren.data.common.json

sealed interface DataJsonValue {
    data object NullValue : DataJsonValue

    data class BooleanValue(val value: Boolean) : DataJsonValue

    data class NumberValue(val value: String) : DataJsonValue

    data class StringValue(val value: String) : DataJsonValue

    data class ArrayValue(val values: List<DataJsonValue>) : DataJsonValue

    data class ObjectValue(val fields: Map<String, DataJsonValue>) : DataJsonValue
}
