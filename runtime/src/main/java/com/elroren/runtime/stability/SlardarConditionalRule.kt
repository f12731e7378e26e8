/*
 * Pairs a rate with a JSON filter object for conditional rules.
 */
package com.elroren.runtime.stability

import kotlinx.serialization.json.JsonObject

public data class SlardarConditionalRule(
    val rate: Double,
    val filter: JsonObject,
)
