package app.viewmodel

/**
 * Contains data that is passed to the
 * {@link androidx.lifecycle.ViewModelProvider.Factory#create(Class, CreationExtras)} to
 * provide access to information that might be useful for creating a {@link ViewModel}.
 */
public abstract class CreationExtras internal constructor() {
    /**
     * Key for a [CreationExtras.get] method.
     * Extending from [Key] allows to associate type `T` with each key so
     * typesafe access to extras map can be implemented via this keys.
     */
    public interface Key<T>

    /**
     * Returns the value associated with the given [key] or `null`.
     */
    public abstract operator fun <T> get(key: Key<T>): T?

    @PublishedApi
    internal val store: MutableMap<Key<out Any?>, Any?> = mutableMapOf()

    /**
     * Implementation of [CreationExtras] that doesn't contain any element
     */
    public object Empty : CreationExtras() {
        /**
         * Always returns null for every key. Nothing ever writes to this object's store, so
         * copying from it adds nothing.
         */
        override fun <T> get(key: Key<T>): T? = null
    }
}
