/*
 * Two header arrangements: a single collapsed row, or expanded details with a leading toggle.
 */
package com.elroren.feature.email

internal enum class EmailDetailHeaderLayout {
    CollapsedSingleRow,
    ExpandedDetailsWithLeadingToggle,
}
