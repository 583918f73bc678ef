/*
 * Parses the event-message payload layout that EventMessageEncoder writes: a null-terminated
 * scheme URI, a null-terminated value, a big-endian duration and id, then the remaining bytes.
 * decode wraps the input buffer's bytes up to its limit and returns the single parsed EventMessage
 * inside a Metadata.
 */
package app.emsg;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** Decodes the payload of an event message. */
public final class EventMessageDecoder extends SimpleMetadataDecoder {

  public EventMessage decodeEventMessage(ParsableByteArray data) {
    String schemeIdUri = data.readNullTerminatedString();
    String value = data.readNullTerminatedString();
    long durationMs = data.readLong();
    long id = data.readLong();
    // Every byte from the read position to the limit becomes the message data, so a payload that
    // ends right after the id yields an empty array.
    byte[] messageData =
        Arrays.copyOfRange(data.getData(), data.getPosition(), data.limit());
    return new EventMessage(
        schemeIdUri, value, durationMs, id, messageData);
  }

  @Override
  protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    ParsableByteArray dataReader = new ParsableByteArray(buffer.array(), buffer.limit());
    return new Metadata(decodeEventMessage(dataReader));
  }

}
