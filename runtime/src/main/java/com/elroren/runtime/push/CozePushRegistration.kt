package com.elroren.runtime.push

/** Push permission and remote-notification readiness for the current installation. */
public data class CozePushRegistration(
    val authorizationStatus: CozePushAuthorizationStatus,
    val deviceToken: String = "",
    val isRegisteredForRemoteNotifications: Boolean = false,
)
