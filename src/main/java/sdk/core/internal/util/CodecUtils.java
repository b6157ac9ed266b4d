/*
 * Converts the protocol's bytes to and from Base64 text with Android's Base64 in NO_WRAP mode, so
 * encoded text has no line breaks.
 */
package sdk.core.internal.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text for the protocol's bytes.
 */
public class CodecUtils {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) throws UnsupportedEncodingException {
        // The text is turned into UTF-8 bytes before decoding; a null text throws
        // NullPointerException.
        return Base64.decode(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
