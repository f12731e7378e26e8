/*
 * Carries a cloud-phone plugin's status label and a loading flag.
 */
package com.elroren.feature.extension

data class CloudPhonePluginStatus(
    val label: String,
    val loading: Boolean,
)
