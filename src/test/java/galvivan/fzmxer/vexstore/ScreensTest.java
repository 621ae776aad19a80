package galvivan.fzmxer.vexstore;

import static galvivan.fzmxer.vexstore.SlipsTest.buy;
import static galvivan.fzmxer.vexstore.SlipsTest.count;
import static galvivan.fzmxer.vexstore.SlipsTest.list;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Each screen's job, driven by typed commands on the stand-in server. */
class ScreensTest {

    /** What a "gui" line printed after the marker line. */
    static String after(String out, String marker) {
        int at = out.indexOf(marker);
        assertTrue(at >= 0, "no " + marker + " in\n" + out);
        int end = out.indexOf("\n$ ", at + marker.length());
        return out.substring(at, end < 0 ? out.length() : end);
    }

    @Test
    void marketTabsPagesPriceTypeSearchAndExit() throws Exception {
        String out = new StandIn("market").config("ShowItem: 20", "ShowItem: 1").start().run(
                "join Steve\nop Steve\ngive Steve diamond 5\nsudo Steve fxshop open\n" + list("Steve", "-5", "1")
                        + "give Steve apple 5\n" + list("Steve", "-5", "2")
                        + "gui Steve\nclick Steve VexStore_Down\nwait 12\ngui Steve\nkey Steve 201 false\ngui Steve\nkey Steve 209 false\ngui Steve\n"
                        + "check Steve 0\nclick Steve VexSotre_Type\nwait 12\ngui Steve\ncheck Steve 0\nclick Steve VexSotre_Type\nwait 12\n"
                        + "type Steve -2 apple\nclick Steve VexStore_Search\nwait 12\ngui Steve\nclick Steve VexStore_Refresh\nwait 12\ngui Steve\n"
                        + "click Steve VexStore_Buy\nwait 12\ngui Steve\nclick Steve VexStore_Exit\ngui Steve\n"
                        + "join Alex\nsudo Alex fxshop cs2\ngui Alex\nkey Alex 1 false\ngui Alex\njoin Bob\nsudo Bob fxshop sg1\ngui Bob\n"
                        + "join Carl\nsudo Carl fxshop sg2\ngui Carl\njoin Dave\nsudo Dave fxshop cs1\ngui Dave\njoin Eve\nsudo Eve fxshop open 2 SystemSell\ngui Eve");
        List<String> pages = new ArrayList<>();
        Matcher m = Pattern.compile("text 第 (\\d/\\d) 页").matcher(out);
        while (m.find()) pages.add(m.group(1));
        assertEquals(List.of("1/2", "2/2", "1/2", "2/2"), pages.subList(0, 4), out);
        String points = after(out, "$ gui Steve\n[Steve gui] StoreGui", 5);
        assertTrue(points.contains("checkbox 0 checked") && points.contains("list of 0"), points);
        String search = after(out, "$ gui Steve\n[Steve gui] StoreGui", 6);
        assertTrue(search.contains("名字: Apple") && !search.contains("名字: Diamond"), search);
        assertTrue(after(out, "$ gui Steve\n[Steve gui] StoreGui", 7).contains("名字: Diamond"), out);
        assertTrue(after(out, "$ gui Steve\n[Steve gui] StoreGui", 8).contains("button VexStore_SystemBuy [[local]VexStore/商店/systembuy3.png"), out);
        assertTrue(after(out, "$ gui Steve", 9).contains("[Steve gui] no screen open"), out);
        assertTrue(after(out, "$ gui Alex").contains("playersell3.png"), out);
        assertTrue(after(out, "$ gui Alex", 2).contains("[Alex gui] no screen open"), out);
        assertTrue(after(out, "$ gui Bob").contains("systembuy3.png"), out);
        assertTrue(after(out, "$ gui Carl").contains("playerbuy3.png"), out);
        assertTrue(after(out, "$ gui Dave").contains("systemsell3.png"), out);
        String eve = after(out, "$ gui Eve");
        assertTrue(eve.contains("名字: Apple") && !eve.contains("名字: Diamond"), eve);
    }

