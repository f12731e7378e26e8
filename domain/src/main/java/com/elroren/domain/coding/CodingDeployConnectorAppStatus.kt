/*
 * Lists connector app states, from audit through release to running.
 */
package com.elroren.domain.coding

enum class CodingDeployConnectorAppStatus {
    AuditPass,
    AuditUnPass,
    Auditing,
    Released,
    ReleaseFailed,
    Running,
}
