// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.Vec3): plain host code for the mod's calls.
package net.minecraft.world.phys;

public class Vec3 {
    public final double f_82479_; // x
    public final double f_82480_; // y
    public final double f_82481_; // z

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }

    public Vec3 m_82542_(double mx, double my, double mz) { // multiply
        return new Vec3(f_82479_ * mx, f_82480_ * my, f_82481_ * mz);
    }

    public double m_165924_() { return Math.sqrt(f_82479_ * f_82479_ + f_82481_ * f_82481_); } // horizontalDistance

    @Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
