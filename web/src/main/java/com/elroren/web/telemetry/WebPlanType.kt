/*
 * Coarse plan categories used to tag telemetry events, including an Unknown fallback.
 */
package com.elroren.web.telemetry

/** 低基数计划类型。 */
enum class WebPlanType {
    TrustedDocument,
    PlatformAuth,
    External,
    Unknown,
}
