/* Stand-in for React Native's bridge (see ReactActivity): native modules and what JavaScript calls them with. */
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

interface NativeModule {
    fun getName(): String

    fun invalidate()
}

abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule {
    override fun invalidate() {}
}

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
    internal val nativeModules = mutableMapOf<String, NativeModule>()

    fun getNativeModule(moduleName: String): NativeModule? = nativeModules[moduleName]
}

@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod

interface ReadableMap {
    fun getString(name: String): String?
}

/** The plain map that a JavaScript object arrives as. */
class JavaOnlyMap : HashMap<String, Any?>(), ReadableMap {
    override fun getString(name: String): String? = get(name) as String?

    fun putString(key: String, value: String?) {
        put(key, value)
    }

    fun putDouble(key: String, value: Double) {
        put(key, value)
    }
}

object Arguments {
    fun createMap() = JavaOnlyMap()
}

interface Promise {
    fun resolve(value: Any?)

    /**
     * Only this reject exists here; React Native's Promise also has overloads taking just a code
     * and message, or a throwable.
     */
    fun reject(code: String, message: String?, throwable: Throwable)
}
