/*
 * Table-style JUnit checks of the static validators in SDKMatchUtils. Each test first asserts
 * several accepted inputs joined with &&, then loops over rejected ones. The rejected input is
 * passed as the assertion message, so a failure names the string that slipped through, and null is
 * among the rejected inputs in every test.
 */
package com.core.sdk.utils;

import static com.core.sdk.utils.SDKMatchUtils.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SDKMatchUtilsTest {

    @Test
    public void newNamesStartWithALetterAndHold6To15LettersOrDigits() {
        assertTrue(matchUserNameNew("guest123456") && matchUserNameNew("abc123") && matchUserNameNew("a23456789012345"));
        for (String s : new String[]{"abc12", "a234567890123456", "9lives", "ab_123", "abc 123", "", null}) {
            assertFalse(s, matchUserNameNew(s));
        }
    }

    @Test
    public void loginNamesAllowEmails4To30() {
        assertTrue(matchUserName("bob1") && matchUserName("carol@example.com") && matchUserName("a_b.c-d"));
        // The length bounds come from the rejects: "bob" is 3 characters, one under the minimum of
        // 4, and the x-prefixed string is 32 characters, two over the maximum of 30.
        for (String s : new String[]{"bob", "bad name", "x2345678901234567890123456789012", "a+b1", null}) {
            assertFalse(s, matchUserName(s));
        }
    }

    @Test
    public void passwords6To15LettersOrDigits() {
        // The accepted passwords sit at both ends of the range: 6 digits, and 15 characters mixing
        // letters and digits.
        assertTrue(isPwd("123456") && isPwd("Abc123456789012"));
        for (String s : new String[]{"12345", "1234567890123456", "abc 123", "abc_123", null}) {
            assertFalse(s, isPwd(s));
        }
    }

    @Test
    public void emails() {
        assertTrue(isEmail("carol@example.com") && isEmail("a.b+c@mail.co.uk"));
        for (String s : new String[]{"me@", "@example.com", "carol example.com", "", null}) {
            assertFalse(s, isEmail(s));
        }
    }
}
