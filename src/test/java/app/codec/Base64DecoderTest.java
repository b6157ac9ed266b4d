/*
 * Round-trips JDK Base64 encoder output through Base64Decoder and checks that malformed input
 * throws CodecException.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64DecoderTest {

    @Test
    public void decodesWholeAndPaddedGroupsAcrossLines() throws Exception {
        // One-, two- and three-byte inputs encode with two, one and no padding characters, the
        // empty string decodes to an empty array, and the longer text spans many four-character
        // groups.
        for (String text : new String[]{"", "a", "ab", "abc", "a longer text that runs past one line of seventy-two characters!"}) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            assertArrayEquals(text, bytes, new Base64Decoder().decode(Base64.getEncoder().encodeToString(bytes)));
        }
    }

    @Test
    public void rejectsWhatIsNotBase64() {
        // A character outside the alphabet, a length that is not a multiple of four, and "="
        // followed by data characters are each rejected.
        assertThrows(CodecException.class, () -> new Base64Decoder().decode("ab*d"));
        assertThrows(CodecException.class, () -> new Base64Decoder().decode("abc"));
        assertThrows(CodecException.class, () -> new Base64Decoder().decode("a=bc"));
        assertThrows(CodecException.class, () -> new Base64Decoder().decode("ab=c"));
    }
}
