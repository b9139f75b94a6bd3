// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    /**
     * Any event can be cancelled here; Forge throws for events not marked cancelable.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }

    public boolean isCanceled() { return canceled; }

    /** The type argument a generic event carries (RegistryEvent.Register), else null. */
    public Class<?> genericType() { return null; }
}
