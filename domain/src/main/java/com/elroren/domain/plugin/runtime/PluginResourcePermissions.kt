/*
 * Four independent true/false flags for camera, microphone, geolocation and clipboard-write
 * access.
 */
package com.elroren.domain.plugin.runtime

data class PluginResourcePermissions(
    val camera: Boolean,
    val microphone: Boolean,
    val geolocation: Boolean,
    val clipboardWrite: Boolean,
)
