package app.serialization

import app.serializers.ValueSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

interface SerialEncoder {
    /**
     * Encodes element i of descriptor with the given serializer. t may be null.
     */
    fun <T> encodeSerializableElement(descriptor: SerialDescriptor, i: Int, serializationStrategy: ValueSerializer<in T>, t: T?)
}
