/*
 * Decodes one Base64 group per transformBlock call: it reads four characters, packs their 6-bit
 * values into 24 bits and writes three bytes minus one per '=' pad. It throws StreamEndException
 * only when the group's first read finds end of input, and CodecException for a bad character or a
 * short group.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Decodes Base64 text four characters at a time; '=' pads the last group.
 */
public class Base64Decoder extends ChunkCodec {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public byte[] decode(String input) throws IOException {
        return transform(input);
    }

    @Override
    public void transformBlock(PushbackInputStream pushback, OutputStream out, int length) throws IOException {
        int first = pushback.read();
        if (first == -1) {
            throw new StreamEndException();
        }
        int bits = 0;
        int padding = 0;
        for (int i = 0; i < 4; i++) {
            int c = i == 0 ? first : pushback.read();
            // '=' counts as padding only in the third or fourth place; its six zero bits keep the
            // later shifts lined up.
            if (c == '=' && i >= 2) {
                padding++;
                bits <<= 6;
                continue;
            }
            // After a pad, any further non-'=' character is rejected, so "QQ=A" fails; end of
            // input inside a group fails too.
            int value = c == -1 || padding > 0 ? -1 : ALPHABET.indexOf(c);
            if (value < 0) {
                throw new CodecException("not Base64: " + (c == -1 ? "end of input" : String.valueOf((char) c)));
            }
            bits = (bits << 6) | value;
        }
        // For "QQ==": each Q is 16, so bits becomes 0x410000 after the two pads, and only the byte
        // 0x41 is written.
        out.write(bits >> 16);
        if (padding < 2) {
            out.write((bits >> 8) & 0xff);
        }
        if (padding < 1) {
            out.write(bits & 0xff);
        }
    }
}
