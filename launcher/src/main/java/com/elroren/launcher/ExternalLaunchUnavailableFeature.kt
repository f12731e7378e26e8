/*
 * Features that an external launch resolution can report as unavailable.
 */
package com.elroren.launcher

enum class ExternalLaunchUnavailableFeature {
    Feed,
    Daily
}
