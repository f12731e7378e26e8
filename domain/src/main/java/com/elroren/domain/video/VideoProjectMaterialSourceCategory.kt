/*
 * Fixed set of sources a material item's sourceCategory can hold.
 */
package com.elroren.domain.video

enum class VideoProjectMaterialSourceCategory {
    Local,
    AiGenerated,
    Asset,
    Search,
    Editing,
}
