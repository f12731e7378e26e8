/*
 * Values passed to CommerceSubscriptionSnapshotPublishedReporter.report: user level, plan type and
 * organization flag.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.SubscriptionPlanType

data class CommerceSubscriptionSnapshotPublished(
  val userLevel: Int,
  val subscriptionType: SubscriptionPlanType,
  val isOrganization: Boolean,
)
