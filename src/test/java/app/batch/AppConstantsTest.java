/*
 * Checks AppConstants' fixed UUIDs, key-set sizes and date formatting, and checks that NameTriple
 * compares, hashes and prints by all three of its fields.
 */
package app.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.UUID;

import org.junit.Test;

public class AppConstantsTest {
    @Test
    public void uuidsKeySetsAndDateFormat() {
        assertEquals(new UUID(-7348484286925749626L, -6083546864340672619L), AppConstants.getUuidAlpha());
        assertNotEquals(AppConstants.getUuidBeta(), AppConstants.getUuidGamma());
        assertEquals(38, AppConstants.keysA.size());
        assertEquals(7, AppConstants.keysB.size());
        assertEquals(1, AppConstants.keysC.size());
        // The pattern is a hidden string; its placeholder formats as literal text.
        assertEquals(strings.StringDecryptor.decode(-172073567827134L), AppConstants.formatDate(0L));
    }

    @Test
    public void nameTripleComparesAllThreeFields() {
        NameTriple triple = new NameTriple("a", "b", "c");
        assertEquals(new NameTriple("a", "b", "c"), triple);
        assertNotEquals(new NameTriple("a", "b", "d"), triple);
        // 96354 is 31 × (31 × 97 + 98) + 99, combining the hashes of "a", "b" and "c" in order.
        assertEquals(96354, triple.hashCode());
        assertEquals(strings.StringDecryptor.decode(-180341379871934L) + "a" + strings.StringDecryptor.decode(-180444459087038L)
                + "b" + strings.StringDecryptor.decode(-180495998694590L) + "c)", triple.toString());
        // A null field is not tolerated: hashCode throws instead of treating the field as zero.
        assertThrows(NullPointerException.class, () -> new NameTriple(null, "b", "c").hashCode());
    }
}
