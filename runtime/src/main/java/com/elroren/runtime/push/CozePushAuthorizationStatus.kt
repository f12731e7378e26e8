package com.elroren.runtime.push

/** Platform-neutral authorization state used by runtime contracts. */
public enum class CozePushAuthorizationStatus {
    /**
     * CozePushRegistration has no default status, so one of these is always required.
     */
    NotDetermined,
    Denied,
    Authorized,
    Provisional,
    Ephemeral,
}
