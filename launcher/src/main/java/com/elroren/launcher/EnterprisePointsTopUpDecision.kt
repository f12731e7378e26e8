/*
 * Defines four singleton outcomes under a sealed interface, so a when expression over them needs
 * no else branch.
 */
package com.elroren.launcher

internal sealed interface EnterprisePointsTopUpDecision {
    data object OpenGlobalPanel : EnterprisePointsTopUpDecision

    data object OpenVolcanoConsole : EnterprisePointsTopUpDecision

    data object BlockLarkCrm : EnterprisePointsTopUpDecision

    data object Denied : EnterprisePointsTopUpDecision
}
