/*
 * Keeps two 64-bit static state words; nextLong returns their sum from before the step, then
 * rebuilds both words using rotl, XOR and a shift. nextInt performs ten steps once behind
 * double-checked locking and returns the low 32 bits of the tenth result on every call.
 */
package telletia;

/**
 * Deterministic two-word generator; nextInt() returns the value reached after ten steps.
 */
public class XoroshiroRandom
{
    public static long state0 = 0,
                        state1 = 1;
    public static volatile boolean initialized = false;
    public static long cachedValue = 2;
    public static Object  lock = new Object();

    static
    {
        state0 = -8525206985014550966L;
        state1 = -8727293583264007376L;
    }

    public static long rotl(long x, int k)
    {
        return (x << k) | (x >> (64 - k));
    }

    public static long nextLong()
    {

        long s0 = state0;
        long s1 = state1;
        final long result = s0 + s1;

        // From here s1 is the XOR of both old words, so each new word depends on both of them.
        s1 ^= s0;
        state0 = rotl(s0, 55) ^ s1 ^ (s1 << 14);

        state1 = rotl(s1, 36);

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
