/*
 * Converts parsed JSON values into BamValue trees. Objects and arrays map each child recursively
 * through toRealtimeBamValue. Numbers take one of two forms depending on whether their literal
 * text is a plain integer.
 */
package com.elroren.data.conversation

import com.elroren.api.BamValue
import com.elroren.data.common.json.DataJsonValue

fun DataJsonValue.ObjectValue.toRealtimeBamObject(): BamValue.ObjectValue =
    BamValue.ObjectValue(
        fields.mapValues { (_, value) ->
            value.toRealtimeBamValue()
        }
    )

fun DataJsonValue.toRealtimeBamValue(): BamValue =
    when (this) {
        DataJsonValue.NullValue -> BamValue.NullValue
        is DataJsonValue.StringValue -> BamValue.StringValue(value)
        is DataJsonValue.NumberValue ->
            if (value.isIntegerLiteral()) {
                // The integer literal text is passed on unchanged rather than being converted to
                // Double.
                BamValue.Int64NumberValue(value)
            } else {
                // Decimal or exponent text such as "1.5e3" parses to 1500.0. Text that fails to
                // parse becomes 0.0.
                BamValue.NumberValue(value.toDoubleOrNull() ?: 0.0)
            }
        is DataJsonValue.BooleanValue -> BamValue.BooleanValue(value)
        is DataJsonValue.ArrayValue ->
            BamValue.ArrayValue(values.map { value -> value.toRealtimeBamValue() })
        is DataJsonValue.ObjectValue -> toRealtimeBamObject()
    }

private fun String.isIntegerLiteral(): Boolean {
    if (isEmpty()) {
        return false
    }
    val start = if (first() == '-') 1 else 0
    // "-" alone fails the start < length check. "+5" and "1e3" fail the digit check, so they take
    // the Double path.
    return start < length && drop(start).all(Char::isDigit)
}
