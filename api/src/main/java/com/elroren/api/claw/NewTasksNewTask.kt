/*
 * Models one new task shown to the user: text fields, a numeric task type, a nested reward object
 * and a list of preference strings. toJson writes the camelCase properties under snake_case keys
 * such as task_type, point_rewards and preference_list, and fromJson reads the same keys. Renaming
 * a key therefore means changing both methods together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class NewTasksNewTask(
    /**
     * 唯一 ID
     */
    public val uuid: String? = null,
    /**
     * 标题
     */
    public val title: String? = null,
    /**
     * 简报
     */
    public val brief: String? = null,
    /**
     * 用户 query
     */
    public val query: String? = null,
    /**
     * 任务类型
     * - 1: 用户介绍页
     * - 2: 能力预告页
     * - 3: 复活页
     * - 4: 能力介绍页
     */
    public val taskType: NewTasksNewTaskType? = null,
    /**
     * 任务奖励
     */
    public val pointRewards: NewTasksPointRewards? = null,
    /**
     * 任务偏好列表
     */
    public val preferenceList: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "uuid" to bamValueOrNull(uuid),
      "title" to bamValueOrNull(title),
      "brief" to bamValueOrNull(brief),
      "query" to bamValueOrNull(query),
      "task_type" to bamValueOrNull(taskType),
      "point_rewards" to bamValueOrNull(pointRewards),
      "preference_list" to bamValueOrNull(preferenceList)
  )
  public companion object {
    // The task type is matched by wire text in NewTasksNewTaskType, so a number outside 1 to 4
    // gives a null taskType rather than an error. Each preference entry is read as a string.
    public fun fromJson(json: BamValue.ObjectValue?): NewTasksNewTask? = json?.let {
        NewTasksNewTask(
          uuid = readString(it.fields["uuid"]),
          title = readString(it.fields["title"]),
          brief = readString(it.fields["brief"]),
          query = readString(it.fields["query"]),
          taskType = NewTasksNewTaskType.fromJson(it.fields["task_type"]),
          pointRewards = readObject(it.fields["point_rewards"]) { value -> NewTasksPointRewards.fromJson(value) },
          preferenceList = readList(it.fields["preference_list"]) { value -> readString(value) })
      }
  }
}
