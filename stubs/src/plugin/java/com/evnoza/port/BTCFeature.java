// Stand-in for the device-benchmark SDK's BTCFeature (com.evnoza.port): the device scores a strategy can report,
// each read from the result Bundle under its mKey.
package com.evnoza.port;

public enum BTCFeature {
    DEVICE_OVERALL_SCORE("device_overall_score"),
    DEVICE_CPU_SCORE("device_cpu_score"),
    DEVICE_GPU_SCORE("device_gpu_score"),
    DEVICE_MEMORY_SCORE("device_memory_score"),
    DEVICE_VIDEO_SCORE("device_video_score"),
    DEVICE_IO_SCORE("device_io_score"),
    DEVICE_APP_LAUNCH_SCENE_SCORE("device_app_launch_scene_score"),
    DEVICE_VIDEO_PLAY_SCENE_SCORE("device_video_play_scene_score"),
    DEVICE_VIDEO_RECORD_SCENE_SCORE("device_video_record_scene_score");

    public final String mKey;

    BTCFeature(String key) {
        mKey = key;
    }
}
