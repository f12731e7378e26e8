// Stand-in for the experiment SDK's ISettings (com.bytedance.dataplatform): the app's store of cached settings values.
package com.bytedance.dataplatform;

import java.lang.reflect.Type;

public interface ISettings {
    <T> T getValue(String key, Type type, T defValue);
}
