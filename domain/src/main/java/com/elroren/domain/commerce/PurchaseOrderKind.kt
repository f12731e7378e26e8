/*
 * Kinds of purchase order, covering subscriptions, points, storage, skills and team items.
 */
package com.elroren.domain.commerce

enum class PurchaseOrderKind {
    Subscription,
    Points,
    StorageExpansion,
    Skill,
    TeamPlan,
    TeamSeat,
    TeamPlanResourcePoint,
}
