/*
 * Stand-in for ML Kit's on-device translation, which no registry here serves. It knows Chinese and
 * English, and a translation is the text marked with its language pair.
 */
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModel
import com.google.mlkit.common.model.RemoteModelManager
import java.io.Closeable
import java.util.Locale

object TranslateLanguage {
    const val CHINESE = "zh"
    const val ENGLISH = "en"

    /**
     * Only Chinese and English are known here, so fr gives null; ML Kit maps every language it
     * supports.
     */
    fun fromLanguageTag(languageTag: String): String? =
        Locale.forLanguageTag(languageTag).language.takeIf { it == CHINESE || it == ENGLISH }
}

class TranslateRemoteModel private constructor(val language: String) : RemoteModel() {
    class Builder(private val language: String) {
        fun build() = TranslateRemoteModel(language)
    }

    override fun equals(other: Any?) = other is TranslateRemoteModel && other.language == language

    override fun hashCode() = language.hashCode()
}

class TranslatorOptions private constructor(internal val sourceLanguage: String, internal val targetLanguage: String) {
    class Builder {
        private var source = ""
        private var target = ""

        fun setSourceLanguage(language: String) = apply { source = language }

        fun setTargetLanguage(language: String) = apply { target = language }

        fun build() = TranslatorOptions(source, target)
    }
}

object Translation {
    fun getClient(options: TranslatorOptions) = Translator(options)
}

class Translator internal constructor(private val options: TranslatorOptions) : Closeable {
    private val models = listOf(options.sourceLanguage, options.targetLanguage).map { TranslateRemoteModel.Builder(it).build() }

    /**
     * Conditions are ignored and models count as downloaded at once; ML Kit fetches them,
     * honouring conditions like requireWifi.
     */
    fun downloadModelIfNeeded(conditions: DownloadConditions): Task<Void?> {
        RemoteModelManager.getInstance().downloaded += models
        return Tasks.forResult(null)
    }

    fun translate(text: String): Task<String> =
        if (RemoteModelManager.getInstance().downloaded.containsAll(models)) {
            Tasks.forResult("[${options.sourceLanguage}→${options.targetLanguage}] $text")
        } else {
            Tasks.forException(IllegalStateException("The translation model is not downloaded"))
        }

    override fun close() {}
}
