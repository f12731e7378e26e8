/*
 * Reads named fields of a TaskActionValue.ObjectValue by type, giving null or an empty list when
 * the key is absent or holds another kind.
 */
package com.elroren.domain.task

fun TaskActionValue.ObjectValue.stringValue(name: String): String? {
    // Booleans become "true" or "false" and numbers keep their stored text; a blank result such as
    // "  " turns into null.
    return when (val value = fields[name]) {
        is TaskActionValue.StringValue -> value.value
        is TaskActionValue.NumberValue -> value.value
        is TaskActionValue.BooleanValue -> value.value.toString()
        else -> null
    }?.takeIf { it.isNotBlank() }
}

fun TaskActionValue.ObjectValue.objectValue(name: String): TaskActionValue.ObjectValue? =
    fields[name] as? TaskActionValue.ObjectValue

internal fun TaskActionValue.ObjectValue.arrayValue(name: String): List<TaskActionValue> =
    (fields[name] as? TaskActionValue.ArrayValue)?.values.orEmpty()
