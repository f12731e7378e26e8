/*
 * Holds text content, empty by default, plus an optional error message, visible only inside this
 * module.
 */
package com.elroren.data.listening

internal data class OptionalTextResource(
    val content: String = "",
    val errorMessage: String? = null,
)
