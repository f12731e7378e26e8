/*
 * Names the stages that an image-load telemetry event can report.
 */
package com.elroren.ui.image

enum class CozeImageTelemetryPhase {
    PolicyUnsupported,
    Started,
    Succeeded,
    Failed,
    Cancelled,
}
