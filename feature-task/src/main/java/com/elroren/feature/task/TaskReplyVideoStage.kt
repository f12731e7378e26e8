/*
 * Lists the stages of a video reply, each pairing a status text shown while the stage runs with
 * one shown once it finishes. The enum is private, so only code in this file can refer to it.
 */
package com.elroren.feature.task

/**
 * Both texts are fixed per entry; declaration order sets each entry's ordinal and the order that
 * entries and values() return.
 */
private enum class TaskReplyVideoStage(
  val runningText: String,
  val completeText: String,
) {
  Plan(
    runningText = "正在创建视频计划",
    completeText = "视频计划创建完成",
  ),
  PlanningScript(
    runningText = "正在创建分镜脚本",
    completeText = "视频计划创建完成",
  ),
  ReferenceImage(
    runningText = "正在创建视频参考图",
    completeText = "参考图创建完成",
  ),
  ShotImage(
    runningText = "正在创建分镜图",
    completeText = "分镜图创建完成",
  ),
  Bgm(
    runningText = "正在匹配适合的BGM",
    completeText = "BGM匹配成功",
  ),
  Voice(
    runningText = "正在生成旁白音频",
    completeText = "旁白生成完成",
  ),
  Video(
    runningText = "正在生成视频片段",
    completeText = "视频生成完成",
  ),
  Project(
    runningText = "正在合成工程文件",
    completeText = "视频工程文件合成完成",
  ),
  Script(
    runningText = "正在编写视频脚本",
    completeText = "视频脚本编写完成",
  ),
  Speech(
    runningText = "正在生成语音",
    completeText = "语音生成完成",
  ),
  Music(
    runningText = "正在生成音乐",
    completeText = "音乐生成完成",
  ),
  SelectMusic(
    runningText = "正在选择音乐",
    completeText = "音乐选择完成",
  ),
  InitScript(
    runningText = "正在初始化视频脚本",
    completeText = "初始化视频脚本完成",
  ),
}
