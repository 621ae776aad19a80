// Stand-in for ProtocolLib (com.comphenix.protocol.ProtocolManager): the plug-in only keeps it.
package com.comphenix.protocol;

public interface ProtocolManager {
}
