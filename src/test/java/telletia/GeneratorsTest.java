/*
 * Checks two rules for the four generators. Each nextInt must equal the low 32 bits of the tenth
 * nextLong from the same starting state, and a repeated nextInt must return that value again
 * without changing any state. It also checks that ArrayRandom ignores state indices outside 0 to
 * 15. Generator state lives in public static fields, so each test snapshots those fields through
 * reflection and restores them in a finally block, leaving the shared state unchanged for later
 * tests.
 */
package telletia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;

import org.junit.jupiter.api.Test;

class GeneratorsTest {

    /** The public static fields of a generator, its whole state, by field. */
    private static Map<Field, Object> fields(Class<?> generator) throws IllegalAccessException {
        Map<Field, Object> values = new HashMap<>();
        // getFields returns only public fields, including inherited ones, and the static filter
        // keeps just the generator's shared state.
        for (Field field : generator.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                values.put(field, field.get(null));
            }
        }
        return values;
    }

    private static void restore(Map<Field, Object> values) throws IllegalAccessException {
        for (Map.Entry<Field, Object> entry : values.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    /**
     * nextInt() is the low 32 bits of the tenth nextLong() from the starting state, and a second
     * call returns it again without advancing the state.
     */
    private static void assertNextIntIsTenthNextLong(Class<?> generator, LongSupplier nextLong, IntSupplier nextInt)
            throws Exception {
        Map<Field, Object> start = fields(generator);
        try {
            long tenth = 0;
            // Only the last of the ten values is kept. The loop advances the state the same way
            // nextInt is expected to.
            for (int i = 0; i < 10; i++) {
                tenth = nextLong.getAsLong();
            }
            // The state goes back to its starting point, and the public static initialized flag is
            // cleared, so nextInt computes its value afresh. getField throws if a generator has no
            // such field.
            restore(start);
            generator.getField("initialized").set(null, false);
            // The (int) cast keeps the low 32 bits of the long.
            assertEquals((int) tenth, nextInt.getAsInt());
            Map<Field, Object> afterFirst = fields(generator);
            assertEquals((int) tenth, nextInt.getAsInt());
            // Comparing the snapshot taken after the first call shows that the second call changed
            // no field.
            assertEquals(afterFirst, fields(generator));
        } finally {
            // Restores the state even when an assertion fails, so the other generator tests start
            // from the same values.
            restore(start);
        }
    }

    @Test
    void arrayRandomNextIntIsCachedTenthNextLong() throws Exception {
        assertNextIntIsTenthNextLong(ArrayRandom.class, ArrayRandom::nextLong, ArrayRandom::nextInt);
    }

    @Test
    void splitMixRandomNextIntIsCachedTenthNextLong() throws Exception {
        assertNextIntIsTenthNextLong(SplitMixRandom.class, SplitMixRandom::nextLong, SplitMixRandom::nextInt);
    }

    @Test
    void xorShiftRandomNextIntIsCachedTenthNextLong() throws Exception {
        assertNextIntIsTenthNextLong(XorShiftRandom.class, XorShiftRandom::nextLong, XorShiftRandom::nextInt);
    }

    @Test
    void xoroshiroRandomNextIntIsCachedTenthNextLong() throws Exception {
        assertNextIntIsTenthNextLong(XoroshiroRandom.class, XoroshiroRandom::nextLong, XoroshiroRandom::nextInt);
    }

    @Test
    void arrayRandomStateOutsideSixteenWordsReadsZeroAndIgnoresWrites() throws Exception {
        Map<Field, Object> start = fields(ArrayRandom.class);
        try {
            // Indices 16 and -1 lie just outside the valid range 0 to 15. Reads there must return
            // 0, and writes must leave every field as it was.
            assertEquals(0L, ArrayRandom.getState(16));
            assertEquals(0L, ArrayRandom.getState(-1));
            ArrayRandom.setState(16, 42L);
            ArrayRandom.setState(-1, 42L);
            assertEquals(start, fields(ArrayRandom.class));
        } finally {
            restore(start);
        }
    }
}
