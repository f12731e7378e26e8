/*
 * Declares two bare constants, AllowedEvents and AnyEvent, with no fields or methods.
 */
package com.elroren.web.policy

enum class WebTrackerScope {
    AllowedEvents,
    AnyEvent,
}