    @Test
    void listingIntoEachShopWithReviewSurplusBroadcastAndRefusals() throws Exception {
        String out = StandIn.run("listing", "join Steve\nop Steve\ngive Steve diamond 3\nsudo Steve fxshop open\n" + list("Steve", "-5", "4")
                + "join Alex\nperm Alex FzmXer.VexStore.Shop.*\nsudo Alex fxshop cs1\ngui Alex\nclick Alex VexStore_PlayerSell\nwait 12\n"
                + "click Alex VexStore_Upitem\nclick Alex VexStore_Up2\nwait 22\ngive Alex diamond 20\nput Alex 0 999 20\ntype Alex -3\nclick Alex VexStore_Up2\nwait 22\n"
                + "type Alex -3 绑定钻石\nclick Alex VexStore_Up2\nwait 22\ntype Alex -3 钻石\ntype Alex -4 abc\nclick Alex VexStore_Up2\nwait 22\n"
                + "type Alex -4 15\ntype Alex -5 2\nclick Alex VexStore_Up2\nwait 12\ninv Alex\n"
                + "perm Alex FzmXer.VexStore.Shop.Sell.Money.Check\nperm Alex fzmxer.vexstore.upitem.msg\n" + list("Alex", "-5", "3") + "inv Alex");
        assertTrue(out.contains("出售商店 - 系统出售") && out.contains("出售商店 - 玩家出售"), out);
        assertEquals(2, count(out, "tellraw @a"), out);
        assertTrue(after(out, "$ gui Alex").contains("button VexStore_Upitem [[local]VexStore/商店/upitem3.png"), out);
        assertTrue(out.contains("[Alex flow] 上架失败, 上架的物品不能为空"), out);
        assertTrue(out.contains("[Alex flow] 上架失败, 商品名不能为空"), out);
        assertTrue(out.contains("[Alex flow] 上架失败, 商品名含有屏蔽词"), out);
        assertTrue(out.contains("[Alex flow] 上架失败, 请输入整数"), out);
        assertTrue(out.contains("[Alex flow] 上架成功，等待管理员审核！"), out);
        assertTrue(after(out, "$ inv Alex").contains("slot 0: DIAMOND x5"), out);
        assertTrue(after(out, "$ inv Alex", 2).contains("Alex inventory listed") && !after(out, "$ inv Alex", 2).contains("DIAMOND"), out);
    }

    @Test
    void buyingFromSellListings() throws Exception {
        String out = StandIn.run("buying", "join Steve\nop Steve\ngive Steve diamond 1\nsudo Steve fxshop open\n" + list("Steve", "-4", "-1", "-5", "2", "-7", "3")
                + "check Steve 0\nclick Steve VexSotre_Type\nwait 12\ngive Steve apple 1\n" + list("Steve", "-4", "-1", "-5", "4")
                + "check Steve 0\nclick Steve VexSotre_Type\nwait 12\n"
                + "join Alex\nperm Alex FzmXer.VexStore.Shop.*\nperm Alex FzmXer.VexStore.Shop.Sell.Money.Check\ngive Alex emerald 10\nsudo Alex fxshop cs2\n" + list("Alex", "-5", "10")
                + "join Bob\neco Bob 100\npoints Bob 10\nsudo Bob fxshop cs1\n" + buy("Bob", 2) + buy("Bob", 2) + "gui Bob\n"
                + "check Bob 0\nclick Bob VexSotre_Type\nwait 12\n" + buy("Bob", 2) + "check Bob 0\nclick Bob VexSotre_Type\nwait 12\nclick Bob VexStore_PlayerSell\nwait 12\n"
                + buy("Bob", 11) + buy("Bob", 4) + "click Bob VexStore_Refresh\nwait 12\ngui Bob\n"
                + "join Carl\nsudo Carl fxshop cs2\n" + buy("Carl", 1) + "eco Bob\npoints Bob\neco Carl\nclick Bob VexStore_Mail\nwait 12\ngui Bob\n"
                + "sudo Alex fxshop open\nclick Alex VexStore_Mail\nwait 12\ngui Alex");
        assertTrue(out.contains("[Bob flow] 出售失败，出售物品已超过每人限售数量"), out);
        assertTrue(after(out, "$ gui Bob").contains("数量: 无限"), out);
        assertTrue(out.contains("[Bob flow] 出售失败，数量大于实际数量"), out);
        assertTrue(out.contains("[Carl flow] 购买失败，金币不足！"), out);
        assertEquals(3, count(out, "[Bob flow] 购买成功，请查看邮箱!"), out);
        assertTrue(out.contains("Bob money: 56.0") && out.contains("Bob points: 2"), out);
        assertTrue(after(out, "$ gui Bob", 2).contains("数量: 6"), out);
        String mails = after(out, "$ gui Bob", 3);
        assertTrue(mails.contains("slot 0 DIAMOND x1") && mails.contains("数量: 2") && mails.contains("slot 2 EMERALD x1"), mails);
        String sold = after(out, "$ gui Alex");
        assertTrue(sold.contains("名字: 出售商品") && sold.contains("金额: 38.0金币") && sold.contains("纳税: 2.0"), sold);
    }

    /** The n-th (from 1) block that starts with marker. */
    static String after(String out, String marker, int n) {
        int at = -1;
        for (int i = 0; i < n; i++) at = out.indexOf(marker, at + 1);
        assertTrue(at >= 0, "no " + n + "th " + marker + " in\n" + out);
        return after(out.substring(at), marker);
    }
}
