package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A pair of a [Class] and the corresponding initialization lambda for that class.
 *
 * @param clazz Target [Class] for initialization.
 * @param initializer Lambda responsible for creating a value of type [T] given the
 * [CreationExtras] argument.
 */
public class ViewModelInitializer<T : ViewModel>(
    /**
     * Target [Class] for initialization.
     */
    public val clazz: Class<T>,
    internal val initializer: (extras: CreationExtras) -> T
)
