/*
 * Hands React Native the translation module, making a new one on the given context whenever the
 * host asks for modules.
 */
package com.caldevan.novelnest

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class NovelNestTranslationPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(NovelNestTranslationModule(reactContext))
}
