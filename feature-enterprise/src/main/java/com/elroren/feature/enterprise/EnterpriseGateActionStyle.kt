/*
 * How much visual weight a gate button has. Actions default to Primary.
 */
package com.elroren.feature.enterprise

enum class EnterpriseGateActionStyle {
    Primary,
    Secondary
}
