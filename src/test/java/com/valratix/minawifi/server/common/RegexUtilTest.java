/*
 * Spot-checks each RegexUtil validator with one accepted and one rejected sample.
 */
package com.valratix.minawifi.server.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RegexUtilTest {

    @Test
    void validates() {
        assertTrue(RegexUtil.isMobile("13812345678"));
        assertFalse(RegexUtil.isMobile("12812345678"));
        assertTrue(RegexUtil.isTelephone("010-12345678-123"));
        // A full-width dash is accepted as the separator as well.
        assertTrue(RegexUtil.isTelephone("0571－1234567"));
        assertFalse(RegexUtil.isTelephone("12345678"));
        assertTrue(RegexUtil.isUUID("0123456789abcdef0123456789abcdef"));
        // The hyphenated form is rejected, so only the 32-character plain hex form passes.
        assertFalse(RegexUtil.isUUID("01234567-89ab-cdef-0123-456789abcdef"));
        assertTrue(RegexUtil.validatePattern("^a+b$", "aaab"));
        assertFalse(RegexUtil.validatePattern("^a+b$", "abc"));
    }
}
