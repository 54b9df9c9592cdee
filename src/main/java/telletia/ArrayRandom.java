/*
 * Keeps a sixteen-word 64-bit state in static fields, advanced one word at a time by nextLong,
 * while nextInt returns a value fixed at first use. getState and setState map positions 0 to 15
 * onto the fields by switch, and index walks this ring, wrapping with & 15. nextInt runs ten
 * nextLong steps once inside a lock, using the volatile initialized flag for double-checked
 * locking, then keeps returning the low 32 bits of the tenth result. Every field is public and
 * static, so outside writes change the sequence, and nextLong itself takes no lock.
 */
package telletia;

/**
 * Deterministic generator over sixteen 64-bit state words.
 * nextInt() returns the value reached after ten steps and caches it.
 */
public class ArrayRandom
{

    /**
     * These initial values are replaced by the static block below during class initialization,
     * before any other code can read them.
     */
    public static long state0  = 0,
            state1  = 1,
            state2  = 2,
            state3  = 3,
            state4  = 4,
            state5  = 5,
            state6  = 6,
            state7  = 7,
            state8  = 8,
            state9  = 9,
            state10 = 10,
            state11 = 11,
            state12 = 12,
            state13 = 13,
            state14 = 14,
            state15 = 15;
    public static volatile boolean initialized = false;
    /**
     * Holds 16 until the first nextInt call replaces it with the tenth nextLong result.
     */
    public static long cachedValue = 16;
    /**
     * Position of the word most recently written; starting at 0, the first step reads word 0 and
     * writes word 1.
     */
    public static int index        = 0;
    /**
     * Guards the one-time computation of the cached value.
     */
    public static Object lock      = new Object();

    static
    {
        state0 = -7074526166166073345L;
        state1 = -4414888492530417757L;
        state2 = -1059854440560942333L;
        state3 = -8361462369204660336L;
        state4 = 999050864974495056L;
        state5 = 6366996769501426727L;
        state6 = 3780054835292576666L;
        state7 = -5229588220222091992L;
        state8 = 1317927273703070833L;
        state9 = 4775458916971302336L;
        state10 = 1928366732025232052L;
        state11 = -7290037771123911139L;
        state12 = -5348210376319845561L;
        state13 = -2290375603792100795L;
        state14 = 3811097522703188483L;
        state15 = -8264256641008137693L;
    }

    /**
     * Returns the state word at the given position, or 0 for an unknown position.
     */
    public static long getState(int i)
    {
        switch (i)
        {
            case 0:
                return state0;
            case 1:
                return state1;
            case 2:
                return state2;
            case 3:
                return state3;
            case 4:
                return state4;
            case 5:
                return state5;
            case 6:
                return state6;
            case 7:
                return state7;
            case 8:
                return state8;
            case 9:
                return state9;
            case 10:
                return state10;
            case 11:
                return state11;
            case 12:
                return state12;
            case 13:
                return state13;
            case 14:
                return state14;
            case 15:
                return state15;
            default:
                return 0L;
        }
    }

    /**
     * Sets the state word at the given position; unknown positions are ignored.
     */
    public static void setState(int i, long stateValue)
    {
        switch (i)
        {
            case 0:
                state0 = stateValue;
                break;
            case 1:
                state1 = stateValue;
                break;
            case 2:
                state2 = stateValue;
                break;
            case 3:
                state3 = stateValue;
                break;
            case 4:
                state4 = stateValue;
                break;
            case 5:
                state5 = stateValue;
                break;
            case 6:
                state6 = stateValue;
                break;
            case 7:
                state7 = stateValue;
                break;
            case 8:
                state8 = stateValue;
                break;
            case 9:
                state9 = stateValue;
                break;
            case 10:
                state10 = stateValue;
                break;
            case 11:
                state11 = stateValue;
                break;
            case 12:
                state12 = stateValue;
                break;
            case 13:
                state13 = stateValue;
                break;
            case 14:
                state14 = stateValue;
                break;
            case 15:
                state15 = stateValue;
                break;
            default:
                break;
        }
    }

    /**
     * Advances the state by one step and returns the next value.
     */
    public static long nextLong()
    {
        long s0 = getState(index);
        // The assignment inside the argument runs before getState, so s1 is the word after s0; at
        // index 15, (15 + 1) & 15 gives 0 and the ring wraps.
        long s1 = getState(index = (index + 1) & 15);
        s1 ^= s1 << 31;
        // The mixed value overwrites the word just read as s1, so each step changes exactly one
        // state word.
        setState(index, (s1 ^ s0 ^ (s1 >> 11) ^ (s0 >> 30)));
        // The stored word stays unmultiplied; the product wraps modulo 2^64 and only the returned
        // value carries it.
        return getState(index) * 1181783497276652981L;
    }

    /**
     * Returns the low 32 bits of the value reached after ten steps, computed once.
     */
    public static int nextInt()
    {
        if (!initialized)
        {
            synchronized (lock)
            {
                if (!initialized)
                {
                    // Ten steps from index 0 leave index at 10 and rewrite words 1 to 10.
                    for (int i = 0; i < 10; i++)
                    {
                        cachedValue = nextLong();
                    }
                    initialized = true;
                }
            }
        }
        // The cast keeps the low 32 bits, so every call returns the same int.
        return (int) cachedValue;
    }
}
