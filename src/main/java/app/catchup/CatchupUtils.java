/*
 * Builds catch-up (replay) URLs for live TV channels and provides the text, hash and cipher
 * helpers that go with them. buildCatchupUrl reads the group chosen in ChannelGroupPopup's static
 * fields and the programme end time stored there. It adds the group's offsets to get begin and end
 * times in Unix seconds, then fills a channel or group template through replaceTimeTokens,
 * formatTimeToken and formatTimestamp, or rewrites the URL by matching known URL patterns. A built
 * URL is written to PlayerState.playUrl and also returned. The AES methods share createCipher and
 * the hex converters, and rc4Transform XORs data with the byte stream from rc4Keystream.
 */
package app.catchup;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import app.brivovel.ChannelGroupPopup;
import app.brivovel.PlayerState;

import live.LiveConfig;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * All members shown here are static and are reached through the class name; the class is abstract,
 * so it cannot be instantiated itself.
 */
public abstract class CatchupUtils implements TrackClickListener{

    /**
     * Shared VariantType instances, each made once when the class loads with the number in its
     * name; they are not declared in numeric order.
     */
    public static final VariantType variant0 = new VariantType(0);
    public static final VariantType variant2 = new VariantType(2);
    public static final VariantType variant12 = new VariantType(12);
    public static final VariantType variant13 = new VariantType(13);
    public static final VariantType variant14 = new VariantType(14);
    public static final VariantType variant15 = new VariantType(15);
    public static final VariantType variant16 = new VariantType(16);
    public static final VariantType variant17 = new VariantType(17);
    public static final VariantType variant18 = new VariantType(18);
    public static final VariantType variant19 = new VariantType(19);
    public static final VariantType variant11 = new VariantType(11);
    public static final VariantType variant20 = new VariantType(20);
    public static final VariantType variant21 = new VariantType(21);
    public static final VariantType variant22 = new VariantType(22);
    public static final VariantType variant23 = new VariantType(23);
    public static final VariantType variant24 = new VariantType(24);
    public static final VariantType variant25 = new VariantType(25);
    public static final VariantType variant26 = new VariantType(26);
    public static final VariantType variant27 = new VariantType(27);
    public static final VariantType variant1 = new VariantType(1);
    public static final VariantType variant3 = new VariantType(3);
    public static final VariantType variant4 = new VariantType(4);
    public static final VariantType variant5 = new VariantType(5);
    public static final VariantType variant6 = new VariantType(6);
    public static final VariantType variant7 = new VariantType(7);
    public static final VariantType variant8 = new VariantType(8);
    public static final VariantType variant9 = new VariantType(9);
    public static final VariantType variant10 = new VariantType(10);

