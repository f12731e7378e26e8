/*
 * Carries the session's account generation, a Long that defaults to zero.
 */
package com.elroren.web.plan

data class WebSessionContext(
    val accountGeneration: Long = 0,
)
