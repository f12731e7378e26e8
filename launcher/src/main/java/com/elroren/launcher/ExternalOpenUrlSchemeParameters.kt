/*
 * Holds the string fields of a scheme-params JSON object; path repeats the value stored under the
 * path key.
 */
package com.elroren.launcher

data class ExternalOpenUrlSchemeParameters(
    val path: String? = null,
    val values: Map<String, String>,
)
