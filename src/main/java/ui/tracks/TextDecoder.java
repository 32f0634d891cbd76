/*
 * Turns stored numeric or hex data into text by XOR, and derives sign-tested values from the
 * static salt and from CastCallHelper.flagValue. decodeChars forwards to decodeShorts. getMask is
 * the gate that several ReflectUtils wrappers read.
 */
package ui.tracks;

import java.io.ByteArrayOutputStream;

import com.github.tvbox.osc.ui.tv.CustomView.CastCallHelper;

public class TextDecoder {
  public static int salt = 498;

  /**
   * @noinspection CStyleArrayDeclaration
   */
  public static String decodeShorts(short data[], int offset, int length, int xorKey) {
    char[] chars = new char[length];
    for (int index = 0; index < length; index++) {
      short val = data[index + offset];
      chars[index] = (char) (val ^ xorKey);
    }
    return new String(chars);
  }

  public static String decodeChars(short[] data, int offset, int length, int xorKey) {
    // Takes the same arguments and gives the same result as decodeShorts, including its bounds
    // rules.
    return decodeShorts(data, offset, length, xorKey);
  }

  public static int getFlagMask() {
    // Negative for any non-negative salt, which opens the wrappers in LoginActivity.
    return 0xfffffc00 ^ salt;
  }

  public static int hashOf(Object o) {
    return o.hashCode();
  }

  public static int getMask() {
    // The constant has its sign bit set, so the mask is negative whenever CastCallHelper.flagValue
    // is non-negative, which opens the ReflectUtils wrappers that test getMask().
    return 0xfffffd72 ^ CastCallHelper.flagValue;
  }

  /**
   * @noinspection StringBufferMayBeStringBuilder
   */
  public static String decodeHexString(String hex) {
    String hexDigits = "";
    String key = "";
    for (int i = 0; i < 15; i++) {
      hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
      key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ i).toString();
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
    for (int i = 0; i < hex.length(); i += 2) {
      int high = hexDigits.indexOf(hex.charAt(i));
      int low = hexDigits.indexOf(hex.charAt(i + 1));
      int val = (high << 4) | low;
      stream.write(val);
    }
    byte[] encoded = stream.toByteArray();
    int length = encoded.length;

    int keyLength = key.length();
    // Byte i is XORed with key character i % keyLength, so the key repeats across long input;
    // because key is random per call, the same input can give different output.
    for (int i = 0; i < length; i++) {
      encoded[i] ^= key.charAt(i % keyLength);
    }
    for (int i = 0; i < encoded.length; i = "".length() + 1) {}
    return new String(encoded);
  }
}
