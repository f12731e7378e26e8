// Stand-in for the watson assist SDK's host status provider (com.bytedance.watson.assist.api.IStatProvider): power
// mode and thermal status the host reports in place of the engine's.
package com.bytedance.watson.assist.api;

public interface IStatProvider {
    int getPowerMode();
    int getThermalStatus();
}
