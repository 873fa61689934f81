/*
 * Gets the translation module from the React context of a freshly set-up activity and calls each
 * of its methods through one helper. The helper turns the promise into a single value, the
 * resolved result or a Rejection, so one assertEquals checks either outcome. Tests that read model
 * status delete the default engine's model first, since downloaded models outlive a single call.
 */
package com.caldevan.novelnest

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/** Calls the module as JavaScript does: by name from the running app, with a map and a promise. */
@RunWith(RobolectricTestRunner::class)
class NovelNestTranslationModuleTest {
    /**
     * Only code and message are kept, so a rejection compares by value and the throwable is
     * dropped.
     */
    private data class Rejection(val code: String, val message: String?)

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val module = activity.get().reactActivityDelegate.currentReactContext!!
        .getNativeModule("NovelNestTranslation") as NovelNestTranslationModule
    private val ready = mapOf("status" to "ready", "progress" to 1.0)
    private val notDownloaded = mapOf("status" to "notDownloaded", "progress" to 0.0)

    private fun call(method: (Promise) -> Unit): Any? {
        val settled = CompletableFuture<Any?>()
        method(object : Promise {
            override fun resolve(value: Any?) {
                settled.complete(value)
            }

            override fun reject(code: String, message: String?, throwable: Throwable) {
                settled.complete(Rejection(code, message))
            }
        })
        // Waits at most ten seconds, so a promise settled on another thread still arrives, while
        // one never settled fails the test with TimeoutException.
        return settled.get(10, TimeUnit.SECONDS)
    }

    private fun translate(vararg entries: Pair<String, String>) = call { module.translate(JavaOnlyMap().apply { putAll(entries) }, it) }

    private fun download(vararg entries: Pair<String, String>) = call { module.downloadModel(JavaOnlyMap().apply { putAll(entries) }, it) }

    private fun delete(engine: String = "mediapipe") = call { module.deleteModel(engine, it) }

    private fun status(engine: String = "mediapipe") = call { module.getModelStatus(engine, it) }

    @Test
    fun translateMapsLanguageTags() {
        // With no languages given, the pair is expected to be Chinese to English, with the text
        // trimmed: " 你好 " gives "[zh→en] 你好".
        assertEquals("[zh→en] 你好", translate("text" to " 你好 "))
        // Region, script and case are expected not to matter: en-GB and EN-us give en, zh-Hans-CN
        // and zh-TW give zh.
        assertEquals("[en→zh] hi", translate("text" to "hi", "sourceLanguage" to "en-GB", "targetLanguage" to "zh-Hans-CN"))
        assertEquals("[en→zh] hi", translate("text" to "hi", "sourceLanguage" to "EN-us", "targetLanguage" to "zh-TW"))
    }

    @Test
    fun blankTextResolvesEmptyWithoutDownloading() {
        // Deleting first means the final status shows that blank text downloaded nothing.
        delete()
        assertEquals("", translate("text" to "  "))
        assertEquals("", translate())
        assertEquals(notDownloaded, status())
    }

    @Test
    fun modelsDownloadReportReadyAndDelete() {
        delete()
        // en to en-US is expected to resolve while the status stays notDownloaded.
        assertNull(download("sourceLanguage" to "en", "targetLanguage" to "en-US"))
        assertEquals(notDownloaded, status())
        assertNull(delete())
        assertNull(download("sourceLanguage" to "cmn"))
        assertEquals(ready, status())
        assertNull(delete())
        assertEquals(notDownloaded, status())
    }

    @Test
    fun failuresRejectWithTheirCodes() {
        val message = "onnx native runtime is not bundled yet. Use Google MediaPipe/ML Kit for the working Android offline translator."
        assertEquals(Rejection("TRANSLATION_FAILED", message), translate("text" to "hi", "engine" to "onnx"))
        assertEquals(Rejection("TRANSLATION_FAILED", "Unsupported translation language: fr"), translate("text" to "hi", "targetLanguage" to "fr"))
        assertEquals(Rejection("MODEL_DOWNLOAD_FAILED", message), download("engine" to "onnx"))
        assertEquals(Rejection("MODEL_DELETE_FAILED", message), delete("onnx"))
        assertEquals(Rejection("MODEL_STATUS_FAILED", message), status("onnx"))
    }

    @Test
    fun destroyingTheActivityShutsTheQueueDown() {
        // The call is expected to throw RejectedExecutionException at once instead of settling the
        // promise.
        activity.destroy()
        assertThrows(RejectedExecutionException::class.java) { status() }
    }
}
