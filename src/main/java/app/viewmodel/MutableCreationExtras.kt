package app.viewmodel

/**
 * Mutable extras that start with a copy of another instance's entries.
 */
public class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.Empty
) : CreationExtras() {
    /**
     * Entries are copied once here. Later writes to initialExtras are not seen, and writes here do
     * not affect it.
     */
    init {
        // Add all initial elements here.
        store.putAll(initialExtras.store)
    }

    override fun <T> get(key: Key<T>): T? {
        // set ties each value's type to its Key, so the cast only fails if a key's T is reused
        // inconsistently.
        @Suppress("UNCHECKED_CAST")
        return store[key] as T?
    }

    /**
     * Associates the specified [key] with the specified [value] in this extras.
     * If the map previously contained the value for the [key], old value
     * is replaced by the specified value.
     *
     * @param key The [CreationExtras.Key] with which the specified value is to be associated.
     * @param value The value to be associated with the specified key.
     */
    public operator fun <T> set(key: Key<T>, value: T) {
        // A null value is stored as-is, and get cannot tell it apart from an absent key.
        store[key] = value
    }
}
