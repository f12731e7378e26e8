// Stand-in for the experiment SDK's ISerializationService (com.bytedance.dataplatform): JSON in and out, as the app parses it.
package com.bytedance.dataplatform;

import java.lang.reflect.Type;

public interface ISerializationService {
    <T> T parseObject(String json, Type type);

    String object2Json(Object object);
}
