package app.emsg;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Encode data for use in an emsg box. */
public final class EventMessageEncoder {

  private final ByteArrayOutputStream output;
  private final DataOutputStream dataOutputStream;

  /** Creates a new event message encoder. */
  public EventMessageEncoder() {
    // Starts at 512 bytes and grows as needed, so larger events still encode.
    output = new ByteArrayOutputStream(512);
    dataOutputStream = new DataOutputStream(output);
  }

  /**
   * Encodes an event and returns the resulting data.
   *
   * @param eventMessage The event to be encoded.
   * @return The encoded event as a byte array.
   */
  public byte[] encode(EventMessage eventMessage) {
    // The buffer is reused across calls, so it is cleared first or earlier output would prefix
    // this event.
    output.reset();
    try {
      writeNullTerminatedString(dataOutputStream, eventMessage.schemeIdUri);
      // A null value is written as an empty string, so the decoder sees just the terminator byte.
      String value = (eventMessage.value != null) ? eventMessage.value : "";
      writeNullTerminatedString(dataOutputStream, value);
      dataOutputStream.writeLong(eventMessage.durationMs);
      dataOutputStream.writeLong(eventMessage.id);
      dataOutputStream.write(eventMessage.messageData);
      // Flush before reading the bytes so nothing still sits in the data stream.
      dataOutputStream.flush();
      return output.toByteArray();
    } catch (IOException impossible) {
      // Should never happen.
      throw new RuntimeException(impossible);
    }
  }

  /**
   * writeBytes keeps only the low byte of each char, so non-ASCII text is not preserved.
   */
  private static void writeNullTerminatedString(DataOutputStream output, String value)
      throws IOException {
    output.writeBytes(value);
    output.writeByte(0);
  }
}
