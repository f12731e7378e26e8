/*
 * What tapping a gate button asks the caller to do.
 */
package com.elroren.feature.enterprise

enum class EnterpriseGateActionType {
    Retry,
    Logout,
    SelectPersonalAccount,
    SubscribeTeam,
    OpenAllOrganizations,
    OpenJoinedOrganizations
}
