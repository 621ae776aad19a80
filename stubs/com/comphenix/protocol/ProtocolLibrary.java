// Stand-in for ProtocolLib (com.comphenix.protocol.ProtocolLibrary).
package com.comphenix.protocol;

public class ProtocolLibrary {
    /**
     * An empty manager, unlike ProtocolLib's.
     */
    private static final ProtocolManager manager = new ProtocolManager() {
    };

    public static ProtocolManager getProtocolManager() {
        return manager;
    }
}
