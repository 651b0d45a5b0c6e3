// Stand-in for GeckoLib 4 (software.bernie.geckolib.core.object.PlayState): plain host code for the mod's calls.
package software.bernie.geckolib.core.object;

public enum PlayState { CONTINUE, STOP }
