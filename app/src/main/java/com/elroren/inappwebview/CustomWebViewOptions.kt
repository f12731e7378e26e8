package com.elroren.inappwebview

import com.google.gson.annotations.SerializedName
import com.outsystems.plugins.inappbrowser.osinappbrowserlib.models.OSIABOptions
import com.outsystems.plugins.inappbrowser.osinappbrowserlib.models.OSIABToolbarPosition
import java.io.Serializable

/**
 * 自定义WebView的配置选项类
 * 
 * 实现了OSIABOptions接口，允许用户自定义WebView的外观和行为。
 * 包含了URL栏、工具栏、缓存、自定义User-Agent以及应用内Schema拦截等配置项。
 * 这个类使用@SerializedName注解以便与JSON格式互相转换。
 */
data class CustomWebViewOptions(
    /**
     * 是否显示URL地址栏，默认显示
     * 决定用户是否可以看到当前页面的URL
     */
    @SerializedName("showURL")
    val showURL: Boolean = true,
    
    /**
     * 是否显示顶部工具栏，默认显示
     * 决定是否显示包含关闭按钮和其它控制项的工具栏
     */
    @SerializedName("showToolbar")
    val showToolbar: Boolean = true,
    
    /**
     * 是否清除缓存，默认不清除
     * 控制是否在WebView加载页面时清除磁盘缓存
     */
    @SerializedName("clearCache")
    val clearCache: Boolean = false,
    
    /**
     * 是否清除会话缓存，默认不清除
     * 控制是否在WebView加载页面时清除会话缓存
     */
    @SerializedName("clearSessionCache")
    val clearSessionCache: Boolean = false,
    
    /**
     * 媒体播放是否需要用户操作，默认不需要
     * 防止视频和音频在页面加载后自动播放
     */
    @SerializedName("mediaPlaybackRequiresUserAction")
    val mediaPlaybackRequiresUserAction: Boolean = false,
    
    /**
     * 关闭按钮文本
     * 允许自定义关闭按钮的标签
     */
    @SerializedName("closeButtonText")
    val closeButtonText: String = "Close",
    
    /**
     * 工具栏位置，默认在顶部
     * 控制工具栏是显示在页面顶部还是底部
     */
    @SerializedName("toolbarPosition")
    val toolbarPosition: OSIABToolbarPosition = OSIABToolbarPosition.TOP,
    
    /**
     * 是否从左到右布局，默认不启用
     * 影响工具栏和控件的排列顺序
     */
    @SerializedName("leftToRight")
    val leftToRight: Boolean = false,
    
    /**
     * 是否显示导航按钮（前进、后退）
     * 控制URL栏上前进和后退按钮的可见性
     */
    @SerializedName("showNavigationButtons")
    val showNavigationButtons: Boolean = true,
    
    /**
     * 是否允许缩放，默认允许
     * 控制用户是否可以通过手势缩放页面
     */
    @SerializedName("allowZoom")
    val allowZoom: Boolean = true,
    
    /**
     * 硬件返回键是否在WebView中使用，默认启用
     * 控制Android返回键是在WebView中执行返回操作还是关闭WebView
     */
    @SerializedName("hardwareBack")
    val hardwareBack: Boolean = true,
    
    /**
     * 是否暂停媒体，默认启用
     * 控制当应用进入后台时是否暂停媒体播放
     */
    @SerializedName("pauseMedia")
    val pauseMedia: Boolean = true,
    
    // ========== app schema 拦截相关配置 ==========
    
    /**
     * 是否启用应用内 schema 拦截功能，默认禁用
     */
    @SerializedName("interceptAppSchemas")
    val interceptAppSchemas: Boolean = false,
    
    /**
     * 自定义User-Agent字符串
     * 允许自定义WebView的User-Agent
     */
    @SerializedName("customUserAgent")
    val customUserAgent: String? = null,
    
    /**
     * 指定需要拦截的应用scheme列表
     */
    @SerializedName("appSchemas")
    val appSchemas: Array<String>? = null
) : OSIABOptions, Serializable
