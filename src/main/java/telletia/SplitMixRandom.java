/*
 * Keeps one 64-bit state in a static field; each nextLong adds a fixed constant to it, wrapping on
 * overflow, and returns a mixed copy of the new state while the state itself stays unmixed.
 * nextInt runs ten steps once under double-checked locking, then keeps returning the low 32 bits
 * of the tenth output.
 */
package telletia;

/**
 * Deterministic single-word generator; nextInt() returns the value reached after ten steps.
 */
public class SplitMixRandom
{

    public static long state = 0;
    public static volatile boolean initialized = false;
    public static long cachedValue = 1;
    public static Object  lock = new Object();

    static
    {
        state = 8911604227685338009L;
    }

    public static long nextLong()
    {
        long z = (state += -7046029254386353131L);
        z = (z ^ (z >> 30)) * -4658895280553007687L;
        z = (z ^ (z >> 27)) * -7723592293110705685L;
        return (z ^ (z >> 31));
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
