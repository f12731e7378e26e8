/*
 * Three priority levels for image requests, from background to imminent.
 */
package com.elroren.ui.image

public enum class CozeImagePriority {
    /** 后台预取或非关键请求。 */
    Low,
    /** 普通请求。 */
    Normal,
    /** 当前用户即将看到的高优先级请求。 */
    High,
}
