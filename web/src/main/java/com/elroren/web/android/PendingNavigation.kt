/*
 * Wraps one navigation request in a value-compared holder.
 */
package com.elroren.web.android

import com.elroren.web.host.WebNavigationRequest

internal data class PendingNavigation(
  val request: WebNavigationRequest,
)
