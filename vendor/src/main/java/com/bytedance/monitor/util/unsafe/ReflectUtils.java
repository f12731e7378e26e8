/*
 * Finds methods declared on a class by reflection and invokes them, wrapping invocation failures
 * in RuntimeException. getUnsafe calls the class's static no-argument method named "getUnsafe". A
 * missing method yields null, and invoking a null method returns null without throwing.
 */
package com.bytedance.monitor.util.unsafe;

import java.lang.reflect.Method;

public class ReflectUtils {

    private static ReflectUtils sInstance;

    private ReflectUtils(){}

    public static ReflectUtils getInstance(){
        if(sInstance == null){
            sInstance = new ReflectUtils();
        }
        return sInstance;
    }

    public Method getMethod(Class<?> targetClass,String methodName,Class<?>... params){
        Method method = null;

        try{
            // A varargs call with no types passes an empty array, so the null branch runs only on
            // an explicit null; getDeclaredMethod sees non-public methods but not inherited ones.
            if(params != null){
                method = targetClass.getDeclaredMethod(methodName,params);
            }else {
                method = targetClass.getDeclaredMethod(methodName);
            }
        }catch (NoSuchMethodException e){
            // The stack trace is printed and null is returned to the caller.
            e.printStackTrace();
        }
        return method;
    }

    public Object getUnsafe(Class<?> clazz){
        return invokeStaticMethod(getMethod(clazz,"getUnsafe"));
    }

    public Object invokeMethod(Method method,Object object,Object... params){
        Object result = null;
        if(method != null){
            try {
                // An exception thrown by the target arrives as InvocationTargetException and is
                // rethrown inside a RuntimeException, as are access and argument errors.
                result = method.invoke(object,params);
            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    public Object invokeStaticMethod(Method method,Object... params){
        // A null receiver makes Method.invoke treat the method as static.
        return invokeMethod(method,null,params);
    }
}
