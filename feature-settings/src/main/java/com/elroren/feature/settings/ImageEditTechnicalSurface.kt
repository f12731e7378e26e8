package com.elroren.feature.settings

/** Image-detail surface on which a technical failure occurred. */
enum class ImageEditTechnicalSurface(val wireValue: String) {
    /**
     * wireValue stays fixed even if constants are renamed; report by it.
     */
    SpaceImageDetail("space_image_detail"),
    ClawImageDetail("claw_image_detail"),
}
