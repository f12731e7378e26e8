/*
 * A single-method interface, usable as a lambda, that answers a back press with a Boolean.
 */
package com.elroren.launcher

fun interface CozeProductionBackHandler {
    fun onBack(): Boolean
}