    private static final short[] shortValues = new short[]{
            (short) 2267,
            (short) 2254,
            (short) 2252,
            (short) 2182,
            (short) 332,
            (short) 345,
            (short) 347,
            (short) 273,
            (short) 2551,
            (short) 2551,
            (short) 2437,
            (short) 2514,
            (short) 2514,
            (short) 2437,
            (short) 2508,
            (short) 2508,
            (short) 27860,
            (short) 23064,
            (short) 27444,
            (short) 27847,
            (short) 28221,
            (short) 24862,
            (short) 22061,
            (short) -25541,
            (short) -32051,
            (short) 2306,
            (short) 3232,
            (short) 538,
            (short) 573,
            (short) 549,
            (short) 562,
            (short) 575,
            (short) 570,
            (short) 567,
            (short) 627,
            (short) 530,
            (short) 534,
            (short) 512,
            (short) 627,
            (short) 568,
            (short) 566,
            (short) 554,
            (short) 627,
            (short) 575,
            (short) 566,
            (short) 573,
            (short) 564,
            (short) 551,
            (short) 571,
            (short) 639,
            (short) 627,
            (short) 570,
            (short) 551,
            (short) 627,
            (short) 544,
            (short) 571,
            (short) 572,
            (short) 550,
            (short) 575,
            (short) 567,
            (short) 627,
            (short) 561,
            (short) 566,
            (short) 627,
            (short) 610,
            (short) 609,
            (short) 619,
            (short) 639,
            (short) 627,
            (short) 610,
            (short) 618,
            (short) 609,
            (short) 639,
            (short) 627,
            (short) 572,
            (short) 545,
            (short) 627,
            (short) 609,
            (short) 614,
            (short) 613,
            (short) 627,
            (short) 561,
            (short) 570,
            (short) 551,
            (short) 544,
            (short) 637,
            (short) 394,
            (short) 1002,
            (short) 917,
            (short) 910,
            (short) 902,
            (short) 918,
            (short) 1010,
            (short) 917,
            (short) 932,
            (short) 929,
            (short) 929,
            (short) 940,
            (short) 939,
            (short) 930,
            (short) 2507,
            (short) 2509,
            (short) 2508,
            (short) 909,
            (short) 931,
            (short) 959,
            (short) 998,
            (short) 938,
            (short) 931,
            (short) 936,
            (short) 929,
            (short) 946,
            (short) 942,
            (short) 998,
            (short) 943,
            (short) 949,
            (short) 998,
            (short) 946,
            (short) 937,
            (short) 937,
            (short) 998,
            (short) 949,
            (short) 942,
            (short) 937,
            (short) 948,
            (short) 946,
            (short) 1002,
            (short) 998,
            (short) 943,
            (short) 946,
            (short) 998,
            (short) 949,
            (short) 942,
            (short) 937,
            (short) 947,
            (short) 938,
            (short) 930,
            (short) 998,
            (short) 932,
            (short) 931,
            (short) 998,
            (short) 2614,
            (short) 2676,
            (short) 2671,
            (short) 2658,
            (short) 2675,
            (short) 2661,
            (short) 2616,
            (short) 1114,
            (short) 1149,
            (short) 1125,
            (short) 1138,
            (short) 1151,
            (short) 1146,
            (short) 1143,
            (short) 1075,
            (short) 1138,
            (short) 1151,
            (short) 1140,
            (short) 1148,
            (short) 1121,
            (short) 1146,
            (short) 1127,
            (short) 1147,
            (short) 1150,
            (short) 1075,
            (short) 1141,
            (short) 1148,
            (short) 1121,
            (short) 1150,
            (short) 1138,
            (short) 1127,
            (short) 1087,
            (short) 1075,
            (short) 1142,
            (short) 1131,
            (short) 1123,
            (short) 1142,
            (short) 1136,
            (short) 1127,
            (short) 1142,
            (short) 1143,
            (short) 1075,
            (short) 1141,
            (short) 1148,
            (short) 1121,
            (short) 1150,
            (short) 1138,
            (short) 1127,
            (short) 1075,
            (short) 1151,
            (short) 1146,
            (short) 1144,
            (short) 1142,
            (short) 1075,
            (short) 1474,
            (short) 1466,
            (short) 1474,
            (short) 1509,
            (short) 1474,
            (short) 1462,
            (short) 1462,
            (short) 1532,
            (short) 1506,
            (short) 1531,
            (short) 1463,
            (short) 1474,
            (short) 1463,
            (short) 1462,
            (short) 1456,
            (short) 1460,
            (short) 1441,
            (short) 1463,
            (short) 1474,
            (short) 1507,
            (short) 2234,
            (short) 428,
            (short) 396,
            (short) 1481,
            (short) 1480,
            (short) 1646,
            (short) 1647,
            (short) 1661,
            (short) 1558,
            (short) 1539,
            (short) 2378,
            (short) 2422,
            (short) 2427,
            (short) 2366,
            (short) 2417,
            (short) 2411,
            (short) 2410,
            (short) 2414,
            (short) 2411,
            (short) 2410,
            (short) 2366,
            (short) 2408,
            (short) 2431,
            (short) 2418,
            (short) 2411,
            (short) 2427,
            (short) 2366,
            (short) 2419,
            (short) 2411,
            (short) 2413,
            (short) 2410,
            (short) 2366,
            (short) 2428,
            (short) 2427,
            (short) 2366,
            (short) 2350,
            (short) 2366,
            (short) 2417,
            (short) 2412,
            (short) 2366,
            (short) 2351,
            (short) 649,
            (short) 693,
            (short) 696,
            (short) 765,
            (short) 692,
            (short) 691,
            (short) 685,
            (short) 680,
            (short) 681,
            (short) 765,
            (short) 683,
            (short) 700,
            (short) 689,
            (short) 680,
            (short) 696,
            (short) 765,
            (short) 688,
            (short) 680,
            (short) 686,
            (short) 681,
            (short) 765,
            (short) 703,
            (short) 696,
            (short) 765,
            (short) 749,
            (short) 765,
            (short) 690,
            (short) 687,
            (short) 765,
            (short) 748,
            (short) 3057,
            (short) 3040,
            (short) 2999,
            (short) 2979,
            (short) 3014,
            (short) 3057,
            (short) 3057,
            (short) 3052,
            (short) 3057,
            (short) -2919,
            (short) 598,
            (short) 612,
            (short) 638,
            (short) 630,
            (short) 568,
            (short) 580,
            (short) 639,
            (short) 630,
            (short) 633,
            (short) 624,
            (short) 639,
            (short) 630,
            (short) 638,
            (short) 1355,
            (short) 1355,
            (short) 1355,
            (short) 1355,
            (short) 1407,
            (short) 1407,
            (short) 1366,
            (short) 1366,
            (short) 1402,
            (short) 1402,
            (short) 1375,
            (short) 1375,
            (short) 1345,
            (short) 1345,
            (short) 2511,
            (short) 3079,
            (short) 2241,
            (short) 2256,
            (short) 2256,
            (short) 2245,
            (short) 2254,
            (short) 2244,
            (short) 842,
            (short) 770,
            (short) 780,
            (short) 785,
            (short) 787,
            (short) 826,
            (short) 777,
            (short) 780,
            (short) 787,
            (short) 768,
            (short) 842,
            (short) 1790,
            (short) 1725,
            (short) 1718,
            (short) 1724,
            (short) 1765,
            (short) 1732,
            (short) 1731,
            (short) 1750,
            (short) 1733,
            (short) 1731,
            (short) 1674,
            (short) 873,
            (short) 801,
            (short) 815,
            (short) 818,
            (short) 816,
            (short) 873,
            (short) 2136,
            (short) 2139,
            (short) 2139,
            (short) 2143,
            (short) 2134,
            (short) 2133,
            (short) 2135,
            (short) 2143,
            (short) 2593,
            (short) 1253,
            (short) 1273,
            (short) 1268,
            (short) 1260,
            (short) 1254,
            (short) 1264,
            (short) 1264,
            (short) 1278,
            (short) 1192,
            (short) 2667,
            (short) 2670,
            (short) 2673,
            (short) 2658,
            (short) 2614,
            (short) 1691,
            (short) 1671,
            (short) 1695,
            (short) 1693,
            (short) 737,
            (short) 739,
            (short) 762,
            (short) 753,
            (short) 1599,
            (short) 1660,
            (short) 1657,
            (short) 1638,
            (short) 1653,
            (short) 1599,
            (short) 1632,
            (short) 1634,
            (short) 1663,
            (short) 1655,
            (short) 1634,
            (short) 1649,
            (short) 1661,
            (short) 1599,
            (short) 1660,
            (short) 1657,
            (short) 1638,
            (short) 1653,
            (short) 1599,
            (short) 3238,
            (short) 3301,
            (short) 3310,
            (short) 3300,
            (short) 3316,
            (short) 3305,
            (short) 3309,
            (short) 3301,
            (short) 3261,
            (short) 2862,
            (short) 2857,
            (short) 2876,
            (short) 2863,
            (short) 2857,
            (short) 2857,
            (short) 2868,
            (short) 2864,
            (short) 2872,
            (short) 2912,
            (short) 2427,
            (short) 2350,
            (short) 2351,
            (short) 2366,
            (short) 2357,
            (short) 2354,
            (short) 2350,
            (short) 2345,
            (short) 2400,
            (short) 2346,
            (short) 2346,
            (short) 2346,
            (short) 2419,
            (short) 2350,
            (short) 2344,
            (short) 2352,
            (short) 2364,
            (short) 2419,
            (short) 2366,
            (short) 2354,
            (short) 2352,
            (short) 2427,
            (short) 2356,
            (short) 2350,
            (short) 2318,
            (short) 2344,
            (short) 2352,
            (short) 2364,
            (short) 2400,
            (short) 2412,
            (short) 647,
            (short) 653,
            (short) 650,
            (short) 667,
            (short) 656,
            (short) 723,
            (short) 668,
            (short) 651,
            (short) 653,
            (short) 663,
            (short) 656,
            (short) 667,
            (short) 653,
            (short) 653,
            (short) 659,
            (short) 657,
            (short) 668,
            (short) 663,
            (short) 658,
            (short) 667,
            (short) 2599,
            (short) 2594,
            (short) 2621,
            (short) 2606,
            (short) 1671,
            (short) 1677,
            (short) 1674,
            (short) 1691,
            (short) 1680,
            (short) 1747,
            (short) 1692,
            (short) 1675,
            (short) 1677,
            (short) 1687,
            (short) 1680,
            (short) 1691,
            (short) 1677,
            (short) 1677,
            (short) 1046,
            (short) 1035,
            (short) 1033,
            (short) 1105,
            (short) 1052,
            (short) 1042,
            (short) 1033,
            (short) 1046,
            (short) 1051,
            (short) 1050,
            (short) 1040,
            (short) 1105,
            (short) 1052,
            (short) 1041,
            (short) 2796,
            (short) 2796,
            (short) 2796,
            (short) 2796,
            (short) 2776,
            (short) 2776,
            (short) 2801,
            (short) 2801,
            (short) 2738,
            (short) 2753,
            (short) 2738,
            (short) 2781,
            (short) 2781,
            (short) 2808,
            (short) 2808,
            (short) 2790,
            (short) 2790,
            (short) 2738,
            (short) 2747,
            (short) 2725,
            (short) 2725,
            (short) 2767,
            (short) 2738,
            (short) 2878,
            (short) 2869,
            (short) 2876,
            (short) 2867,
            (short) 2867,
            (short) 2872,
            (short) 2865,
            (short) 2928,
            (short) 2868,
            (short) 2873,
            (short) 2912,
            (short) 2454,
            (short) 2462,
            (short) 2436,
            (short) 2463,
            (short) 2454,
            (short) 2457,
            (short) 2448,
            (short) 2521,
            (short) 2452,
            (short) 2435,
            (short) 2459,
            (short) 2452,
            (short) 2451,
            (short) 2457,
            (short) 680,
            (short) 678,
            (short) 3262,
            (short) 3256,
            (short) 3246,
            (short) 3257,
            (short) 3234,
            (short) 3247,
            (short) 3318,
            (short) 3244,
            (short) 3245,
            (short) 3323,
            (short) 3323,
            (short) 3322,
            (short) 2539,
            (short) 2538,
            (short) 2557,
            (short) 1275,
            (short) 1274,
            (short) 1261,
            (short) 1278,
            (short) 1276,
            (short) 1249,
            (short) 1257,
            (short) 1276,
            (short) 1263,
            (short) 1251,
            (short) 1260,
            (short) 1259,
            (short) 1257,
            (short) 1255,
            (short) 1248,
            (short) 1203,
            (short) 2011,
            (short) 1928,
            (short) 1929,
            (short) 1950,
            (short) 1933,
            (short) 1935,
            (short) 1938,
            (short) 1946,
            (short) 1935,
            (short) 1948,
            (short) 1936,
            (short) 1944,
            (short) 1939,
            (short) 1945,
            (short) 1984,
            (short) 683,
            (short) 685,
            (short) 682,
            (short) 681,
            (short) 2907,
            (short) 2927,
            (short) 2926,
            (short) 2930,
            (short) 2899,
            (short) 2932,
            (short) 2940,
            (short) 2933,
            (short) 2855,
            (short) 2125,
            (short) 2049,
            (short) 2063,
            (short) 2065,
            (short) 2130,
            (short) 2130,
            (short) 2131,
            (short) 2125,
            (short) 1766,
            (short) 1708,
            (short) 1705,
            (short) 1718,
            (short) 1701,
            (short) 1709,
            (short) 1711,
            (short) 1700,
            (short) 1701,
            (short) 1789,
            (short) 1777,
            (short) 3039,
            (short) 2965,
            (short) 2960,
            (short) 2959,
            (short) 2972,
            (short) 2964,
            (short) 2966,
            (short) 2973,
            (short) 2972,
            (short) 3012,
            (short) 3021,
            (short) 2850,
            (short) 2850,
            (short) 1435,
            (short) 591,
            (short) 560,
            (short) 556,
            (short) 564,
            (short) 566,
            (short) 591,
            (short) 2933,
            (short) 2830,
            (short) 2828,
            (short) 2837,
            (short) 2846,
            (short) 2933
    };

