/*
 * Throws an interaction invariant violation with scene, message and optional api, and never
 * returns normally.
 */
package com.elroren.inputarea

fun clawInvariantViolation(scene: String, message: String, api: String? = null): Nothing {
    throw ClawInteractionInvariantViolation(scene = scene, api = api, message = message)
}
