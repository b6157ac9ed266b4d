/*
 * An IOException that carries a message; transform passes it on to its caller.
 */
package app.codec;

import java.io.IOException;

public class CodecException extends IOException {

    public CodecException(String message) {
        super(message);
    }
}
