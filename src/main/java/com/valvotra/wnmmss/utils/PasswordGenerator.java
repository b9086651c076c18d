/*
 * The Builder collects four on/off flags, all false by default, and build joins the chosen
 * character sets into one pool. generate then draws each character independently and uniformly
 * from that pool with SecureRandom. Because the pool is a plain concatenation, larger sets are
 * picked more often, and a chosen set may be absent from a given password.
 */
package com.valvotra.wnmmss.utils;

import java.security.SecureRandom;

/**
 * Random passwords drawn from the chosen character sets.
 */
public class PasswordGenerator {
    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String PUNCTUATION = "!@#$%^&*()-_=+[]{};:,.?/";

    private final String characters;
    private final SecureRandom random = new SecureRandom();

    private PasswordGenerator(String characters) {
        this.characters = characters;
    }

    public String generate(int length) {
        StringBuilder password = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // With all four sets the pool has 26+26+10+24 = 86 characters, so each position is a
            // digit with chance 10/86. An empty pool makes nextInt(0) throw once length is above
            // zero, and a length of 0 returns an empty string.
            password.append(characters.charAt(random.nextInt(characters.length())));
        }
        return password.toString();
    }

    public static class Builder {
        private boolean useLower, useUpper, useDigits, usePunctuation;

        public Builder useLower(boolean useLower) {
            this.useLower = useLower;
            return this;
        }

        public Builder useUpper(boolean useUpper) {
            this.useUpper = useUpper;
            return this;
        }

        public Builder useDigits(boolean useDigits) {
            this.useDigits = useDigits;
            return this;
        }

        public Builder usePunctuation(boolean usePunctuation) {
            this.usePunctuation = usePunctuation;
            return this;
        }

        public PasswordGenerator build() {
            return new PasswordGenerator((useLower ? LOWER : "") + (useUpper ? UPPER : "")
                    + (useDigits ? DIGITS : "") + (usePunctuation ? PUNCTUATION : ""));
        }
    }
}
