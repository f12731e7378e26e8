/*
 * Models a JSON-like value tree through a closed set of null, boolean, number, string, array and
 * object variants.
 */
package com.elroren.domain.task

sealed interface TaskActionValue {
    data object NullValue : TaskActionValue
    data class BooleanValue(val value: Boolean) : TaskActionValue
    /**
     * Numbers stay as text, which avoids any loss from converting them.
     */
    data class NumberValue(val value: String) : TaskActionValue
    data class StringValue(
        val value: String,
        val decodedObject: ObjectValue? = null,
        val decodedArray: ArrayValue? = null,
    ) : TaskActionValue
    data class ArrayValue(val values: List<TaskActionValue>) : TaskActionValue
    data class ObjectValue(val fields: Map<String, TaskActionValue>) : TaskActionValue
}
