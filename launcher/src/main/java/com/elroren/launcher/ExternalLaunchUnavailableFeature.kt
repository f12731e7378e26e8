package com.elroren.launcher

internal enum class ExternalLaunchUnavailableFeature {
    Feed,
    Daily
}
