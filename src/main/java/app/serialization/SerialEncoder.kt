/*
 * Declares one method that encodes element i of descriptor with the given strategy, where t may be
 * null.
 */
package app.serialization

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

interface SerialEncoder {
    fun <T> encodeSerializableElement(descriptor: SerialDescriptor, i: Int, serializationStrategy: SerializationStrategy<in T>, t: T?)
}
