package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * A builder for [InitializerViewModelFactory] that supports initialization via given lambdas.
 */
public class InitializerViewModelFactoryBuilder {
    /**
     * Insertion order matters. The factory keeps the last match, so a later initializer for the
     * same class overrides earlier ones.
     */
    private val initializers: MutableList<ViewModelInitializer<*>> = mutableListOf()

    /**
     * Add a [ViewModelInitializer] with the given [clazz] and the initialization lambda.
     */
    public fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: (extras: CreationExtras) -> T
    ) {
        // Converted to a Java Class because the factory matches by Class equality against
        // modelClass.
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    /**
     * Builds an [InitializerViewModelFactory] containing all [ViewModelInitializer]
     * instances that have been added.
     */
    public fun build(): ViewModelProvider.Factory = InitializerViewModelFactory(
        *initializers.toTypedArray()
    )
}
