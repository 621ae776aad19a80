// Stand-in for ProtocolLib (com.comphenix.protocol.utility.StreamSerializer): writes an item
// stack (material, amount, display name, lore, custom flags) as a Base64 string and reads it back.
package com.comphenix.protocol.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StreamSerializer {

    /**
     * Only the fields named above survive, unlike ProtocolLib, whose string carries the item's
     * whole NBT.
     */
    public String serializeItemStack(ItemStack item) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(item.getType().name());
            out.writeInt(item.getAmount());
            ItemMeta meta = item.getItemMeta() == null ? new ItemMeta() : item.getItemMeta();
            out.writeUTF(meta.getDisplayName());
            writeList(out, meta.getLore());
            writeList(out, new ArrayList<>(meta.getTags()));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    public ItemStack deserializeItemStack(String data) throws IOException {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
            ItemStack item = new ItemStack(Material.valueOf(in.readUTF()), in.readInt());
            ItemMeta meta = new ItemMeta();
            meta.setDisplayName(in.readUTF());
            meta.setLore(readList(in));
            meta.getTags().addAll(readList(in));
            item.setItemMeta(meta);
            return item;
        } catch (IllegalArgumentException e) {
            throw new IOException("Not an item stack: " + e.getMessage());
        }
    }

    private static void writeList(DataOutputStream out, List<String> list) throws IOException {
        out.writeInt(list.size());
        for (String s : list) out.writeUTF(s);
    }

    private static List<String> readList(DataInputStream in) throws IOException {
        List<String> list = new ArrayList<>();
        for (int n = in.readInt(); n > 0; n--) list.add(in.readUTF());
        return list;
    }
}
