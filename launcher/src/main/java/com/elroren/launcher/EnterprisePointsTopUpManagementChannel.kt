/*
 * Enumerates three channels, whose declaration order sets each entry's ordinal, counting from
 * zero.
 */
package com.elroren.launcher

internal enum class EnterprisePointsTopUpManagementChannel {
    Standard,
    LarkCrm,
    Unknown,
}
