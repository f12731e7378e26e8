/*
 * Pairs an id with a name as an internal value with data-class equality.
 */
package com.elroren.data.schedule

internal data class DefaultClaw(val id: String, val name: String)
