/*
 * Enumerates the dev socket message kinds, each mapped by Gson to a snake_case wire name, covering
 * registration, disconnect, correction retries, chat updates, log upload, heartbeat, CDP and
 * UI-modify requests.
 */
package com.bytedance.pai.dev.socket

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The Keep annotation stops the shrinker from stripping or renaming these constants, so Gson can
 * still match them by their SerializedName values.
 */
@Keep
enum class MessageType {
    // 注册
    @SerializedName("register")
    REGISTER,

    // 注册确认
    @SerializedName("register_ack")
    REGISTER_ACK,

    // 注册-失败
    @SerializedName("register_failed")
    REGISTER_FAILED,

    // 断开连接
    @SerializedName("disconnect")
    DISCONNECT,

    // 断开连接确认
    @SerializedName("disconnect_ack")
    DISCONNECT_ACK,
    // 触发调试-校正
    @SerializedName("correction_request")
    CORRECTION_REQUEST,

    // 校正-执行成功
    @SerializedName("retry_success")
    RETRY_SUCCESS,

    // 校正-执行进行中
    @SerializedName("retry_in_progress")
    RETRY_IN_PROGRESS,

    // 主动更新消息内容
    @SerializedName("update_chat_message")
    UPDATE_CHAT_MESSAGE,

    // 日志上传
    @SerializedName("upload_applet_log")
    UPLOAD_APPLET_LOG,

    // 心跳 - ping
    @SerializedName("heartbeat_ping")
    HEARTBEAT_PING,

    // 心跳 - pong
    @SerializedName("heartbeat_pong")
    HEARTBEAT_PONG,

    // CDP 消息
    @SerializedName("cdp_message")
    CDP_MESSAGE,

    // 请求刷新UI
    @SerializedName("modify_ui_request")
    MODIFY_UI_REQUEST
}
