/*
 * Recovers the AES key string sent in a reply's "traceid". It base64-decodes the input, builds an
 * RSA private key from a PKCS#8 key held as base64 text, and decrypts with RSA/ECB/PKCS1Padding,
 * undoing the key wrapping done by NetDataUtils.encryptNetRequest. Each call rebuilds the cipher
 * and the key and caches nothing. All failures surface as the declared checked exceptions, which
 * NetDataUtils.netDecrypt catches.
 */
package app.util;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import app.codec.Base64Decoder;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaDecryptUtil {
    public  static String rsaDecrypt(String rsaEncryptString) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String privateKeyStr = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgAJEqDPXSnLnxbOOZ2i+Yb90pwsjiGSwCsgwm2LZZ2Yfss+XeSs67ptsHreUBLRdqhQA3SNKVl4MSPP5D1TtgSFliIYGXklVQEsGx2sqA6uB+DV2P5cceOdLd/MVZvJsNZysbn2x3vnPCsO7E6ea3KXKHr3JLZdtHvi9n++prpj4pM0gZvaEkWCCTIUmTIZI1jcnJ0rUjxbX+3shWOR4Z+0AHfHygy4QobopUsadCUxbFqiXy5HHAQ85QA6SAUK62K9Np/g3kOCaK70qZBRWKqzuZhyoGwH4h6xqT9bsJCsLf+G94K2EfEhu1EaeBNtxow1fiw2pU/vuVkLrYdrJuPG9h/ZDUACGjaAsmanXHSHFWNtz9RXz0THXII4CSOIAzi3O2rnGKXNjQeB7KQLG0lMOJ+4mdrPrUWJNcdd4TbbpvSV2zI/0Quzk+8w5tG6lloGAFFHEnvvbWe/EggfOLgumhLIC7kR3Bhz5PSQ32s2gzJPFe23MFHaMQN/rroQnL0edWGyo5U1jaDmcDJQi1C5QKIXHrNF7LVCfMtqoBHRABXqV/rc6pjSXeJ97b6Hq4a5Mk3nvu4wKIaT7R242E1viHTFWTx6ZJ3+Vok1dmY9tnOKAu0H3zADpxNw4cW4zBLKA8lDspYF87eE60tEUje1n1i22qws2ozw4jTyo7GKlowNHjjwwUla5JJahBW0Fe28DEEvCXESdrWBGPnH/EOGxVRc6q0pZ/jcS9GcKer1pRz3AiYK2OeOBHkjDNxqVdsEbqTTi8M2etI9Sa8uLO4nSyJMRXuNLdUJc7m=";
        Cipher decryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        Base64Decoder base64Decoder = new Base64Decoder();
        byte[] encryptedBytes = base64Decoder.decode(rsaEncryptString);
        //获取密钥
        byte[] keyBytes = base64Decoder.decode(privateKeyStr);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        decryptCipher.init(Cipher.DECRYPT_MODE, privateKey);
        //解密
        byte[] aesKeyBytes = decryptCipher.doFinal(encryptedBytes);
        // The conversion uses the default charset; the ASCII UUID keys produced by
        // encryptNetRequest round-trip unchanged.
        return new String(aesKeyBytes);
    }

}
