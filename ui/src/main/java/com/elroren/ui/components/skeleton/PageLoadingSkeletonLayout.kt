package com.elroren.ui.components.skeleton

/**
 * 页面骨架屏几何布局的语义分类。
 *
 * 该枚举描述页面级骨架屏的几何形态（列表、个人信息、详情、文档或媒体）。
 */
enum class PageLoadingSkeletonLayout {
    /** 列表式页面。 */
    List,

    /** 个人信息页。 */
    Profile,

    /** 详情页。 */
    Detail,

    /** 文档式页面。 */
    Document,

    /** 媒体页面。 */
    Media,
}
