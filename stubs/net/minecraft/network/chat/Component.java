// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.Component): plain host code for the mod's calls.
package net.minecraft.network.chat;

public interface Component {
    String getString(); // the plain text

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); } // literal

    static MutableComponent m_237119_() { return new MutableComponent(""); } // empty
}
