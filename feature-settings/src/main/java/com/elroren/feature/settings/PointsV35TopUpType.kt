/*
 * Three top-up kinds: Person, Team and Enterprise.
 */
package com.elroren.feature.settings

enum class PointsV35TopUpType {
    Person,
    Team,
    Enterprise,
}
