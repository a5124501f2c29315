/*
 * Decrypts hex-encoded text with the IDEA block cipher. setKey must run first: it fixes the key
 * text to 16 characters and stores its bytes, which decrypt then passes to cipherData along with
 * the decoded hex. cipherData pads the data, splits it into 8-byte blocks and hands each to
 * cipherBlock. cipherBlock builds the 52-entry subkey schedule, inverted for decryption, and runs
 * eight rounds plus an output step in cipherRounds. Blocks are handled as big-endian 16-bit words
 * through readWord and writeWord.
 */
package unnamed;

public final class IdeaCipher {
    private byte[] key;

    public final byte[] setKey(String keyText) {
        int keyLength;
        // Shorter text is right-padded with '0' characters and longer text is cut to its first 16;
        // for example "abc" becomes "abc" followed by thirteen '0's. The returned array is the
        // same one kept in key.
        if ((keyLength = keyText.length()) < 16) {

            for (int i = 0; i < 16 - keyLength; i++) {
                keyText = keyText.concat("0");
            }
        } else {

            keyText = keyText.substring(0, 16);

        }

        key = keyText.getBytes();

        return key;
    }

    public final String decrypt(String hex) {
        try {
            // Any failure yields an empty string: no key set, odd-length or non-hex input, or a
            // result shorter than six characters. The decrypted bytes include the block that
            // cipherData deciphers from its own padding, and the last six characters are then
            // dropped.
            String plain = new String(cipherData(key, hexToBytes(hex.getBytes()), false));
            return plain.substring(0, plain.length() - 6);
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
    }

    private byte[] cipherBlock(byte[] keyData, byte[] rawInput, boolean encrypt) {
        byte[] out = new byte[8];
        cipherRounds(selectKey(encrypt, keyData), rawInput, out);
        return out;
    }

    private static int readWord(byte[] buf, int pos) {
        // Joins two bytes big-endian into an unsigned 16-bit value; the masks stop negative bytes
        // from sign-extending, so bytes 0x12 and 0xFE give 0x12FE.
        return (buf[pos] << 8 & '\uff00') + (buf[pos + 1] & 255);
    }

    private static void writeWord(int word, byte[] buf, int pos) {
        // Only the low 16 bits are stored, because the byte casts drop higher bits; this is why
        // callers can pass unmasked sums.
        buf[pos] = (byte) (word >>> 8);
        buf[pos + 1] = (byte) word;
    }

    /**
     * Multiplies modulo 65537 with 0 standing for 65536. Since 65536 ≡ -1, the product's high half
     * is subtracted from its low half instead of dividing, and 1 is added back when the difference
     * would go negative. Example: 3 * 30000 = 90000 = 0x15F90, whose low half is 24464 and high
     * half is 1, giving 24463 = 90000 - 65537.
     */
    private static int mulMod(int a, int b) {
        int result;
        // A zero operand stands for 65536 ≡ -1, so the product is the negation of the other
        // operand.
        if (a == 0) {
            result = 65537 - b;
        } else if (b == 0) {
            result = 65537 - a;
        } else {
            int product;
            int j = (product = a * b) & '\uffff';
            int k = product >>> 16;
            result = j - k + ((j < k) ? 1 : 0);
        }
        return result & '\uffff';
    }

    private void cipherRounds(int[] keySchedule, byte[] raw, byte[] out) {
        int i = 0;
        int j;
        int x0 = readWord(raw, j = 0);
        int x1 = readWord(raw, (j += 2));
        int x2 = readWord(raw, (j += 2));
        int x3 = readWord(raw, j + 2);
        // Each of the eight rounds consumes six subkeys, 48 in total, and the output step takes
        // the last four: exactly the 52 that expandKey and invertKey produce.
        for (int round = 0; round < 8; round++) {
            int t0 = mulMod(x0, keySchedule[i++]);
            int t1 = x1 + keySchedule[i++] & '\uffff';
            int r1 = x2 + keySchedule[i++] & '\uffff';
            int t2 = mulMod(x3, keySchedule[i++]);
            int r2 = r1 ^ t0;
            int k1 = t1 ^ t2;
            int m1 = mulMod(r2, keySchedule[i++]);
            int k2k1 = k1 + m1 & '\uffff';
            int m2 = mulMod(k2k1, keySchedule[i++]);
            int k1x = m1 + m2 & '\uffff';
            x0 = t0 ^ m2;
            x3 = t2 ^ k1x;
            x1 = m2 ^ r1;
            x2 = k1x ^ t1;
        }

        // x2 and x1 are written in swapped positions, undoing the swap made by the last round.
        writeWord(mulMod(x0, keySchedule[i++]), out, 0);
        writeWord(x2 + keySchedule[i++], out, 2);
        writeWord(x1 + keySchedule[i++], out, 4);
        writeWord(mulMod(x3, keySchedule[i]), out, 6);
    }

    private int[] expandKey(byte[] keyBytes) {
        // A key shorter than 16 bytes is right-aligned into zeros. The first eight subkeys are the
        // key's eight words.
        int[] subkeys = new int[52];
        if (keyBytes.length < 16) {
            byte[] key16 = new byte[16];
            System.arraycopy(keyBytes, 0, key16, key16.length - keyBytes.length, keyBytes.length);
            keyBytes = key16;
        }

        int i;
        for (i = 0; i < 8; i++) {
            subkeys[i] = readWord(keyBytes, i * 2);
        }

        // Each later group of eight is the previous 128 bits rotated left by 25. Each word takes
        // the low 7 bits of one word, shifted up by 9, and the top 9 bits of the next word, with
        // indices wrapping around the group for the last two positions.
        for (i = 8; i < 52; i++) {
            if ((i & 7) < 6) {
                subkeys[i] = ((subkeys[i - 7] & 127) << 9 | subkeys[i - 6] >> 7) & '\uffff';
            } else if ((i & 7) == 6) {
                subkeys[i] = ((subkeys[i - 7] & 127) << 9 | subkeys[i - 14] >> 7) & '\uffff';
            } else {
                subkeys[i] = ((subkeys[i - 15] & 127) << 9 | subkeys[i - 14] >> 7) & '\uffff';
            }
        }

        return subkeys;
    }

    /**
     * Extended Euclid modulo 65537, alternately reducing x and y. 0 and 1 are their own inverses;
     * the closing 1 - t turns a negative coefficient into its residue. Example: x = 2 gives t =
     * 32768 and y = 1, so the loop is skipped and the result is 32769, since 2 * 32769 = 65538 ≡
     * 1.
     */
    private static int mulInverse(int x) {
        if (x < 2) {
            return x;
        } else {
            int coeff = 1;
            int t = 65537 / x;
            int y = 65537 % x;
            while (y != 1) {
                coeff = coeff + t * (x / y) & '\uffff';
                if ((x %= y) == 1) return coeff;
                t = t + coeff * (y / x) & '\uffff';
                y %= x;
            }

            return 1 - t & '\uffff';
        }
    }

    /**
     * Negation modulo 65536; for example 1 gives 65535.
     */
    private static int addInverse(int x) {
        return 0 - x & '\uffff';
    }

    // builds the decryption schedule by reversing and inverting the encryption subkeys
    private int[] invertKey(int[] keys) {
        int out = 52;
        int in = 0;
        int[] rev = new int[52];
        int t1 = mulInverse(keys[in++]);
        int t2 = addInverse(keys[in++]);
        int t3 = addInverse(keys[in++]);
        int t4 = mulInverse(keys[in++]);
        rev[--out] = t4;
        rev[--out] = t3;
        rev[--out] = t2;
        rev[--out] = t1;
        // In the middle rounds, the two multiply-add subkeys are copied unchanged into the
        // mirrored slots and the two addition inverses trade places, matching the x1/x2 swap
        // inside each round. The first and last groups keep their order because the output step
        // has no swap.
        for (int round = 1; round < 8; round++) {
            int k0 = keys[in++];
            int k1 = keys[in++];
            rev[--out] = k1;
            rev[--out] = k0;
            t1 = mulInverse(keys[in++]);
            t2 = addInverse(keys[in++]);
            t3 = addInverse(keys[in++]);
            t4 = mulInverse(keys[in++]);
            rev[--out] = t4;
            rev[--out] = t2;
            rev[--out] = t3;
            rev[--out] = t1;
        }

        int k0 = keys[in++];
        int k1 = keys[in++];
        rev[--out] = k1;
        rev[--out] = k0;
        t1 = mulInverse(keys[in++]);
        t2 = addInverse(keys[in++]);
        t3 = addInverse(keys[in++]);
        t4 = mulInverse(keys[in]);
        rev[--out] = t4;
        rev[--out] = t3;
        rev[--out] = t2;
        rev[--out] = t1;
        return rev;
    }

    /**
     * The schedule is rebuilt on every call, which means once per block.
     */
    private int[] selectKey(boolean forEncrypt, byte[] keyData) {
        if (forEncrypt)
            return expandKey(keyData);
        else
            return invertKey(expandKey(keyData));
    }

    // pads to a multiple of group, each padding byte holding the padding length
    private static byte[] padBytes(byte[] input, int group) {
        // Always adds between 1 and group bytes: 5 bytes in groups of 8 gain three bytes of value
        // 3, while exactly 8 bytes gain a whole block of eight 8s.
        int length = input.length;
        int padLen = group - length % group;
        final byte[] padded;
        int j;
        (padded = new byte[j = length + padLen])[length] = (byte) padLen;
        for (int idx = length + 1; idx < j; idx++)
            padded[idx] = (byte) padLen;
        System.arraycopy(input, 0, padded, 0, length);

        return padded;
    }

    private byte[] cipherData(byte[] keyData, byte[] data, boolean encrypt) {

        final byte[] paddedKey;
        // Only the first 16 bytes of the padded key are used, so a 16-byte key from setKey is used
        // as is.
        paddedKey = padBytes(keyData, 16);

        int length;
        // Data is padded even when decrypting, so input that is already a multiple of 8 gains a
        // full extra block, which is deciphered and returned with the rest.
        byte[] paddedData = padBytes(data, 8);
        int numBlocks = (length = paddedData.length) / 8;
        byte[] result = new byte[length];
        // Blocks are ciphered independently, each one with the same key.
        for (int block = 0; block < numBlocks; block++) {
            byte[] keyBlock = new byte[16];
            byte[] dataBlock = new byte[8];
            System.arraycopy(paddedKey, 0, keyBlock, 0, keyBlock.length);
            System.arraycopy(paddedData, block * 8, dataBlock, 0, dataBlock.length);
            byte[] rcBlock = cipherBlock(keyBlock, dataBlock, encrypt);

            System.arraycopy(rcBlock, 0, result, block * 8, rcBlock.length);
        }

        return result;
    }

    private static byte[] hexToBytes(byte[] hex) {
        // Two hex digits make one byte. An odd length throws here, and non-hex digits make
        // Integer.parseInt throw NumberFormatException.
        if (hex.length % doubleNum != 0) {
            throw new IllegalArgumentException("Length Not Double Num");
        } else {
            byte[] bytes = new byte[hex.length / 2];
            for (int i = 0; i < hex.length; i = i + 2) {
                String pair = new String(hex, i, 2);
                int value = Integer.parseInt(pair, 16);
                bytes[i / 2] = (byte) value;
            }

            return bytes;
        }
    }

    private static final int doubleNum = 2;
}
