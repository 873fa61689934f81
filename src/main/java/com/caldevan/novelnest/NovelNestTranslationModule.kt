/*
 * Gives JavaScript offline Chinese and English translation on top of ML Kit, as a React Native
 * bridge module. Each bridge call is queued onto one background thread, which blocks on ML Kit
 * tasks with Tasks.await and then resolves or rejects the promise with a call-specific error code.
 * translate and downloadModel build a short-lived translator for the requested language pair and
 * close it when done. deleteModel and getModelStatus go through RemoteModelManager and look only
 * at the Chinese and English models. Every call checks the engine name first, and invalidate stops
 * the thread.
 */
package com.caldevan.novelnest

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import java.util.Locale
import java.util.concurrent.Executors

class NovelNestTranslationModule(
    reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
    /**
     * With one thread, calls run strictly one at a time in arrival order, and the blocking
     * Tasks.await calls stay off the bridge thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * JavaScript looks the module up by this name.
     */
    override fun getName(): String = "NovelNestTranslation"

    @ReactMethod
    fun translate(input: ReadableMap, promise: Promise) {
        executor.execute {
            try {
                val engine = input.getString("engine") ?: "mediapipe"
                ensureSupportedEngine(engine)

                // Null or whitespace-only text resolves to an empty string without creating a
                // translator. Other text is sent with its surrounding whitespace trimmed.
                val text = input.getString("text")?.trim().orEmpty()
                if (text.isBlank()) {
                    promise.resolve("")
                    return@execute
                }

                // When the language keys are missing, the pair defaults to Chinese to English.
                val source = toTranslateLanguage(input.getString("sourceLanguage") ?: "zh")
                val target = toTranslateLanguage(input.getString("targetLanguage") ?: "en")
                val translator = Translation.getClient(
                    TranslatorOptions.Builder()
                        .setSourceLanguage(source)
                        .setTargetLanguage(target)
                        .build(),
                )

                try {
                    // Awaiting the download first means translate only runs once both models are
                    // on the device, so the first call for a pair can block for the whole
                    // download.
                    Tasks.await(translator.downloadModelIfNeeded(downloadConditions()))
                    val translated = Tasks.await(translator.translate(text))
                    promise.resolve(translated)
                } finally {
                    // Closing in finally still lets a download or translate exception reach the
                    // outer catch and become a rejection.
                    translator.close()
                }
            } catch (error: Exception) {
                promise.reject("TRANSLATION_FAILED", error.message, error)
            }
        }
    }

    @ReactMethod
    fun downloadModel(input: ReadableMap, promise: Promise) {
        executor.execute {
            try {
                val engine = input.getString("engine") ?: "mediapipe"
                ensureSupportedEngine(engine)

                val source = toTranslateLanguage(input.getString("sourceLanguage") ?: "zh")
                val target = toTranslateLanguage(input.getString("targetLanguage") ?: "en")
                val translator = Translation.getClient(
                    TranslatorOptions.Builder()
                        .setSourceLanguage(source)
                        .setTargetLanguage(target)
                        .build(),
                )

                try {
                    Tasks.await(translator.downloadModelIfNeeded(downloadConditions()))
                    // The promise resolves with null once the models are present, whether they
                    // were just downloaded or already there.
                    promise.resolve(null)
                } finally {
                    translator.close()
                }
            } catch (error: Exception) {
                promise.reject("MODEL_DOWNLOAD_FAILED", error.message, error)
            }
        }
    }

    @ReactMethod
    fun deleteModel(engine: String, promise: Promise) {
        executor.execute {
            try {
                ensureSupportedEngine(engine)

                val manager = RemoteModelManager.getInstance()
                val chinese = TranslateRemoteModel.Builder(TranslateLanguage.CHINESE).build()
                val english = TranslateRemoteModel.Builder(TranslateLanguage.ENGLISH).build()

                // runCatching drops each delete's failure separately, so one failure neither stops
                // the other delete nor rejects the promise. Only Chinese and English are deleted,
                // whatever pair was used.
                runCatching { Tasks.await(manager.deleteDownloadedModel(chinese)) }
                runCatching { Tasks.await(manager.deleteDownloadedModel(english)) }

                promise.resolve(null)
            } catch (error: Exception) {
                promise.reject("MODEL_DELETE_FAILED", error.message, error)
            }
        }
    }

    @ReactMethod
    fun getModelStatus(engine: String, promise: Promise) {
        executor.execute {
            try {
                ensureSupportedEngine(engine)

                val manager = RemoteModelManager.getInstance()
                val downloaded = Tasks.await(manager.getDownloadedModels(TranslateRemoteModel::class.java))
                val hasChinese = downloaded.any { it.language == TranslateLanguage.CHINESE }
                val hasEnglish = downloaded.any { it.language == TranslateLanguage.ENGLISH }
                // The status is ready only when both models are present. Progress is 1.0 or 0.0
                // and never anything in between.
                val ready = hasChinese && hasEnglish

                val result = Arguments.createMap().apply {
                    putString("status", if (ready) "ready" else "notDownloaded")
                    putDouble("progress", if (ready) 1.0 else 0.0)
                }
                promise.resolve(result)
            } catch (error: Exception) {
                promise.reject("MODEL_STATUS_FAILED", error.message, error)
            }
        }
    }

    private fun ensureSupportedEngine(engine: String) {
        // The IllegalArgumentException from require is caught by each caller and rejected with
        // this message.
        require(engine == "mediapipe") {
            "$engine native runtime is not bundled yet. Use Google MediaPipe/ML Kit for the working Android offline translator."
        }
    }

    private fun downloadConditions(): DownloadConditions {
        // A builder with no conditions set adds no Wi-Fi or charging requirement to downloads.
        return DownloadConditions.Builder().build()
    }

    // Maps common Chinese and English tags directly; other tags go through ML Kit's lookup.
    private fun toTranslateLanguage(languageTag: String): String {
        val normalized = languageTag.lowercase(Locale.ROOT)
        return when {
            // For example, "zh-Hans-CN" lowercases to "zh-hans-cn" and matches here, while "zh-TW"
            // falls through to fromLanguageTag. "en-AU" matches the "en-" prefix.
            normalized == "zh" || normalized == "zh-cn" || normalized == "cmn" || normalized.startsWith("zh-hans") -> TranslateLanguage.CHINESE
            normalized == "en" || normalized == "en-us" || normalized == "en-gb" || normalized.startsWith("en-") -> TranslateLanguage.ENGLISH
            else -> TranslateLanguage.fromLanguageTag(languageTag)
                ?: throw IllegalArgumentException("Unsupported translation language: $languageTag")
        }
    }

    override fun invalidate() {
        super.invalidate()
        // shutdownNow interrupts the running call and drops queued ones, so promises of calls that
        // never started are left unsettled.
        executor.shutdownNow()
    }
}
