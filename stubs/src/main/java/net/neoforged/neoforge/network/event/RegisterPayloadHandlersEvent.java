// Stand-in for NeoForge's RegisterPayloadHandlersEvent: posted on the mod bus; payloads are registered through its registrar.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    private final PayloadRegistrar registrar;

    public RegisterPayloadHandlersEvent(PayloadRegistrar registrar) {
        this.registrar = registrar;
    }

    /** One registrar for every version: the stand-in has a single connection with no version check. */
    public PayloadRegistrar registrar(String version) {
        return registrar;
    }
}
