// Stand-in for the vehicle comms library's ByteCollection, which is not available here.
package com.melbevan.etis.runtime.utils.io;

import java.util.Arrays;

/**
 * Stand-in: a fixed run of bytes sent in a diagnostic request.
 */
public class ByteCollection {
    private final byte[] bytes;

    /**
     * @param size number of zero bytes; 0 gives the empty collection
     */
    public ByteCollection(int size) {
        this.bytes = new byte[size];
    }

    /**
     * @param value byte to repeat
     * @param count number of copies of value
     */
    public ByteCollection(byte value, int count) {
        this(count);
        Arrays.fill(bytes, value);
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
