/*
 * Models a parsed JSON tree as a closed set of cases; numbers keep their raw text as a String
 * instead of a parsed numeric type.
 */
package com.elroren.feature.chat

sealed interface SimpleJsonValue {
    data object NullValue : SimpleJsonValue
    data class StringValue(val value: String) : SimpleJsonValue
    data class NumberValue(val value: String) : SimpleJsonValue
    data class BooleanValue(val value: Boolean) : SimpleJsonValue
    data class ObjectValue(val values: Map<String, SimpleJsonValue>) : SimpleJsonValue
    data class ArrayValue(val values: List<SimpleJsonValue>) : SimpleJsonValue
}
