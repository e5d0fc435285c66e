package com.zalrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TextCipherTest {
    /** Texts shorter than, equal to and longer than one cipher block of 8 bytes. */
    @Test
    public void decryptUndoesEncryptWithThePassPhraseOnly() {
        for (String text : new String[] {"x", "12345678", "123456789"}) {
            String cipherText = TextCipher.encrypt("pass-phrase", text);
            assertEquals(text, TextCipher.decrypt("pass-phrase", cipherText));
            assertFalse(text.equals(TextCipher.decrypt("pass-phrasf", cipherText)));
        }
    }
}
