/*
 * A fun interface, so a lambda can supply the current session context on each call.
 */
package com.elroren.web.plan

fun interface WebSessionContextProvider {
    fun current(): WebSessionContext
}
