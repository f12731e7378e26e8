/*
 * Marks the two package kinds, and toString returns the lowercase label.
 */
package com.bytedance.pai.monitor.bean

import androidx.annotation.Keep

@Keep
enum class PackageType(private val value: String) {
    PAI("pai"), APPLET("applet");

    override fun toString(): String {
        return value
    }
}
