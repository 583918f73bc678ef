/*
 * Keeps the dialog's style and listener across configuration changes. updateConfig overwrites each
 * value only with a non-null one, and onCleared drops the listener when the fragment is finally
 * destroyed.
 */
package rating.prompt

import androidx.lifecycle.ViewModel
import rating.RatingPrompt.RatingPromptListener

internal class RatingPromptViewModel : ViewModel() {
    /** Current config for the prompt */
    var style = RatingPromptStyle()
        private set

    /** Listener for actions */
    var listener: RatingPromptListener? = null
        private set

    fun updateConfig(style: RatingPromptStyle?, listener: RatingPromptListener?) {
        style?.let { this.style = it }
        listener?.let { this.listener = it }
    }

    override fun onCleared() {
        listener = null
        super.onCleared()
    }
}
