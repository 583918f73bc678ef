/*
 * ViewModel factory that builds the requested class from the initializer registered for it,
 * throwing when there is none.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

public class InitializerViewModelFactory internal constructor(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    /**
     * fold scans every entry, so each matching initializer runs and the last match wins.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        return initializers.fold(null as T?) { current, initializer ->
            if (initializer.clazz == modelClass) initializer.initializer(extras) as? T else current
        } ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
