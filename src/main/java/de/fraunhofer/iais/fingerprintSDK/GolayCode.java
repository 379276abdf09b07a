/*
 * Corrects a 24-bit codeword by syndrome lookup and returns its upper 12 bits. The constructor
 * fills the parity-check rows, then maps the syndrome of each error pattern of up to four bits to
 * that pattern. decode looks up the codeword's syndrome, flips the stored pattern's bits and keeps
 * bits 12 to 23, so a corrected 0xABC123 gives 0xABC.
 */
package de.fraunhofer.iais.fingerprintSDK;

/**
 * Decoder for the extended binary Golay code (24 bit codewords, 12 data bits).
 */
@SuppressWarnings("all")
class GolayCode {
    private static final int CODEWORD_SIZE = 24;
    private int[] paritycheckMatrix = new int[CODEWORD_SIZE / 2];
    /**
     * There is one slot per 12-bit syndrome, 0 to 4095. A slot that no pattern maps to stays 0, so
     * decode returns such a codeword uncorrected.
     */
    private int[] syndromeLookup = new int[4096];


    GolayCode(){

        paritycheckMatrix[0] = 0x9F1800;
        paritycheckMatrix[1] = 0x4FA400;
        paritycheckMatrix[2] = 0x27D200;
        paritycheckMatrix[3] = 0x93E100;
        paritycheckMatrix[4] = 0xC9D080;
        paritycheckMatrix[5] = 0xE4E040;
        paritycheckMatrix[6] = 0xF25020;
        paritycheckMatrix[7] = 0xF92010;
        paritycheckMatrix[8] = 0x7C9008;
        paritycheckMatrix[9] = 0x3E6004;
        paritycheckMatrix[10] = 0x557002;
        paritycheckMatrix[11] = 0xAAB001;

        // Patterns are stored by rising weight, so when two patterns share a syndrome, the one
        // written later, of equal or higher weight, replaces the earlier one.
        syndromeLookup[0] = 0;
        // one bit wrong
        for (int i = 0; i < CODEWORD_SIZE; i++) {
            int errorBits = ((1 << i) ^ 0);
            syndromeLookup[computeSyndrome(errorBits)] = errorBits;
        }
        // two bits wrong
        for (int i = 0; i < CODEWORD_SIZE - 1; i++) {
            for (int j = i + 1; j < CODEWORD_SIZE; j++) {
                int errorBits = ((1 << i) ^ (1 << j) ^ 0);
                syndromeLookup[computeSyndrome(errorBits)] = errorBits;
            }
        }
        // three bits wrong
        for (int i = 0; i < CODEWORD_SIZE - 2; i++) {
            for (int j = i + 1; j < CODEWORD_SIZE - 1; j++) {
                for (int k = j + 1; k < CODEWORD_SIZE; k++) {
                    int errorBits = ((1 << i) ^ (1 << j) ^ (1 << k) ^ 0);
                    syndromeLookup[computeSyndrome(errorBits)] = errorBits;
                }
            }
        }
        // four bits wrong
        for (int i = 0; i < CODEWORD_SIZE - 3; i++) {
            for (int j = i + 1; j < CODEWORD_SIZE - 2; j++) {
                for (int k = j + 1; k < CODEWORD_SIZE - 1; k++) {
                    for (int l = k + 1; l < CODEWORD_SIZE; l++) {
                        int errorBits = ((1 << i) ^ (1 << j) ^ (1 << k) ^ (1 << l) ^ 0);
                        syndromeLookup[computeSyndrome(errorBits)] = errorBits;
                    }
                }
            }
        }
    }

    private int computeSyndrome(int codeword) {
        int i, j, syndrome;
        int maskedcw, parity;
        syndrome = 0;
        // Bit j of the syndrome is the parity of the bits that the codeword shares with row j:
        // three shared bits set bit j, two leave it clear.
        for (j = 0; j < 12; j++) {
            maskedcw = paritycheckMatrix[j] & codeword;
            parity = 0;
            for (i = 0; i < CODEWORD_SIZE; i++)
                if (((1 << i) & maskedcw) != 0) parity += 1;
            syndrome += (parity % 2) << j;
        }
        return syndrome;
    }

    private int countBits(int v) { // compute number of bits set to 1
        int c = 0;
        while (v != 0) {
            // Each pass clears the lowest set bit, so the loop runs once per set bit: 0b1010
            // becomes 0b1000, then 0, giving 2.
            v &= v - 1;
            c++;
        }
        return c;
    }

    public int decode(int codeword) {
        int syndrome = computeSyndrome(codeword);
        int bitsWrong = syndromeLookup[syndrome];
        // A four-bit stored pattern is not corrected; 0 is returned, the same value a codeword
        // whose data is 0 yields.
        if (countBits(bitsWrong) > 3)
            return 0;
        int corrected = codeword ^ bitsWrong;
        return (corrected & 0xfff000) >> 12;
    }
}
