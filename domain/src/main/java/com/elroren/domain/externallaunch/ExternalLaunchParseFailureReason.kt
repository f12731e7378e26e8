/*
 * Why parsing a launch URL can fail, covering URL, host, path and parameter problems.
 */
package com.elroren.domain.externallaunch

enum class ExternalLaunchParseFailureReason {
    EmptyUrl,
    MalformedUrl,
    UntrustedHost,
    DuplicateParameter,
    MalformedParameter,
    UnsupportedPath,
    MissingRequiredParameter,
    UnknownParameter,
}
