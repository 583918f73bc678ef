/*
 * Keeps the collection UI type and config in a ViewModel, so both outlive the fragment instance
 * that supplied them.
 */
package app.email.dialog

import androidx.lifecycle.ViewModel
import collection.CollectionConfig
import collection.CollectionUiType

class CollectionViewModel : ViewModel() {

    var config: CollectionConfig? = null
        private set

    var configMode: CollectionUiType? = null
        private set

    /**
     * Null arguments leave the stored value unchanged, so a caller passing nulls keeps the earlier
     * values.
     */
    fun updateConfig(configMode: CollectionUiType?, config: CollectionConfig?) {
        configMode?.let {
            this.configMode = it
        }
        config?.let {
            this.config = it
        }
    }
}
