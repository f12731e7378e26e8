package com.bytedance.pai.app

/**
 * PAI app 类型定义
 */
enum class PAIAppType {
    /** expo类型的app */
    EXPO,
    /** 小程序类型的app */
    APPLET
}
