// Stand-in for Minecraft 1.20.1 (net.minecraft.util.RandomSource): plain host code backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }

    public static RandomSource m_216335_(long seed) { return new RandomSource(new Random(seed)); } // create(seed)

    public int m_188503_(int bound) { return random.nextInt(bound); } // nextInt
    public boolean m_188499_() { return random.nextBoolean(); } // nextBoolean
    public float m_188501_() { return random.nextFloat(); } // nextFloat
    public double m_188500_() { return random.nextDouble(); } // nextDouble
}
