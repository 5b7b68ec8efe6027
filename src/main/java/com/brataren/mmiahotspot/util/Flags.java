/*
 * Bit values 1 and 2 that combine by OR into 3.
 */
package com.brataren.mmiahotspot.util;

/**
 * 可复用的标记
 */
class Flags {
    public static final int FLAG_ONE = 0x1;//001
    public static final int FLAG_TWO = 0x02;//010
}
