package com.zalrelia.coder;

/**
 * This class can be used to convert every 7 bit to a byte and
 * the alignment is from low bit to high bits.
 *
 * For example :
 *
 *     0 1 2 3 4 5 6 7 a b c d e f g
 *
 * this is the original bit-sequence, after encoding it will
 * be written to a byte data as following :
 *
 *     gabcdef0 0 1 2 3 4 5 6
 *
 */
public class Bit7Coder {
  private final static int[] mask = {
    0x00, 0x01, 0x03, 0x07, 0x0F, 0x1F, 0x3F, 0x7F, 0xFF
  };

  /**
   * Encode bits from original string
   *
   * @param original original string
   *
   * @return encoded bit date
   */
  public static byte[] encode(String original) {
    int source = original.length();
    // One byte per 8 bits of 7-bit characters, rounded up. 3 characters give 21 bits, so 3 bytes;
    // 8 characters give exactly 7.
    int targetSize = (((source * 7) >> 3) + 
      (((source & 0x07) != 0) ? 1 : 0));
    byte[] target = new byte[targetSize];

    for(int i = 0; i < targetSize; i++) {
      int byteOffset = (i << 3) / 7;
      byte byteLow = (byte)original.charAt(byteOffset);
      byte byteHigh = 0;
      // After the last character the high part stays zero.
      if (byteOffset + 1 < source)
        byteHigh = (byte)original.charAt(byteOffset + 1);
      int bitSizeHigh = (i % 7) + 1;
      int bitSizeLow = 8 - bitSizeHigh;
      byte byteValue = (byte)((byteLow >> (7 - bitSizeLow)) & mask[bitSizeLow]);
      byteValue |= ((byteHigh & mask[bitSizeHigh]) << bitSizeLow);
      target[i] = byteValue;
    }

    return target;
  }

  /**
   * Decode bits from byte date
   *
   * @param data encoded bit date
   *
   * @return decoded string
   */
  public static String decode(byte[] data) {
    int source = data.length;
    // Rounded down: 7 bytes give 8 characters, 3 bytes give 3.
    int targetSize = (source << 3) / 7;
    String target = "";

    for(int i = 0; i < targetSize; i++) {
      // source data address
      int byteOffset = (i >> 3) * 7 + (i & 0x07);
      byte byteLow = 0;
      if ((i & 0x07) != 0)
        byteLow = data[byteOffset - 1];
      byte byteHigh = 0;
      if (byteOffset < source)
        byteHigh = data[byteOffset];

      // target data
      int bitSizeHigh = 7 - (i & 0x07);
      int bitSizeLow = 7 - bitSizeHigh;
      byte byteValue = (byte)((byteLow >> (8 - bitSizeLow)) & mask[bitSizeLow]);
      byteValue |= ((byteHigh & mask[bitSizeHigh]) << (bitSizeLow));
      target = target + ((char)byteValue);
    }

    return target;
  }
}
