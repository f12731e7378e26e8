/*
 * Closed set of agent deploy kinds, each carrying a lowercase routeValue string.
 */
package com.elroren.domain.device

enum class AgentProfileDeployType(val routeValue: String) {
    Managed("managed"),
    Cloud("cloud"),
    Local("local"),
}
