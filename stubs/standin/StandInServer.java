// Stand-in for the Minecraft server that loads this plug-in. Run in a server folder, it starts the
// stand-ins of the plug-ins VexStore depends on, loads VexStore from its plugin.yml, ticks 20 times
// a second and reads commands from standard input, one a line, until "stop" or the end of input.
// Everything sent to the console or to a player is printed a line each, without colour codes.
// Start argument: --without=VexView,PlayerPoints leaves those stand-in plug-ins out.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import com.comphenix.protocol.ProtocolLibrary;

import lk.vexview.VexView;
import lk.vexview.api.VexViewAPI;
import lk.vexview.event.VerificationFinishEvent;
import lk.vexview.event.VexSlotInteractEvent;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.VexInventoryGui;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexCheckBox;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexEventCallable;
import lk.vexview.gui.components.VexScrollingList;
import lk.vexview.gui.components.VexSlot;
import lk.vexview.gui.components.VexTextField;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private static final String EOF = new String("end of input");
    private static final List<String> SERVER_COMMANDS = List.of("join", "quit", "op", "give", "sudo", "eco", "points", "perm",
            "inv", "papi", "wait", "stop", "gui", "click", "type", "check", "key", "put", "take", "close");

    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Economy economy = new Economy();
    private JavaPlugin plugin;
    private int waitTicks;
    private boolean running = true;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String node) {
            // Every node is true for the console, even one that an attachment sets to false;
            // Bukkit's console sender goes through its attachments and is true by default only
            // because it is an operator.
            return true;
        }

        @Override
        public PermissionAttachment addAttachment(Plugin plugin, String node, boolean value) {
            return new PermissionAttachment(new java.util.ArrayList<>());
        }
    };

    static void print(String text) {
        System.out.println(text.replaceAll("§.", ""));
    }

    public static void main(String[] args) throws Exception {
        Set<String> without = new HashSet<>();
        for (String arg : args) {
            if (arg.startsWith("--without=")) without.addAll(Arrays.asList(arg.substring(10).split(",")));
        }
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        server.start(without);
        server.loop(System.in);
    }

    private void enable(JavaPlugin p, String name) {
        p.init(name, new File("plugins", name), this);
        pluginManager.addPlugin(p);
        p.onLoad();
        p.setEnabled(true);
    }

    private void start(Set<String> without) throws Exception {
        print("Starting the stand-in server");
        if (!without.contains("VexView")) enable(new VexView("2.6.10"), "VexView");
        if (!without.contains("ProtocolLib")) {
            ProtocolLibrary.getProtocolManager();
            enable(new JavaPlugin() {
            }, "ProtocolLib");
        }
        if (!without.contains("Vault")) {
            JavaPlugin vault = new JavaPlugin() {
            };
            enable(vault, "Vault");
            servicesManager.register(Economy.class, economy, vault);
            servicesManager.register(Permission.class, new Permission(vault), vault);
        }
        for (String name : List.of("PlaceholderAPI", "LocaleLanguageAPI")) {
            if (!without.contains(name)) enable(new JavaPlugin() {
            }, name);
        }
        if (!without.contains("PlayerPoints")) enable(new PlayerPoints(), "PlayerPoints");

        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(name, new File("plugins", name), this);
        pluginManager.addPlugin(plugin);
        if (description.get("commands") instanceof Map<?, ?> cmds) {
            // Only the command names in plugin.yml are registered, so an alias or the
            // plugin:command form finds nothing through dispatchCommand or getPluginCommand,
            // unlike Bukkit.
            cmds.keySet().forEach(c -> commands.put(c.toString().toLowerCase(), new PluginCommand(c.toString(), plugin)));
        }
        print("Loading " + name + " v" + description.get("version"));
        plugin.onLoad();
        print("Enabling " + name + " v" + description.get("version"));
        plugin.setEnabled(true);
        print("Done: type commands, or stop");
    }

    private void loop(InputStream input) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.put(line);
            } catch (Exception ignored) {
            }
            lines.add(EOF);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (running) {
            scheduler.tick();
            if (waitTicks > 0) {
                waitTicks--;
            } else {
                String line = lines.poll();
                if (line == EOF) running = false;
                else if (line != null && !line.isBlank() && !line.trim().startsWith("#")) {
                    System.out.println("$ " + line.trim());
                    dispatchCommand(console, line.trim());
                }
            }
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
        for (StandInPlayer p : players.values()) {
            if (p.isOnline()) quit(p);
        }
        plugin.setEnabled(false);
        print("Stopping the stand-in server");
        System.exit(0);
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(label.toLowerCase());
        try {
            if (command != null) {
                command.execute(sender, label, args);
                return true;
            }
            if (sender == console && SERVER_COMMANDS.contains(label.toLowerCase())) {
                serverCommand(label.toLowerCase(), args);
                return true;
            }
        } catch (Exception e) {
            // An exception from a command is printed here and turned into false; Bukkit's command
            // map wraps it in a CommandException and throws it to the caller of dispatchCommand.
            print("An internal error occurred while attempting to perform this command: " + commandLine);
            e.printStackTrace(System.out);
            return false;
        }
        // An unknown command is only printed on the console and never sent to the sender; Bukkit
        // answers the sender with an unknown-command message before it returns false.
        print(sender == console ? commandLine : sender.getName() + " issued server command: /" + commandLine);
        return false;
    }

    private void serverCommand(String name, String[] args) {
        switch (name) {
            case "wait" -> waitTicks = Integer.parseInt(args[0]);
            case "stop" -> running = false;
            case "join" -> join(args[0]);
            case "op" -> {
                known(args[0]).setOp(true);
                print("Made " + args[0] + " a server operator");
            }
            case "perm" -> {
                known(args[0]).grant(args[1]);
                print("Granted " + args[1] + " to " + args[0]);
            }
            case "eco" -> {
                if (args.length > 1) economy.setBalance(known(args[0]), Double.parseDouble(args[1]));
                print(args[0] + " money: " + economy.getBalance(known(args[0])));
            }
            case "points" -> {
                if (!(pluginManager.getPlugin("PlayerPoints") instanceof PlayerPoints points)) {
                    print("PlayerPoints is not loaded");
                    return;
                }
                if (args.length > 1) points.getAPI().set(known(args[0]).getUniqueId(), Integer.parseInt(args[1]));
                print(args[0] + " points: " + points.getAPI().look(known(args[0]).getUniqueId()));
            }
            default -> {
                StandInPlayer player = players.get(args[0].toLowerCase());
                if (player == null || !player.isOnline()) {
                    print(args[0] + " is not online");
                    return;
                }
                playerCommand(name, player, Arrays.copyOfRange(args, 1, args.length));
            }
        }
    }

    private void playerCommand(String name, StandInPlayer player, String[] args) {
        OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(player);
        VexGui gui = open == null ? null : open.getVexGui();
        switch (name) {
            case "quit" -> quit(player);
            case "sudo" -> player.performCommand(String.join(" ", args));
            case "give" -> give(player, args);
            case "papi" -> print(PlaceholderAPI.setPlaceholders(player, String.join(" ", args)));
            case "inv" -> {
                for (int i = 0; i < player.getInventory().getSize(); i++) {
                    if (player.getInventory().getItem(i) != null) print("slot " + i + ": " + player.getInventory().getItem(i));
                }
                print(player.getName() + " inventory listed");
            }
            default -> {
                if (gui == null) {
                    print("[" + player.getName() + " gui] no screen open");
                    return;
                }
                screenCommand(name, player, gui, args);
            }
        }
    }

    private void screenCommand(String name, StandInPlayer player, VexGui gui, String[] args) {
        VexEventCallable callable = gui instanceof VexEventCallable c ? c : null;
        switch (name) {
            case "gui" -> {
                print("[" + player.getName() + " gui] " + gui.getClass().getSimpleName() + " " + gui.getBackground()
                        + (gui.isClosable() ? "" : " (not closable)"));
                for (VexComponents c : gui.getComponents()) {
                    print("  " + c);
                    if (c instanceof VexScrollingList list) list.getComponents().forEach(s -> print("    " + s));
                }
            }
            case "click" -> {
                VexButton button = gui.getButtonById(args[0]);
                if (button == null) {
                    print("[" + player.getName() + " gui] no button " + args[0]);
                    return;
                }
                if (button.getFunction() != null) button.getFunction().run(player);
                // A screen that the action closed or replaced no longer reports the click.
                OpenedVexGui still = VexViewAPI.getPlayerCurrentGui(player);
                if (callable != null && still != null && still.getVexGui() == gui) callable.onButtonClick(player, button);
            }
            case "type" -> {
                VexTextField field = gui.getTextField(Integer.parseInt(args[0]));
                if (field == null) print("[" + player.getName() + " gui] no field " + args[0]);
                else field.setTypedText(String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
            }
            case "check" -> {
                VexCheckBox box = gui.getCheckBoxById(Integer.parseInt(args[0]));
                if (box == null) print("[" + player.getName() + " gui] no checkbox " + args[0]);
                else box.setChecked(!box.isChecked());
            }
            case "key" -> {
                if (callable != null) callable.onKeyPressed(player, Integer.parseInt(args[0]), Boolean.parseBoolean(args[1]));
            }
            case "close" -> {
                if (gui.isClosable()) VexViewAPI.closeGui(player);
                else print("[" + player.getName() + " gui] the screen cannot be closed");
            }
            case "put", "take" -> moveItem(name.equals("put"), player, gui, callable, args);
            default -> {
            }
        }
    }

    private void moveItem(boolean put, StandInPlayer player, VexGui gui, VexEventCallable callable, String[] args) {
        int slotId = Integer.parseInt(args[put ? 1 : 0]);
        VexSlot slot = gui.getSlotById(slotId);
        if (!(gui instanceof VexInventoryGui) || slot == null) {
            print("[" + player.getName() + " gui] no slot " + slotId + " that takes items");
            return;
        }
        ItemStack from = put ? player.getInventory().getItem(Integer.parseInt(args[0])) : slot.getItem();
        if (from == null) {
            print("[" + player.getName() + " gui] nothing to move");
            return;
        }
        VexSlotInteractEvent event = new VexSlotInteractEvent(player, slotId, false);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            print("[" + player.getName() + " gui] slot " + slotId + " is locked");
            return;
        }
        if (callable != null) callable.onSlotInteractPre(player, 0, false);
        if (put) {
            int amount = Math.min(args.length > 2 ? Integer.parseInt(args[2]) : from.getAmount(), from.getAmount());
            ItemStack held = slot.getItem();
            if (held != null && !held.isSimilar(from)) {
                print("[" + player.getName() + " gui] slot " + slotId + " holds another item");
            } else {
                int room = held == null ? amount : Math.min(amount, from.getMaxStackSize() - held.getAmount());
                ItemStack moved = from.clone();
                moved.setAmount((held == null ? 0 : held.getAmount()) + room);
                slot.setItem(moved);
                from.setAmount(from.getAmount() - room);
                player.getInventory().setItem(Integer.parseInt(args[0]), from);
            }
        } else {
            Map<Integer, ItemStack> left = player.getInventory().addItem(from);
            slot.setItem(left.isEmpty() ? null : left.get(0));
        }
        if (callable != null) callable.onSlotInteractPost(player, 0, false);
    }

    private StandInPlayer known(String name) {
        return players.computeIfAbsent(name.toLowerCase(), k -> new StandInPlayer(name, StandInPlayer.uuidOf(name)));
    }

    private void join(String name) {
        StandInPlayer player = known(name);
        if (player.isOnline()) {
            print(name + " is already online");
            return;
        }
        player.setOnline(true);
        print(player.getName() + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        if (pluginManager.isPluginEnabled("VexView")) pluginManager.callEvent(new VerificationFinishEvent(player));
    }

    private void quit(StandInPlayer player) {
        VexViewAPI.closeGui(player);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
        print(player.getName() + " left the game");
    }

    private void give(StandInPlayer player, String[] args) {
        ItemStack item = new ItemStack(Material.valueOf(args[0].toUpperCase()), args.length > 1 ? Integer.parseInt(args[1]) : 1);
        if (args.length > 2) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(String.join(" ", Arrays.copyOfRange(args, 2, args.length)).replace('&', '§'));
            item.setItemMeta(meta);
        }
        Map<Integer, ItemStack> left = player.getInventory().addItem(item);
        print("Gave " + item + " to " + player.getName() + (left.isEmpty() ? "" : ", " + left.get(0).getAmount() + " did not fit"));
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (StandInPlayer p : players.values()) {
            if (p.getUniqueId().equals(id) && p.isOnline()) return p;
        }
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer p : players.values()) {
            if (p.getUniqueId().equals(id)) return p;
        }
        return new StandInPlayer(null, id);
    }
}
