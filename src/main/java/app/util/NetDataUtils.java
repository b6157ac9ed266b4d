/*
 * Handles JSON replies and requests for a server that uses a two-layer envelope. A random key
 * string is RSA-encrypted into "traceid", and the payload is AES-encrypted under that key into
 * "data". Replies are parsed with fastjson, where a "code" of 0 means success. On success the data
 * is either decrypted (decryptNetMap, decryptNetString) or read directly as a map (parseHttpData,
 * parseHttpDataMap), and encryptNetRequest builds the request side of the same envelope. Failures
 * come back as null, an empty map or the literal string "null", depending on the method.
 */
package app.util;

import android.util.Log;

import app.codec.Base64Decoder;

import com.alibaba.fastjson.JSON;
import com.anythink.core.api.AdError;
import com.dortatra.appssysdk.topon.SyAdManager;

import sdk.core.internal.util.CodecUtils;

import java.lang.reflect.Constructor;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class NetDataUtils {
    /**
     * Returns null when "code" is missing or not 0; JSON parse errors are not caught and propagate
     * to the caller.
     */
    public static Map decryptNetMap(String result){
        Map resultMap = (Map) JSON.parse(result);
        Log.d("CommonUtils", "getNetDecryptData: " + resultMap);
        Object codeObj = resultMap.get("code");
        if (codeObj == null) {
            return null;
        }
        // A code that is not an integer string makes parseInt throw NumberFormatException out of
        // this method.
        int resultCode = Integer.parseInt(resultMap.get("code").toString());
        if (resultCode == 0) {
            String traceid = (String) resultMap.get("traceid");
            String data = (String) resultMap.get("data");
            String netDecryptData = netDecrypt(traceid, data);
            Log.d("CommonUtils", "getNetDecryptData: data" + netDecryptData);
            return (Map) JSON.parse(netDecryptData);
        }
        return null;
    }

    /**
     * Calls AdError's four-String declared constructor by reflection, and setAccessible lets it
     * reach a constructor that may not be public. Any failure, whether the constructor is missing
     * or it throws, yields null.
     */
    public static AdError createAdError(String code, String desc, String platformCode, String platformMsg) {
        Constructor constructor;
        try {
            constructor = AdError.class.getDeclaredConstructor(String.class, String.class, String.class, String.class);
            constructor.setAccessible(true);
            return (AdError) constructor.newInstance(code, desc, platformCode, platformMsg);
        } catch (Exception e) {
            // 构造失败时返回 null
        }
        return null;
    }

    /**
     * Same flow as decryptNetMap but returns the decrypted text. A non-zero code returns the
     * four-character string "null", not a null reference.
     */
    public static String decryptNetString(String result){
        Map resultMap = (Map) JSON.parse(result);
        Log.d("CommonUtils", "getNetDecryptData: " + resultMap);
        int resultCode = Integer.parseInt(resultMap.get("code").toString());
        if (resultCode == 0) {
            String traceid = (String) resultMap.get("traceid");
            String data = (String) resultMap.get("data");
            String netDecryptData = netDecrypt(traceid, data);
            Log.d("CommonUtils", "getNetDecryptData: data" + netDecryptData);
            return netDecryptData;
        }
        return "null";
    }



    /**
     * The RSA step recovers the AES key string from traceid, and that key then decrypts data. Any
     * exception from either step is logged and the string "null" is returned.
     */
    public static String netDecrypt(String traceid, String data) {
        try {
            String rsaString = RsaDecryptUtil.rsaDecrypt(traceid);
            return SyAdManager.decryptAes(rsaString, data);
        } catch (Exception e) {
            SyAdManager.logDebug("netDecrypt", "error => " + e);
        }
        return "null";
    }


    /**
     * Returns the "data" map when code is 0. A non-zero code, missing data, data that is not a
     * map, or any parse error gives a new empty HashMap, so the result is never null.
     */
    public static Map parseHttpData(String result) {
        try {
            Map resultMap = (Map) JSON.parse(result);
            int resultCode = Integer.parseInt(resultMap.get("code").toString());
            Map dataMap;
            if (resultCode == 0) {
                dataMap = (Map) resultMap.get("data");
                if (dataMap == null) {
                    return new HashMap<>();
                }
                return dataMap;
            }

            SyAdManager.logDebug("CommonUtils","getHttpData data is null  result:" + result + "code: " + resultCode);
            return new HashMap<>();
        } catch (Exception e) {
            SyAdManager.logDebug("CommonUtils","getHttpData  Exception: " + e);
            return new HashMap<>();
        }
    }

    /**
     * Behaves like parseHttpData except that a non-zero code is not logged.
     */
    public static Map parseHttpDataMap(String result){
        try {
            Map resultMap = (Map) JSON.parse(result);
            int resultCode = Integer.parseInt(resultMap.get("code").toString());
            Map dataMap;
            if (resultCode == 0) {
                dataMap = (Map) resultMap.get("data");
                if (dataMap == null) {
                    return new HashMap<>();
                }
                return dataMap;
            }
            return new HashMap<>();
        } catch (Exception e) {
            SyAdManager.logDebug("CommonUtils","getHttpData  Exception: " + e);
            return new HashMap<>();
        }
    }

    private static final String publicKeyBs = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7076bgUy/b/gHPe26c7aSxpBarKctzxi/VHncvjczc9drobwq4gSEV5cmig9iFVyZN00hTvBPQcJWRLXVRw1rHS1SrF8NI4keIQPii+ytL8KUrQ7v00CYRphTrmn5Nm9cnS1HSuA/acuTAlhX+zA18WwpWunfvo44I/YSepF3rQIDAQAB";
    public static String encryptNetRequest(String data) {
        try {
            // A random UUID string serves as the AES key. Its text bytes are RSA-encrypted, so
            // rsaDecrypt's String conversion on the server side of the pair returns the same UUID
            // text.
            String aesKey = UUID.randomUUID().toString();
            String aesString = SyAdManager.encryptAes(aesKey, data);
            Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // getBytes uses the platform default charset; UUID text is ASCII, so common defaults
            // all give the same bytes.
            byte[] pbKey = aesKey.getBytes();
            Base64Decoder base64Decoder = new Base64Decoder();
            byte[] keyBytes = base64Decoder.decode(publicKeyBs);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] finalPByte = encryptCipher.doFinal(pbKey);
            String rsaEncryptString = CodecUtils.encode(finalPByte);
            HashMap<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("traceid", rsaEncryptString);
            resultMap.put("data", aesString);
            return JSON.toJSONString(resultMap);
        } catch (Exception e) {
            SyAdManager.logDebug("netEncrypt", "error => " + e);
            return "null";
        }

    }
    /**
     * Class.toString gives text such as "class java.lang.String"; a null argument throws
     * NullPointerException.
     */
    public static String getType(Object object){
        return object.getClass() + "";
    }

    /**
     * Maps ids 8, 15 and 28 to fixed display names; any other id yields an empty string.
     */
    public static String getChannelName(int channelId){
        String channelName = "";
        switch (channelId){
            case 8:
                channelName = "优量汇";
                break;
            case 15:
                channelName = "穿山甲";
                break;
            case 28:
                channelName = "快手";
                break;
        }
        return channelName;
    }
}
