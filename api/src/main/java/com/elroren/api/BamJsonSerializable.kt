/*
 * Lets a type render itself as a JSON object value.
 */
package com.elroren.api

interface BamJsonSerializable {
    fun toJson(): BamValue.ObjectValue
}
