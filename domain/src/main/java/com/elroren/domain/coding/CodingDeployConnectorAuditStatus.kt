/*
 * Lists the three audit outcomes that a CodingDeployConnector may report.
 */
package com.elroren.domain.coding

enum class CodingDeployConnectorAuditStatus {
    Passed,
    UnPassed,
    Auditing,
}
