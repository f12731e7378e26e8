/*
 * Tool name paired with a required description, both plain strings.
 */
package com.elroren.domain.extension

data class ExtensionTool(
    val name: String,
    val description: String,
)
