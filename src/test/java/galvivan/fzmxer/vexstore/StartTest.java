package galvivan.fzmxer.vexstore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** The console jobs of the start: each runs the stand-in server on typed commands. */
class StartTest {

    @Test
    void startsWithTablesAndRefusesWithoutVexView() throws Exception {
        StandIn server = new StandIn("start");
        String out = server.start().run("");
        assertTrue(out.contains("[PlayerPoints] 已成功兼容！"), out);
        assertTrue(out.contains("当前版本: 1.5.0"), out);
        assertTrue(out.contains("[VexStore > 启动成功]"), out);
        Set<String> tables = new TreeSet<>();
        // Opens the SQLite file the plug-in created in its data folder. The NOT LIKE filter drops
        // SQLite's own internal tables, such as sqlite_sequence, so only the plug-in's six tables
        // are compared.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + server.data().resolve("VexStore.db"));
             ResultSet rs = c.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite%'")) {
            while (rs.next()) tables.add(rs.getString(1));
        }
        assertEquals(Set.of("PlayerBuyStore", "PlayerSellStore", "StoreMail", "StoreQuota", "SystemBuyStore", "SystemSellStore"), tables);

        // A second server in its own folder, started with --without=VexView. The plug-in is
        // expected to disable itself, so Alex's later command is refused.
        out = StandIn.run("start-without", "join Alex\nsudo Alex fxshop open", "--without=VexView");
        assertTrue(out.contains("[VexView] 未安装, 插件已卸载！"), out);
        assertTrue(out.contains("[VexStore > 启动失败]"), out);
        assertTrue(out.contains("[Alex] Cannot execute command 'fxshop' in plugin VexStore - plugin is disabled."), out);
    }

    @Test
    void helpListsTheSubcommandsOfEachSender() throws Exception {
        // With "SystemA: true" turned into false, the op's help is expected to list sm2 and not
        // sm1.
        String out = new StandIn("help").config("SystemA: true", "SystemA: false").start()
                .run("fxshop\njoin Steve\nop Steve\nsudo Steve fxshop\njoin Alex\nsudo Alex fxshop");
        // Each typed line is echoed as "$ command", so the text between two echoes is one
        // command's reply. If a marker is missing, indexOf gives -1 and substring throws instead
        // of failing an assertion.
        String console = out.substring(out.indexOf("$ fxshop"), out.indexOf("$ join Steve"));
        assertTrue(console.contains("/fxshop reload - 重载插件."), console);
        assertFalse(console.contains("open"), console);
        String op = out.substring(out.indexOf("$ sudo Steve fxshop"), out.indexOf("$ join Alex"));
        assertTrue(op.contains("[Steve] /fxshop create [文件名]") && op.contains("[Steve] /fxshop open - 打开商店."), op);
        assertTrue(op.contains("[Steve] /fxshop sm2 [文件名]") && !op.contains("sm1"), op);
        // The last slice runs to the end of the output.
        String player = out.substring(out.indexOf("$ sudo Alex fxshop"));
        assertTrue(player.contains("[Alex] /fxshop cart - 打开购物车.") && !player.contains("reload") && !player.contains("create"), player);
    }

    @Test
    void reloadReadsConfigAgainForConsoleAndOpsOnly() throws Exception {
        StandIn server = new StandIn("reload").start();
        // Waiting until Steve's help lists reload shows that the server is up and has read
        // config.yml before the file is edited below.
        server.send("join Steve\nop Steve\njoin Alex\nsudo Steve fxshop").until("[Steve] /fxshop reload");
        Files.writeString(server.data().resolve("config.yml"),
                Files.readString(server.data().resolve("config.yml")).replace("Global: true", "Global: false").replace("  Price-Money: '&e金币'\n", ""));
        String out = server.run("fxshop reload\nsudo Steve fxshop\nsudo Alex fxshop reload\nsudo Steve fxshop reload");
        // Starting at the reload echo leaves out the earlier help, which did list "/fxshop open".
        String after = out.substring(out.indexOf("$ fxshop reload"));
        assertTrue(after.contains("[VexStore]  插件重载成功!"), after);
        assertFalse(after.contains("[Steve] /fxshop open"), after);
        assertTrue(after.contains("[Alex] 指令错误，请查看帮助"), after);
        assertTrue(after.contains("[Steve] 插件重载成功!"), after);
    }

    @Test
    void createSavesTheHeldItemAsNbt() throws Exception {
        StandIn server = new StandIn("create");
        // The first create fails because Steve's hand is empty, the second saves the given sword,
        // and the third is refused because the name already exists. The &c colour code is absent
        // from the expected inventory line.
        String out = server.start().run("join Steve\nop Steve\nsudo Steve fxshop create sword\ngive Steve diamond_sword 1 &c屠龙刀"
                + "\nsudo Steve fxshop create sword\nsudo Steve fxshop create sword\ninv Steve");
        assertTrue(out.contains("[Steve] 创建NBT信息失败，请将要保存的物品拿在手上"), out);
        assertTrue(out.contains("[Steve] 保存文件 sword 成功！"), out);
        assertTrue(out.contains("[Steve] 该文件已存在，请换个名字！"), out);
        assertTrue(Files.readString(server.data().resolve("NBT/sword.nbt")).startsWith("NBT: "));
        assertTrue(out.contains("slot 0: DIAMOND_SWORD x1 \"屠龙刀\""), out);
    }

    @Test
    void threeDeeMakesTheHeldItemAPreview() throws Exception {
        // 3d is expected to mark the held apples with [3D] and keep the count of 5.
        String out = StandIn.run("3d", "join Alex\ngive Alex apple 5\nsudo Alex fxshop 3d\ninv Alex");
        assertTrue(out.contains("slot 0: APPLE x5 [3D]"), out);
    }

    @Test
    void joinMakesTheCartQuitEmptiesItAndOpsHearOfUpdates() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the config below.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // Only /version answers "1.6.0". Any other path gets an HTML page, still with status
            // 200, so the failed check depends on the body and not on the status.
            byte[] body = (ex.getRequestURI().getPath().equals("/version") ? "1.6.0" : "<html>Not here</html>").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            // Points the shipped config's update address at the local server.
            StandIn server = new StandIn("join").config("http://127.0.0.1:8080/VexStore/version.txt",
                    "http://127.0.0.1:" + http.getAddress().getPort() + "/version").shop("fruit.shop").start();
            // Steve is made op before joining, so the update notice sent on join reaches him.
            server.send("op Steve\njoin Steve").until("[Steve] [VexStore] 发现新版本: 1.6.0 当前版本: 1.5.0");
            Path config = server.data().resolve("config.yml");
            // Later checks now get the HTML page, and the rejoin below is expected to report
            // 检查更新失败.
            Files.writeString(config, Files.readString(config).replace("/version", "/error"));
            // Saves the apple's NBT, opens shop fruit with sm2, and adds item 0 to the cart. It
            // views the cart, then quits, rejoins and views the cart again. wait 20 leaves time
            // before stop.
            String out = server.run("give Steve apple 1\nsudo Steve fxshop create apple\nsudo Steve fxshop sm2 fruit"
                            + "\nclick Steve VexStore_Add0\nsudo Steve fxshop cart\ngui Steve\nquit Steve\njoin Steve\nsudo Steve fxshop cart\ngui Steve\nwait 20");
            assertTrue(out.contains("[Steve] [VexStore] 检查更新失败！Error: "), out);
            String before = out.substring(out.indexOf("$ sudo Steve fxshop cart"), out.indexOf("$ quit Steve"));
            assertTrue(before.contains("text 商品: 苹果"), before);
            // lastIndexOf picks the gui printed after the rejoin, where the cart should be empty.
            String after = out.substring(out.lastIndexOf("$ gui Steve"));
            assertFalse(after.contains("苹果"), after);
        } finally {
            // Stopping in finally ends the HTTP server even when an assertion fails.
            http.stop(0);
        }
    }

    @Test
    void placeholdersShowMoneyAndPoints() throws Exception {
        // 12.345 is expected as 12.35, and an unknown placeholder is left as typed.
        String out = StandIn.run("papi", "join Alex\neco Alex 12.345\npoints Alex 7\npapi Alex %VexStore_money%/%VexStore_point%/%VexStore_other%");
        assertTrue(out.contains("12.35/7/%VexStore_other%"), out);
    }
}
