/*
 * Pairs an event name with a string payload; the gateway's frontier flow emits these.
 */
package com.elroren.inputarea

data class ClawFrontierEvent(
    val event: String,
    val payload: String,
)
