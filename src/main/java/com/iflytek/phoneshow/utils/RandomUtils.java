/*
 * Holds a shared time-seeded Random and a helper that keeps IO buffer sizes between 1 KB and 512
 * KB.
 */
package com.iflytek.phoneshow.utils;

import java.util.Random;

/**
 * 随机数处理类.
 */
public final class RandomUtils {

    // 公用随机数工具
    public static Random random = new Random(System.nanoTime());

    /**
     * 缓冲区大小：IO_BUFFER_MIN_SIZE<缓冲区大小<IO_BUFFER_MAX_SIZE.
     */
    private final static int IO_BUFFER_MIN_SIZE = 1024;

    /**
     * 缓冲大：0.5M.
     */
    private final static int IO_BUFFER_MAX_SIZE = 512 * 1024;

    /**
     * 限制缓冲区大小.size: IO_BUFFER_MIN_SIZE<size<IO_BUFFER_MAX_SIZE.
     * 
     * @param size
     *            要限制的大小.
     * @return 限制后的大小.
     */
    public static int clampBufferSize(int size) {
        // Bounds are inclusive: 100 becomes 1024, 4096 stays 4096, 1000000 becomes 524288.
        return Math.min(Math.max(IO_BUFFER_MIN_SIZE, size), IO_BUFFER_MAX_SIZE);
    }

    /**
     * 产生一个自然数范围内的随机数.
     * 
     * @param range
     *            随机数的上限.
     * @return 产生的随机数.
     */
    public static final int randomInt(int range) {
        int result = 0;
        // Returns 0 to range inclusive, so range 3 gives 0 to 3; a negative range makes nextInt
        // throw IllegalArgumentException.
        result = (random.nextInt(range - 0 + 1) + 0);
        return result;
    }
}
