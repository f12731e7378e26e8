/*
 * Records where an error came from as a type string with optional string key-value data.
 */
package com.elroren.runtime.stability

data class StabilityErrorSource(
    val type: String,
    val data: Map<String, String> = emptyMap(),
)
