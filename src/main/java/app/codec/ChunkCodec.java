/*
 * Converts a string to bytes and feeds them to the subclass's transformBlock in 72-byte lines of
 * 4-byte pieces, collecting every write in one output buffer. The loop has no exit of its own:
 * transformBlock must throw StreamEndException when input runs out, and transform swallows it and
 * returns the buffer.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class ChunkCodec {

    /**
     * Reads up to length bytes from pushback and writes the result to out; throwing
     * StreamEndException is the only way transform's loop ends normally.
     */
    public abstract void transformBlock(PushbackInputStream pushback, OutputStream out, int length) throws IOException;

    public byte[] transform(String input) throws IOException {
        // 构造缓冲区，获取字符串对象 byte[] 字节数组
        byte[] bytes = new byte[input.length()];
        input.getBytes(0, input.length(), bytes, 0);
        ByteArrayInputStream inBaos = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream outBaos = new ByteArrayOutputStream();
        // 包装成推回输入流
        PushbackInputStream sis = new PushbackInputStream(inBaos);
        // 每 72 个字节一行， 循环，编码
        // 字节推回流，一点点推送，直到读完抛出 StreamEndException
        try {
            while (true) {
                int i = 0; // 分片校对
                while (true) {
                    // Because 72 is a multiple of 4, i steps 0, 4, ..., 68, so each line is
                    // eighteen 4-byte calls and the equality branch ends it.
                    if (i + 4 < 72) {
                        // 不是分片末尾
                        transformBlock(sis, outBaos, 4);
                    } else if (i + 4 == 72) {
                        transformBlock(sis, outBaos, 4);
                        break;
                    } else {
                        // 一行最后，不够四个字节
                        transformBlock(sis, outBaos, 72 - i);
                        break;
                    }
                    i += 4;
                }
            }
        } catch (StreamEndException e) {
            // 输入已读完
        }
        return outBaos.toByteArray();
    }
}
