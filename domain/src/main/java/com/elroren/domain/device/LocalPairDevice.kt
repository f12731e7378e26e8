/*
 * Value type of five fields, where only bridgeVersion may be null.
 */
package com.elroren.domain.device

data class LocalPairDevice(
    val id: String,
    val name: String,
    val os: String,
    val bridgeVersion: String?,
    val isNew: Boolean,
)
