/*
 * Lists five asset resource kinds: Image, Video, Audio, Document and Other.
 */
package com.elroren.inputarea

public enum class AssetResourceType {
    Image,
    Video,
    Audio,
    Document,
    Other,
}
