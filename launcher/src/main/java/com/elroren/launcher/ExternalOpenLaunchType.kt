/*
 * Launch types, each paired with its lowercase string form.
 */
package com.elroren.launcher

internal enum class ExternalOpenLaunchType(val wireValue: String) {
    First(wireValue = "first"),
    Cold(wireValue = "cold"),
    Hot(wireValue = "hot")
}
