// Stand-in for Forge 1.20.1 (net.minecraftforge.eventbus.api.Cancelable): marks events that can be cancelled.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Cancelable { }
