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
    /**
     * Reverses the RSA layer of encryptNetRequest's scheme. The input is Base64 text, and the
     * result is the AES key string decoded with the default charset. Wrong input or a wrong key
     * throws one of the declared exceptions.
     */
    public  static String rsaDecrypt(String rsaEncryptString) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Must be a Base64 PKCS#8 RSA private key. Otherwise generatePrivate throws
        // InvalidKeySpecException.
        String bracketsStr = "YOUR_RSA_PRIVATE_KEY_BASE64";
        Cipher decryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        Base64Decoder base64Decoder = new Base64Decoder();
        byte[] decrypBytes = base64Decoder.decode(rsaEncryptString);
        //获取密钥
        Base64Decoder base64Decoder2 = new Base64Decoder();
        byte[] keyBytes = base64Decoder2.decode(bracketsStr);
        PKCS8EncodedKeySpec keySpec2 = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory2 = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory2.generatePrivate(keySpec2);
        decryptCipher.init(Cipher.DECRYPT_MODE, privateKey);
        //解密
        byte[] pbString = decryptCipher.doFinal(decrypBytes);
        String decripAesString = new String(pbString);
        return decripAesString;
    }

}
