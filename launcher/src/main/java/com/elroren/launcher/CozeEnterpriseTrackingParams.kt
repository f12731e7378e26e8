package com.elroren.launcher

import com.elroren.data.enterprise.CozeEnterpriseRepository

/**
 * Adds the account's subscription type, as the subscription reporters send it, to a product
 * event's properties; read from the enterprise state at report time.
 */
internal fun CozeEnterpriseRepository.appendEnterpriseTrackingParams(
    eventName: String,
    params: Map<String, String>,
): Map<String, String> =
    params + ("subscription_type" to if (state.value.isEnterprise) "enterprise" else "person")
