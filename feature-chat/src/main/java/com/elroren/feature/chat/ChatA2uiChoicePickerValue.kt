/*
 * Wraps a scalar JSON value for a picker, with equals and hashCode based only on a key computed
 * once at construction, so sets and the toggle helper compare values by that key.
 */
package com.elroren.feature.chat

class ChatA2uiChoicePickerValue internal constructor(
    val jsonValue: SimpleJsonValue,
) {
    constructor(value: String) : this(SimpleJsonValue.StringValue(value))

    private val equalityKey = jsonValue.a2uiChoicePickerEqualityKey()

    fun toDataModelValue(): SimpleJsonValue = jsonValue

    override fun equals(other: Any?): Boolean =
        other is ChatA2uiChoicePickerValue && equalityKey == other.equalityKey

    override fun hashCode(): Int = equalityKey.hashCode()

    override fun toString(): String = "ChatA2uiChoicePickerValue($jsonValue)"
}
