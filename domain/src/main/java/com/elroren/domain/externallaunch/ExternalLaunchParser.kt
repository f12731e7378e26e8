/*
 * Turns a raw launch URL string into a resolved command or a rejection.
 */
package com.elroren.domain.externallaunch

interface ExternalLaunchParser {
    fun parse(rawUrl: String): ExternalLaunchParseResult
}
