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
    return decodeShorts(data, offset, length, xorKey);
  }

  public static int getFlagMask() {
    // Negative for any non-negative salt, which opens the wrappers in LoginActivity.
    return 0xfffffc00 ^ salt;
  }

  public static int hashOf(Object o) {
    int hashCode = o.hashCode();
    return hashCode;
  }

  public static int getMask() {
    // Result follows CastCallHelper.flagValue; callers in ReflectUtils treat zero or less as open.
    return 0xfffffd72 ^ CastCallHelper.flagValue;
  }

  /**
   * @noinspection StringBufferMayBeStringBuilder
   */
  public static String decodeHexString(String str1) {
    String str2 = "";
    String str3 = "";
    for (int i = 0; i < 15; i++) {
      str2 = new StringBuffer().append(str2).append(Integer.toHexString(i)).toString();
      str3 = new StringBuffer().append(str3).append((int) (Math.random() * 10) ^ i).toString();
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream(str1.length() / 2);
    // Input is read two chars at a time as high and low nibble, so an odd length throws
    // StringIndexOutOfBoundsException.
    for (int i1 = 0; i1 < str1.length(); i1 += 2) {
      int high = str2.indexOf(str1.charAt(i1));
      int low = str2.indexOf(str1.charAt(i1 + 1));
      int val = (high << 4) | low;
      bos.write(val);
    }
    byte[] encoded = bos.toByteArray();
    int length = encoded.length;

    int keyLength = str3.length();
    for (int i1 = 0; i1 < length; i1++) {
      encoded[i1] ^= str3.charAt(i1 % keyLength);
    }
    for (int i = 0; i < encoded.length; i = "".length() + 1) {}
    return new String(encoded);
  }
}
