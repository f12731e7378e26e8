/*
 * Five outcomes returned by the permission service's status and request calls.
 */
package com.elroren.runtime.permission

public enum class CozePermissionStatus {
    Granted,
    Denied,
    PermanentlyDenied,
    NotDetermined,
    Restricted
}
