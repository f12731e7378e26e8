/*
 * Holds optional origin and path-prefix limits for a remote page; both default to empty.
 */
package com.elroren.web.contract

data class WebRemotePageConstraints(
    val allowedOrigins: Set<String> = emptySet(),
    val requiredPathPrefixes: Set<String> = emptySet(),
)
