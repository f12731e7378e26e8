/*
 * Maps each creation kind to an integer benefit type; Template and Cloud share one value.
 */
package com.elroren.feature.agent

enum class AgentCreationKind(val benefitType: Int) {
    Template(benefitType = 385),
    Cloud(benefitType = 385),
    Local(benefitType = 386),
}
