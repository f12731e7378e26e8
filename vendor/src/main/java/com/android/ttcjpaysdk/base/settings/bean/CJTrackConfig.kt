/*
 * Turns scene-based tracking settings into event rules stored in DynamicEventTracker.trackRule.
 * transform() walks each scene, builds start, end and process rules through parseEvent, and files
 * each under its event name through setInfo.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.bytedance.caijing.sdk.infra.base.event.DynamicEventTracker
import com.bytedance.caijing.sdk.infra.base.event.DynamicEventTracker.EventRuleInfo
import com.bytedance.caijing.sdk.infra.base.event.DynamicEventTracker.EventTyp
import java.io.Serializable

class CJTrackConfig(
    @JvmField var scenes: ArrayList<CJTrackScene>? = null
) : CJPayObject, Serializable {

    /**
     * Rules are appended, never cleared, so a second call registers every rule twice; an exception
     * ends the walk silently and leaves the rules already added in place.
     */
    fun transform() {
        try {

            scenes?.let {
                for (item in it) {
                    var info = parseEvent(
                        item.start_event,
                        item.track_version,
                        item.scene_name,
                        item.track_name,
                        EventTyp.START
                    )
                    // Start and end rules are always marked as collection, overriding the
                    // is_collection read from settings.
                    info.isCollection = true
                    setInfo(info)
                    info = parseEvent(
                        item.end_event,
                        item.track_version,
                        item.scene_name,
                        item.track_name,
                        EventTyp.END
                    )
                    info.isCollection = true
                    setInfo(info)
                    // Process events keep their own is_collection; a scene with start, end and two
                    // events adds four rules.
                    item.events?.let { eventDetails ->
                        for (it in eventDetails) {
                            setInfo(
                                parseEvent(
                                    it,
                                    item.track_version,
                                    item.scene_name,
                                    item.track_name,
                                    EventTyp.PROCESS
                                )
                            )
                        }
                    }
                }
            }


        } catch (e: Exception) {
        }


    }

    /**
     * Events with the same name share one list, so a start and an end both named "pay" give one
     * key holding two rules.
     */
    private fun setInfo(info: EventRuleInfo) {
        DynamicEventTracker.trackRule[info.eventName]?.add(info)
            ?: DynamicEventTracker.trackRule.put(info.eventName, arrayListOf(info))
    }

    private fun parseEvent(
        event: CJTrackEventDetail?,
        trackVersion: String,
        sceneName: String,
        trackName: String,
        type: EventTyp
    ): EventRuleInfo {
        val info = EventRuleInfo()
        // A null detail returns an unfilled EventRuleInfo, which transform() still registers.
        event?.let {
            info.sceneName = sceneName
            info.trackName = trackName
            info.eventTyp = type
            info.trackVersion = trackVersion
            info.eventName = it.event
            info.isCollection = it.is_collection
            info.paramsRules = it.rule
            info.desc = it.desc
        }
        return info
    }
}
