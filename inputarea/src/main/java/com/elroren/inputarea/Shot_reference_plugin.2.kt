package com.elroren.inputarea

internal fun InputSegment.Plugin.shotReferenceLabel(): String {
    val data = data as? ShotReferenceSegmentData
    val label = data?.label
    if (label != null) return label
    val text = text.orEmpty()
    // Each bracket is removed only if present. A null text yields "".
    return text.removePrefix("「").removeSuffix("」")
}
