/*
 * Error kinds whose toString gives a lowercase label, such as js, in place of the constant name.
 */
package com.bytedance.pai.dev.menu

import androidx.annotation.Keep

@Keep
enum class ErrorType(value: String) {
    UNKNOWN("unknown"),
    JS("js"),
    NATIVE("native");

    private val value: String

    init {
        this.value = value
    }

    override fun toString(): String {
        return value
    }
}
