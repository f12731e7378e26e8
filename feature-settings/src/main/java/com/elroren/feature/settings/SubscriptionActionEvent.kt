/*
 * Describes one subscription tracking event and flattens it into a string property map for a
 * tracker. The six leading fields are always emitted, while the other fields are added only when
 * their value is not blank.
 */
package com.elroren.feature.settings

/**
 * pageName defaults to paywallType, so page_name mirrors paywall_type unless set. productType and
 * clientType default to "subscription" and "app", so those keys appear unless blanked.
 */
data class SubscriptionActionEvent(
	val action: String,
	val subscriptionType: String,
	val subscriptionId: String,
	val component: String,
	val componentTitle: String,
	val fromEntrance: String,
	val targetType: String = "",
	val targetName: String = "",
	val position: String = "",
	val orderId: String = "",
	val paywallType: String = "",
	val pageName: String = paywallType,
	val activityAttribution: SubscriptionActivityAttribution? = null,
	val productType: String = "subscription",
	val productId: String = "",
	val packageType: String = "",
	val packageCycle: String = "",
	val userRole: String = "",
	val clientType: String = "app",
	val fromUrl: String = "",
) {
	/**
	 * buildMap keeps insertion order. The required keys are put even when empty, so a blank action
	 * still yields "action" -> "".
	 */
	fun toTrackerProperties(): Map<String, String> = buildMap {
		put("action", action)
		put("subscription_type", subscriptionType)
		put("subscription_id", subscriptionId)
		put("component", component)
		put("component_title", componentTitle)
		put("from_entrance", fromEntrance)
		productType.takeIf { it.isNotBlank() }?.let { put("product_type", it) }
		productId.takeIf { it.isNotBlank() }?.let { put("product_id", it) }
		packageType.takeIf { it.isNotBlank() }?.let { put("package_type", it) }
		packageCycle.takeIf { it.isNotBlank() }?.let { put("package_cycle", it) }
		userRole.takeIf { it.isNotBlank() }?.let { put("user_role", it) }
		clientType.takeIf { it.isNotBlank() }?.let { put("client_type", it) }
		fromUrl.takeIf { it.isNotBlank() }?.let { put("from_url", it) }
		targetType.takeIf { it.isNotBlank() }?.let { put("target_type", it) }
		targetName.takeIf { it.isNotBlank() }?.let { put("target_name", it) }
		position.takeIf { it.isNotBlank() }?.let { put("position", it) }
		orderId.takeIf { it.isNotBlank() }?.let { put("order_id", it) }
		paywallType.takeIf { it.isNotBlank() }?.let { put("paywall_type", it) }
		pageName.takeIf { it.isNotBlank() }?.let { put("page_name", it) }
		// activity_id is put whenever attribution exists, even if blank. A null or blank
		// audienceId is skipped.
		activityAttribution?.let { activity ->
			put("activity_id", activity.activityId)
			activity.activityName.takeIf { it.isNotBlank() }?.let { put("activity_name", it) }
			activity.audienceId?.takeIf { it.isNotBlank() }?.let { put("audience_id", it) }
		}
	}
}
