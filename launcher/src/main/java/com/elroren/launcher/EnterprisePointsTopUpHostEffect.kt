/*
 * Models two results: an external URL to open, or Unavailable, which carries no data.
 */
package com.elroren.launcher

internal sealed interface EnterprisePointsTopUpHostEffect {
    data class OpenExternal(val url: String) : EnterprisePointsTopUpHostEffect

    data object Unavailable : EnterprisePointsTopUpHostEffect
}
