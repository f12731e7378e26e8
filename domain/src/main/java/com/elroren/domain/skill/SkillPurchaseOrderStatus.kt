/*
 * Four states a purchase order can report: pending, success, closed or unknown.
 */
package com.elroren.domain.skill

enum class SkillPurchaseOrderStatus {
    Pending,
    Success,
    Closed,
    Unknown,
}