    /**
     * Decrypts by running doFinal on a cipher from createCipher, so algorithm takes the form
     * "AES-128-CBC": cipher name, key size in bits, block mode. Bad padding, a wrong key or a
     * malformed algorithm string surface as the declared checked exceptions.
     */
    public static String decryptAes(String ciphertext, String iv, String key, String algorithm, int textForm) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // textForm selects the text encoding: 1 means hex, anything else means Base64.
        Cipher cipher = createCipher(iv, key, algorithm, Cipher.DECRYPT_MODE);
        byte[] cipherBytes;
        if (textForm == 1) {
            // Hex input must have an even length, because hexToBytes reads characters in pairs.
            cipherBytes = hexToBytes(ciphertext);
        } else {
            // Base64.DEFAULT decoding skips line breaks, so text made by encryptAes with its
            // wrapped lines decodes as is.
            cipherBytes = Base64.decode(ciphertext, Base64.DEFAULT);
        }

        // Plain bytes are read as UTF-8; byte runs that are not valid UTF-8 become replacement
        // characters instead of raising an error.
        return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
    }

    /**
     * Encrypts the UTF-8 bytes of plaintext with the same createCipher setup that decryptAes uses,
     * then encodes the result as text.
     */
    public static String encryptAes(String plaintext, String iv, String key, String algorithm, int textForm) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The output encoding follows the same 1 = hex, else Base64 rule as decryptAes, so the two
        // round-trip when they are given the same arguments.
        Cipher cipher = createCipher(iv, key, algorithm, Cipher.ENCRYPT_MODE);
        // With PKCS7 padding the output always fills whole blocks: a 5-byte plaintext gives 16
        // bytes under AES, and a 16-byte plaintext gives 32, because a full block of padding is
        // added.
        byte[] cipherBytes = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
        if (textForm == 1) {
            return bytesToHex(cipherBytes);
        } else {
            // Base64.DEFAULT wraps long output and ends it with a newline, which callers comparing
            // strings must allow for.
            return Base64.encodeToString(cipherBytes, Base64.DEFAULT);
        }
    }

    /**
     * Writes each byte as two lowercase hex digits. %02x prints a negative byte as its unsigned
     * value, so {0x0a, -1} gives "0aff"; an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder res = new StringBuilder();
        for (byte data : bytes) {
            res.append(String.format("%02x", data));
        }
        return res.toString();
    }

    /**
     * Hashes input with the named MessageDigest, such as "MD5" (32 hex characters) or "SHA-256"
     * (64), and returns lowercase hex. An unknown algorithm name prints a stack trace and returns
     * null, so callers must check for null.
     */
    public static String digestHex(String input, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // hashes according to that charset.
            byte[] digest = md.digest(input.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                hexString.append(String.format("%02x", b));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns Unix seconds into a time of day in the device's default time zone; for example 3600
     * gives "01:00:00" when the default zone is UTC.
     */
    public static String formatClock(long timestamp) {
        Date date = new Date(timestamp * 1000L);
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
        return dateFormat.format(date);
    }

    /**
     * Parses the algorithm string and returns a cipher already initialised for mode. Example:
     * "AES-256-CBC" gives the transformation "AES/CBC/PKCS7Padding", a 32-byte key and the UTF-8
     * bytes of iv as the IV.
     */
    public static Cipher createCipher(String iv, String key, String algorithm, int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Splitting on "-" must give exactly three parts; "AES-128" or "AES-128-CBC-X" are
        // rejected with InvalidKeyException.
        String[] parts = algorithm.split("-");
        if (parts.length != 3) {
            throw new InvalidKeyException("Invalid algorithm format, expected format like " + algorithm);
        }

        String algo = parts[0];
        // A middle part that is not a number, as in "AES-x-CBC", throws the unchecked
        // NumberFormatException, which is not among the declared exceptions.
        int keyLength = Integer.parseInt(parts[1]);
        String blockMode = parts[2];

        // Only key sizes of 128, 192 or 256 bits get past this point.
        if (keyLength != 128 && keyLength != 192 && keyLength != 256) {
            throw new InvalidKeyException("Invalid AES key length, it should be 128, 192, or 256 bits.");
        }

        Cipher cipher = Cipher.getInstance(algo + "/" + blockMode + "/PKCS7Padding");
        // ECB takes no IV, so iv is never read in that mode and may be null. In the other modes
        // the UTF-8 bytes of iv are used as the IV, and for AES CBC a length other than 16 bytes
        // makes init throw InvalidAlgorithmParameterException.
        IvParameterSpec ivParameterSpec = blockMode.equalsIgnoreCase("ECB") ? null : new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);

        // The length is counted in UTF-8 bytes, so a key with non-ASCII characters can be shorter
        // in characters than keyLength / 8.
        if (keyBytes.length < keyLength / 8) {
            throw new InvalidKeyException("Key length is too short, it should be " + keyLength / 8 + " bytes.");
        }

        // Longer keys are cut to exactly keyLength / 8 bytes: a 20-byte key with "AES-128-CBC"
        // uses only its first 16 bytes.
        SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, keyLength / 8), algo);

        // ECB mode is initialised without parameters; the other modes get the IV built above.
        if (blockMode.equalsIgnoreCase("ECB")) {
            cipher.init(mode, secretKeySpec);
        } else {
            cipher.init(mode, secretKeySpec, ivParameterSpec);
        }

        return cipher;
    }

    /**
     * Produces length bytes of RC4 keystream from key: the first loop sets up the state tables,
     * the second mixes in the key, and the third emits one byte per step. A length of 0 returns an
     * empty array.
     */
    public static byte[] rc4Keystream(byte[] key, int length) {
        int[] S = new int[256];
        byte[] T = new byte[256];
        byte[] keystream = new byte[length];

        // T repeats the key cyclically across 256 slots; an empty key makes i % key.length divide
        // by zero and throws ArithmeticException.
        for (int i = 0; i < 256; i++) {
            S[i] = i;
            T[i] = key[i % key.length];
        }

        int j = 0;
        for (int i = 0; i < 256; i++) {
            // The & 0xff reads each key byte as unsigned (0 to 255), so the sum stays non-negative
            // before the % 256.
            j = (j + S[i] + (T[i] & 0xff)) % 256;
            int temp = S[i];
            S[i] = S[j];
            S[j] = temp;
        }

        // Output generation starts again from i = 0 and j = 0 and uses the permutation left in S
        // by the key mixing.
        int i = 0;
        j = 0;
        for (int k = 0; k < length; k++) {
            i = (i + 1) % 256;
            j = (j + S[i]) % 256;
            int temp = S[i];
            S[i] = S[j];
            S[j] = temp;
            // Each output byte is S at index (S[i] + S[j]) mod 256, taken after the swap.
            keystream[k] = (byte) S[(S[i] + S[j]) % 256];
        }

        return keystream;
    }

    /**
     * Reads pairs of hex digits, in either case, into bytes: "0aFF" gives {10, -1}.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        // An odd length leaves one character over; the last pass then reads past the end and
        // throws StringIndexOutOfBoundsException.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Returns "" for a null channel. It returns the trimmed live URL unchanged when no group is
     * selected or the URL is empty. Otherwise it builds the replay URL from the channel's
     * catchup-source, the group template or a pattern of the URL itself.
     */
    public static String buildCatchupUrl(LiveChannelItem channel, final long startTime, final boolean needHistory) {
        if (channel == null) {
            return "";
        }
        // getUrl must not be null here, because indexOf is called on it next.
        String replayUrl = channel.getUrl();
        // 裁剪URL
        int index = replayUrl.indexOf("&socks5=");
        if (index > -1) {
            replayUrl = replayUrl.substring(0, index);
        }

        // The group comes from the popup's current static selection, not from the channel. With no
        // match the trimmed URL is returned and PlayerState.playUrl is not updated.
        LiveChannelGroup liveChannelGroup = LiveConfig.getInstance().findGroup(ChannelGroupPopup.selectedLargeGroup, ChannelGroupPopup.selectedGroup);
        if (liveChannelGroup == null) {
            return replayUrl;
        }
        // The group's playback offset, in seconds, is added to both the begin and end times.
        long groupPlayBackOffset = liveChannelGroup.getGroupPlayBackOffset();
        long groupAddShiYiTime = liveChannelGroup.getGroupAddShiYiTime();


        String catchup = channel.getCatchup();
        String catchupSource = channel.getCatchup_source();

        // Without history the programme end is pushed later by the group's extra time. Example:
        // start 500, programEnd 1000, extra 300, offset 60 gives begin 560 and end 1360; with
        // needHistory the end is 1060.
        long programEndTime = needHistory ? ChannelGroupPopup.programEnd : ChannelGroupPopup.programEnd + groupAddShiYiTime;
        long beginTime = startTime + groupPlayBackOffset;
        long endTime = programEndTime + groupPlayBackOffset;
        // Both strings hold Beijing local time as 14 digits, yyyyMMddHHmmss; several branches
        // below reuse them.
        String playBackStart = formatTimestamp(beginTime, "Asia/Shanghai", "yyyyMMddHHmmss");
        String playBackStop = formatTimestamp(endTime, "Asia/Shanghai", "yyyyMMddHHmmss");

        // The emptiness check comes after the time values are computed, but an empty URL still
        // returns before any of them are used.
        if (TextUtils.isEmpty(replayUrl)) {
            return replayUrl;
        }

        Uri uri = Uri.parse(replayUrl);
        String query;

        if (!TextUtils.isEmpty(uri.getQuery())) {
            query = replayUrl + "&";
        } else {
            query = replayUrl.endsWith("?") ? replayUrl : replayUrl.concat("?");
        }

        // The first matching case wins: the channel's catchup-source, then the group template,
        // then the URL patterns in the order listed. A channel template is put after query only
        // when catchup is "append"; otherwise it replaces the whole URL.
        if (catchupSource != null) {
            replayUrl = replaceTimeTokens(query, catchupSource, beginTime, endTime, "append".equals(catchup));
        } else if (liveChannelGroup.getGroupPlayBackConfiguration() != null) {
            // The group template is always put after query.
            replayUrl = replaceTimeTokens(query, liveChannelGroup.getGroupPlayBackConfiguration(), beginTime, endTime, true);
        } else if (query.contains("/gitv_live/")) {
            // 沃視
            replayUrl = query + "start=" + beginTime + "&end=" + endTime;
        } else if (query.contains("/gitv/")) {
            // 沃視 回看
            replayUrl = query.replace("live1", "lookback");
            // Appends playseek=start-stop as two 14-digit Beijing-time values joined by "-".
            replayUrl = replayUrl + "playseek=" + playBackStart + "-" + playBackStop;
        } else if (query.contains("PLTV") || query.contains("TVOD")) {
            // 兼容思华数据
            replayUrl = query.contains("/PLTV/") ? query.replace("/PLTV/", "/TVOD/") : query;
            // Only a "/PLTV/" path segment is rewritten to "/TVOD/"; URLs with TVOD, or with PLTV
            // not between slashes, are kept as they are.
            replayUrl = replayUrl + "playseek=" + playBackStart + "-" + playBackStop;

        } else if (query.contains("/live/program/live/")) {
            // With history the raw epoch seconds are sent as they are.
            if (needHistory) {
                replayUrl = query + "starttime=" + beginTime + "&endtime=" + endTime;
            } else {
                replayUrl = query + "starttime=" + beginTime + "&endtime=";
                // Without history the end is not endTime but a fixed 10800 seconds (three hours)
                // after begin, followed by fixed srchost and isSuma parameters.
                replayUrl = replayUrl + (beginTime + 60 * 60 * 3) + "&srchost=www.suma.com&isSuma=1";
            }
        } else if (query.contains("ysten-businessmobile") || query.contains("ysten-business")) {
            String fileName = query.substring(query.lastIndexOf("/") + 1);
            // String.replace changes every "live" in the URL, host and path included, not just the
            // first.
            String lookbackUrl = query.replace("live", "lookback");
            String dir = lookbackUrl.substring(0, lookbackUrl.lastIndexOf("/"));
            replayUrl = dir + "/" + playBackStart + "/" + playBackStop + "/" + fileName;
        } else if (query.contains("itv.cmvideo.cn") || query.contains("channel-id=")) {
            // 移动
            replayUrl = query.replace("&livemode=1", "&livemode=4");
            // Every "==" anywhere in the URL is removed, not only one at the end.
            replayUrl = replayUrl.replace("==", "");
            // The digits are Beijing local time; 'T' and '.00Z' are quoted and so appear as
            // literal text.
            String start = formatTimestamp(beginTime, "Asia/Shanghai", "yyyyMMdd'T'HHmmss'.00Z'");
            String end = formatTimestamp(endTime, "Asia/Shanghai", "yyyyMMdd'T'HHmmss'.00Z'");
            if (!needHistory) {
                // 未看完时要减去1m，全看完时可以播到结束
                end = formatTimestamp(endTime - 60, "Asia/Shanghai", "yyyyMMdd'T'HHmmss'.00Z'");
            }
            // end is either endTime or endTime - 60, depending on the check above.
            replayUrl = replayUrl + "starttime=" + start + "&endtime=" + end;
        } else if (query.contains("aishang.ctlcdn")) {
            // Every "live" becomes "lb", and Beijing-time start and end parameters are appended.
            replayUrl = query.replace("live", "lb") + "start=" + playBackStart + "&end=" + playBackStop;
        } else if (query.contains("userid=gf001")) {
            // Unlike the other branches, this one formats begin and end in UTC, not Beijing time.
            replayUrl = query + "utcprogrambegin=" + formatTimestamp(beginTime, "UTC", "yyyyMMddHHmmss") + "&utcprogramend=" + formatTimestamp(endTime, "UTC", "yyyyMMddHHmmss");
        } else if (query.contains("rtsp") && query.contains("AuthInfo=")) {
            // RTSP URLs that carry AuthInfo get a playseek range in UTC, in the same digit format
            // as the PLTV case.
            replayUrl = query + "playseek=" + formatTimestamp(beginTime, "UTC", "yyyyMMddHHmmss") + "-" + formatTimestamp(endTime, "UTC", "yyyyMMddHHmmss");
        } else if (query.contains("/cms001/")) {
            // Same time format as the cmvideo case, but the end is never moved back.
            replayUrl = query + "starttime=" + formatTimestamp(beginTime, "Asia/Shanghai", "yyyyMMdd'T'HHmmss'.00Z'") + "&endtime=" + formatTimestamp(endTime, "Asia/Shanghai", "yyyyMMdd'T'HHmmss'.00Z'");
        }
        // Reached only after the early returns are passed. If no case matched, replayUrl still
        // holds the trimmed URL, without the added "?" or "&".
        PlayerState.playUrl = replayUrl;
        return replayUrl;
    }

    /**
     * 支持东八区 UTC
     */
    public static String formatTimestamp(long timestamp, String timeZoneId, String pattern) {
        // Works in Unix seconds. A null or empty zone uses the device default, and an unknown zone
        // ID falls back to GMT in TimeZone.getTimeZone. Example: 3600 with "HH:mm" gives "01:00"
        // in "UTC" and "09:00" in "Asia/Shanghai".
        try {
            TimeZone timeZone;
            if (timeZoneId == null || timeZoneId.isEmpty()) {
                timeZone = TimeZone.getDefault();
            } else {
                timeZone = TimeZone.getTimeZone(timeZoneId);
            }

            // A new formatter is made on each call, so no SimpleDateFormat is shared between
            // threads.
            DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINESE);
            dateFormat.setTimeZone(timeZone);
            Date date = new Date(timestamp * 1000L);
            return dateFormat.format(date);
        } catch (Exception e) {
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, "时区或日期格式错误 " + e.getMessage());
            return null;
        }
    }

    /**
     * inputForm and outputForm choose the form: 0 means text in the given encoding, 1 means hex.
     * The same call decrypts when the forms are swapped. Any other value, or an unsupported
     * encoding, throws IllegalArgumentException, which is not caught here.
     */
    public static String rc4Transform(int inputForm, int outputForm, String dataString, String keyString, String encoding) {
        // Transforms dataString with RC4 and the key. Encrypt with forms (0, 1) to get hex, and
        // decrypt that hex with (1, 0).
        try {
            // The chosen encoding is used for the key bytes as well as for text input and output.
            if (encoding == null) {
                encoding = "UTF-8";
            }

            byte[] data;
            if (inputForm == 0) {
                data = dataString.getBytes(encoding);
            } else if (inputForm == 1) {
                data = hexToBytes(dataString);
            } else {
                throw new IllegalArgumentException("The input value must be 0 or 1");
            }

            // An empty key throws ArithmeticException inside rc4Keystream; this catch block does
            // not turn it into IllegalArgumentException.
            byte[] keyBytes = keyString.getBytes(encoding);
            byte[] keystream = rc4Keystream(keyBytes, data.length);
            byte[] output = new byte[data.length];
            // XOR with the keystream is its own inverse, which is why the same call both encrypts
            // and decrypts.
            for (int i = 0; i < data.length; i++) {
                output[i] = (byte) (data[i] ^ keystream[i]);
            }

            if (outputForm == 0) {
                // RC4 output bytes are often not valid text in the encoding and can be replaced
                // when decoded, so form 1 (hex) is the lossless output.
                return new String(output, encoding);
            } else if (outputForm == 1) {
                return bytesToHex(output);
            } else {
                throw new IllegalArgumentException("The output value must be 0 or 1");
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding is an error to the caller, like a wrong form value, not a result.
            throw new IllegalArgumentException("rc4 Error：" + e.getMessage(), e);
        }
    }

    public static boolean enabled = false;

    /**
     * Turns one token expression into text for beginTime. Empty gives milliseconds (1000 gives
     * "1000000"), and "10" gives plain seconds. "pattern" formats in the default zone and
     * "pattern|zone" in that zone. Any other number of parts gives null, so the caller leaves the
     * token in place.
     */
    public static String formatTimeToken(String expression, long beginTime) {
        if (TextUtils.isEmpty(expression)) {
            return (beginTime * 1000) + "";
        }

        // The "|" is escaped because split takes a regular expression; "yyyyMMddHHmmss|UTC" splits
        // into a pattern and a zone ID.
        String[] parts = expression.split("\\|");

        if (parts.length == 1) {
            if ("10".equals(parts[0])) {
                return beginTime + "";
            }
            // The null zone makes formatTimestamp use the device default time zone.
            return formatTimestamp(beginTime, null, parts[0]);
        } else if (parts.length == 2) {
            return formatTimestamp(beginTime, parts[1], parts[0]);
        }

        return null;
    }

    /**
     * Replaces tokens of the form ${(b)expr} with the begin time and ${(e)expr} with the end time,
     * using the format rules of formatTimeToken. Example:
     * "playseek=${(b)yyyyMMddHHmmss}-${(e)yyyyMMddHHmmss}" becomes playseek= with both times in
     * the device default zone.
     */
    public static String replaceTimeTokens(String queryUrl, String template, long beginTime, long toTime, boolean append) {
        String output = template;
        try {
            // Group 1 is b or e and group 2 is the expression. The lazy .*? ends each token at the
            // first "}", and "${(b)}" is valid with an empty expression.
            String regex = "\\$\\{\\((b|e)\\)(.*?)\\}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(template);

            long time;
            while (matcher.find()) {
                String matchedText = matcher.group(0);
                String identifier = matcher.group(1);
                // Only "b" and "e" can match, so anything that is not "b" is the end time.
                time = "b".equals(identifier) ? beginTime : toTime;

                String replacement = formatTimeToken(matcher.group(2), time);
                if (replacement != null) {
                    // replace changes every copy of the same token at once. The matcher reads the
                    // untouched template, so later finds of an identical token change nothing
                    // more.
                    output = output.replace(matchedText, replacement);
                }
            }
            // When append is false, or after an exception, only the partly or fully replaced
            // template is returned, without queryUrl in front.
            if (append) {
                return queryUrl + output;
            }
        } catch (Exception ignored) {
        }
        return output;
    }
}
