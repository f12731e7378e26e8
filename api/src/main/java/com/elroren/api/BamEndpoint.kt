/*
 * Holds an endpoint's name, path, method and its sets of query and body keys.
 */
package com.elroren.api

data class BamEndpoint(
    val name: String,
    val path: String,
    val method: String,
    val queryKeys: Set<String>,
    val bodyKeys: Set<String>,
)
