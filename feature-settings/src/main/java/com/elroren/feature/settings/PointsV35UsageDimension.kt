/*
 * Names three usage dimensions; declaration order fixes each constant's ordinal.
 */
package com.elroren.feature.settings

enum class PointsV35UsageDimension {
    Project,
    Organization,
    Member,
}
