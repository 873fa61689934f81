/*
 * Stand-in for ML Kit's model management, which no registry here serves and whose models come from
 * Google's servers: it keeps the set of models that this process has downloaded.
 */
package com.google.mlkit.common.model

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DownloadConditions private constructor() {
    class Builder {
        fun build() = DownloadConditions()
    }
}

abstract class RemoteModel

class RemoteModelManager private constructor() {
    /**
     * Held in memory only; ML Kit keeps downloaded models on the device across restarts.
     */
    internal val downloaded = mutableSetOf<RemoteModel>()

    fun <T : RemoteModel> getDownloadedModels(type: Class<T>): Task<Set<T>> =
        Tasks.forResult(downloaded.filterIsInstance(type).toSet())

    fun deleteDownloadedModel(model: RemoteModel): Task<Void?> =
        if (downloaded.remove(model)) Tasks.forResult(null) else Tasks.forException(IllegalStateException("The model is not downloaded"))

    companion object {
        private val instance = RemoteModelManager()

        fun getInstance() = instance
    }
}
