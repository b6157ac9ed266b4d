/*
 * A message-less IOException that transform catches as the normal end of input.
 */
package app.codec;

import java.io.IOException;

public class StreamEndException extends IOException {
}
