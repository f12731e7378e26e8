/*
 * Wraps a nullable string value; Present builds one from it unchanged.
 */
package com.elroren.launcher

internal data class OptionalRouteValue(val value: String?) {
    companion object {
        fun Present(value: String?): OptionalRouteValue = OptionalRouteValue(value)
    }
}
