/*
 * Both status and request return a CozePermissionStatus, but openSettings returns nothing, so
 * callers must call status again to learn the result.
 */
package com.elroren.runtime.permission

public interface CozePermissionService {
    public suspend fun status(permission: CozePermission): CozePermissionStatus
    public suspend fun request(permission: CozePermission): CozePermissionStatus
    public suspend fun openSettings(permission: CozePermission)
}
