/*
 * Labels what triggered a load. @Keep preserves the enum under code shrinking, and toString yields
 * the lowercase label instead of the constant name.
 */
package com.bytedance.pai.monitor.bean

import androidx.annotation.Keep

@Keep
enum class LoadSource(private val value: String) { // SCAN->"scan", HISTORY->"history", APPLICATIONS->"applications", RELOAD->"reload", MANUAL_INPUT->"manual_input", DEEP_LINK->"deep_link", UNKNOWN->"unknown"
    SCAN("scan"), HISTORY("history"), APPLICATIONS("applications"), RELOAD("reload"), MANUAL_INPUT("manual_input"), DEEP_LINK("deep_link"), UNKNOWN(
        "unknown"
    );

    override fun toString(): String {
        return value
    }
}
