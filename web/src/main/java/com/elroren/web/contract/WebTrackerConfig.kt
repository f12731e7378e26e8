/*
 * Holds exact event names and event name prefixes, both empty by default, together with a scope
 * that defaults to AllowedEvents.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebTrackerScope

data class WebTrackerConfig(
    val eventNames: Set<String> = emptySet(),
    val eventPrefixes: Set<String> = emptySet(),
    val scope: WebTrackerScope = WebTrackerScope.AllowedEvents
)
