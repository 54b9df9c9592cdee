/*
 * Keeps two 64-bit static state words; each nextLong returns their sum and then updates them,
 * moving the second word into the first and mixing both into a new second word. nextInt computes
 * the tenth output once under double-checked locking and returns its low 32 bits from then on.
 */
package telletia;

/**
 * Deterministic two-word shift generator; nextInt() returns the value reached after ten steps.
 */
public class XorShiftRandom
{
    public static long state0 = 0,
                        state1 = 1;
    public static volatile boolean initialized = false;
    public static long cachedValue = 2;
    public static Object  lock = new Object();

    static
    {
        state0 = -2224026696155713996L;
        state1 = 7956627298552092601L;
    }

    public static long nextLong()
    {
        long x = state0;
        long y = state1;
        // The sum is taken before the words change, so the first call returns the sum of the two
        // seeds.
        long result = y + x;

        state0 = y;

        x ^= x << 23;
        state1 = x ^ y ^ (x >> 18) ^ (y >> 5);
        return result;
    }

    public static int nextInt()
    {
        if (!initialized)
        {
            synchronized (lock)
            {
                if (!initialized)
                {
                    for (int i = 0; i < 10; i++)
                    {
                        cachedValue = nextLong();
                    }
                    initialized = true;
                }
            }
        }
        return (int) cachedValue;
    }
}
