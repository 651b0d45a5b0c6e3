// Stand-in for Forge 1.20.1 (net.minecraftforge.common.capabilities.Capability): a key for attached data.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    public Capability(String name) { this.name = name; } // host: made by the capability's owner

    @Override
    public String toString() { return "Capability[" + name + "]"; }
}
