/*
 * Holds an industry category as a pair of an id and a name.
 */
package com.elroren.domain.extension

data class ExtensionIndustryCategory(
    val id: String,
    val name: String,
)
