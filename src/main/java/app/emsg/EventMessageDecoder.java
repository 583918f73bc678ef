package app.emsg;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import app.util.DataReader;
import app.util.Utils;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.metadata.DecoderInputBuffer;
import app.metadata.SimpleMetadataDecoder;

/** Decodes the payload of an event message. */
public final class EventMessageDecoder extends SimpleMetadataDecoder {

  /**
   * Field order mirrors EventMessageEncoder: two null-terminated strings, then duration and id as
   * 64-bit values, then the remaining bytes as payload.
   */
  public EventMessage decodeEventMessage(DataReader data) {
    String schemeIdUri = Utils.toText(data.readNullTerminated());
    String value = Utils.toText(data.readNullTerminated());
    long durationMs = data.readLong();
    long id = data.readLong();
    // The payload is everything from the current position up to the limit, copied so the returned
    // message does not share the input array.
    byte[] messageData =
        Arrays.copyOfRange(data.getData(), data.getPosition(), data.getLimit());
    return new EventMessage(
        schemeIdUri, value, durationMs, id, messageData);
  }

  @Override
  protected Metadata decode(DecoderInputBuffer inputBuffer, ByteBuffer buffer) {
    // Reads only up to buffer.limit(); array() requires a heap buffer with an accessible backing
    // array.
    DataReader dataReader = new DataReader(buffer.array(), buffer.limit());
    return new Metadata(decodeEventMessage(dataReader));
  }

}
