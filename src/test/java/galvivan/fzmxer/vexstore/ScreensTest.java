/*
 * Drives each shop screen through one script of typed commands per test on a StandIn server, then
 * checks the captured output text. Scripts are built from join, give, perm, click, type, wait and
 * gui lines, often with SlipsTest.list and buy. The two after helpers cut the output into blocks
 * that run from a marker to the next echoed "$ " command. The three-argument form picks the n-th
 * block, so a check can aim at one gui dump among many of the same player. Most expected numbers
 * follow from the prices, quantities and limits typed into the listing fields.
 */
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
        // The block starts at the first match, and a missing marker fails the test with the whole
        // output as its message.
        int at = out.indexOf(marker);
        assertTrue(at >= 0, "no " + marker + " in\n" + out);
        // The search for the next command starts past the marker, so a block ends at the following
        // "$ " line, or at the end of the output when no command follows.
        int end = out.indexOf("\n$ ", at + marker.length());
        return out.substring(at, end < 0 ? out.length() : end);
    }

    @Test
    void marketTabsPagesPriceTypeSearchAndExit() throws Exception {
        // With ShowItem cut from 20 to 1, the two listings fill two pages, which lets the Down
        // button and the two key presses move between 1/2 and 2/2.
        String out = new StandIn("market").config("ShowItem: 20", "ShowItem: 1").start().run(
                "join Steve\nop Steve\ngive Steve diamond 5\nsudo Steve fxshop open\n" + list("Steve", "-5", "1")
                        + "give Steve apple 5\n" + list("Steve", "-5", "2")
                        + "gui Steve\nclick Steve VexStore_Down\nwait 12\ngui Steve\nkey Steve 201 false\ngui Steve\nkey Steve 209 false\ngui Steve\n"
                        + "check Steve 0\nclick Steve VexSotre_Type\nwait 12\ngui Steve\ncheck Steve 0\nclick Steve VexSotre_Type\nwait 12\n"
                        + "type Steve -2 apple\nclick Steve VexStore_Search\nwait 12\ngui Steve\nclick Steve VexStore_Refresh\nwait 12\ngui Steve\n"
                        + "click Steve VexStore_Buy\nwait 12\ngui Steve\nclick Steve VexStore_Exit\ngui Steve\n"
                        + "join Alex\nsudo Alex fxshop cs2\ngui Alex\nkey Alex 1 false\ngui Alex\njoin Bob\nsudo Bob fxshop sg1\ngui Bob\n"
                        + "join Carl\nsudo Carl fxshop sg2\ngui Carl\njoin Dave\nsudo Dave fxshop cs1\ngui Dave\njoin Eve\nsudo Eve fxshop open 2 SystemSell\ngui Eve\n"
                        + "check Eve 0\nclick Eve VexSotre_Type\nwait 12\nclick Dave VexStore_Refresh\nwait 12\ngui Dave");
        List<String> pages = new ArrayList<>();
        // This collects every page label in the output in order, whichever player's screen printed
        // it.
        Matcher m = Pattern.compile("text 第 (\\d/\\d) 页").matcher(out);
        while (m.find()) pages.add(m.group(1));
        // Steve's first seven dumps give these labels: two pages, Down, one key back and the other
        // forward, then 1/1 for the empty checked view and for the apple search, then 1/2 after
        // Refresh. Labels past the seventh are not checked.
        assertEquals(List.of("1/2", "2/2", "1/2", "2/2", "1/1", "1/1", "1/2"), pages.subList(0, 7), out);
        // The fifth StoreGui dump follows ticking checkbox 0 and clicking VexSotre_Type: the box
        // reads checked and no listing is shown.
        String points = after(out, "$ gui Steve\n[Steve gui] StoreGui", 5);
        assertTrue(points.contains("checkbox 0 checked") && points.contains("list of 0"), points);
        // The sixth dump follows a search for apple typed into field -2, so only the apple listing
        // remains.
        String search = after(out, "$ gui Steve\n[Steve gui] StoreGui", 6);
        assertTrue(search.contains("名字: Apple") && !search.contains("名字: Diamond"), search);
        // After Refresh the diamond is back on page one, so the search no longer filters the list.
        assertTrue(after(out, "$ gui Steve\n[Steve gui] StoreGui", 7).contains("名字: Diamond"), out);
        // Clicking VexStore_Buy switches tabs, and the SystemBuy button now shows systembuy3.png.
        assertTrue(after(out, "$ gui Steve\n[Steve gui] StoreGui", 8).contains("button VexStore_SystemBuy [[local]VexStore/商店/systembuy3.png"), out);
        // After VexStore_Exit there is no StoreGui line to match, so the shorter marker picks the
        // ninth Steve dump.
        assertTrue(after(out, "$ gui Steve", 9).contains("[Steve gui] no screen open"), out);
        // Each subcommand opens its own tab, going by the image on each tab's button: cs2 player
        // sell, sg1 system buy, sg2 player buy and cs1 system sell.
        assertTrue(after(out, "$ gui Alex").contains("playersell3.png"), out);
        // Key 1 leaves Alex with no screen.
        assertTrue(after(out, "$ gui Alex", 2).contains("[Alex gui] no screen open"), out);
        assertTrue(after(out, "$ gui Bob").contains("systembuy3.png"), out);
        assertTrue(after(out, "$ gui Carl").contains("playerbuy3.png"), out);
        assertTrue(after(out, "$ gui Dave").contains("systemsell3.png"), out);
        // open 2 SystemSell jumps straight to page two, which at one listing a page holds only the
        // apple.
        String eve = after(out, "$ gui Eve");
        assertTrue(eve.contains("名字: Apple") && !eve.contains("名字: Diamond"), eve);
        // Eve toggles her price type just before Dave refreshes. Dave's box staying unchecked,
        // with the diamond shown, means the toggle is kept per player.
        String dave = after(out, "$ gui Dave", 2);
        assertTrue(dave.contains("checkbox 0 unchecked") && dave.contains("名字: Diamond"), dave);
    }

    @Test
    void listingIntoEachShopWithReviewSurplusBroadcastAndRefusals() throws Exception {
        // Steve, an OP, lists three diamonds named Steve的钻石 at 4 each. Alex then tries Up2 with
        // nothing put up, with no name, with two names that are both refused as blocked words, and
        // with abc in field -4, before 15 at 2 each goes through.
        String out = StandIn.run("listing", "join Steve\nop Steve\ngive Steve diamond 3\nsudo Steve fxshop open\n" + list("Steve", "-3", "Steve的钻石", "-5", "4")
                + "join Alex\nperm Alex FzmXer.VexStore.Shop.*\nsudo Alex fxshop cs1\ngui Alex\nclick Alex VexStore_PlayerSell\nwait 12\n"
                + "click Alex VexStore_Upitem\nclick Alex VexStore_Up2\nwait 22\ngive Alex diamond 20\nput Alex 0 999 20\ntype Alex -3\nclick Alex VexStore_Up2\nwait 22\n"
                + "type Alex -3 绑定钻石\nclick Alex VexStore_Up2\nwait 22\ntype Alex -3 Alex的钻石\nclick Alex VexStore_Up2\nwait 22\ntype Alex -3 钻石\ntype Alex -4 abc\nclick Alex VexStore_Up2\nwait 22\n"
                + "type Alex -4 15\ntype Alex -5 2\nclick Alex VexStore_Up2\nwait 12\ninv Alex\n"
                + "perm Alex FzmXer.VexStore.Shop.Sell.Money.Check\nperm Alex fzmxer.vexstore.upitem.msg\n" + list("Alex", "-5", "3") + "inv Alex");
        // Both tab titles appear because Alex moves from the system sell tab to the player sell
        // tab.
        assertTrue(out.contains("出售商店 - 系统出售") && out.contains("出售商店 - 玩家出售"), out);
        // Exactly two tellraw @a broadcasts are counted over the whole run.
        assertEquals(2, count(out, "tellraw @a"), out);
        assertTrue(after(out, "$ gui Alex").contains("button VexStore_Upitem [[local]VexStore/商店/upitem3.png"), out);
        assertTrue(out.contains("[Alex flow] 上架失败, 上架的物品不能为空"), out);
        assertTrue(out.contains("[Alex flow] 上架失败, 商品名不能为空"), out);
        assertEquals(2, count(out, "[Alex flow] 上架失败, 商品名含有屏蔽词"), out);
        assertTrue(out.contains("[Steve flow] 仅OP允许上架此物品"), out);
        assertTrue(out.contains("[Alex flow] 上架失败, 请输入整数"), out);
        // This listing is made before Alex is granted Sell.Money.Check.
        assertTrue(out.contains("[Alex flow] 上架成功，等待管理员审核！"), out);
        // Twenty diamonds went up and 15 were listed, leaving 5 in slot 0.
        assertTrue(after(out, "$ inv Alex").contains("slot 0: DIAMOND x5"), out);
        // The last listing is made after Sell.Money.Check and upitem.msg are granted, and it takes
        // all 5 remaining diamonds.
        assertTrue(after(out, "$ inv Alex", 2).contains("Alex inventory listed") && !after(out, "$ inv Alex", 2).contains("DIAMOND"), out);
    }

    @Test
    void buyingFromSellListings() throws Exception {
        // Steve lists an unlimited diamond at 2 with a per-player limit of 3 in field -7, then an
        // unlimited apple at 4 that sells for points. Alex lists 10 emeralds at 10.
        String out = StandIn.run("buying", "join Steve\nop Steve\ngive Steve diamond 1\nsudo Steve fxshop open\n" + list("Steve", "-4", "-1", "-5", "2", "-7", "3")
                + "check Steve 0\nclick Steve VexSotre_Type\nwait 12\ngive Steve apple 1\n" + list("Steve", "-4", "-1", "-5", "4")
                + "check Steve 0\nclick Steve VexSotre_Type\nwait 12\n"
                + "join Alex\nperm Alex FzmXer.VexStore.Shop.*\nperm Alex FzmXer.VexStore.Shop.Sell.Money.Check\ngive Alex emerald 10\nsudo Alex fxshop cs2\n" + list("Alex", "-5", "10")
                + "join Bob\neco Bob 100\npoints Bob 10\nsudo Bob fxshop cs1\n" + buy("Bob", 2) + buy("Bob", 2) + "gui Bob\n"
                + "check Bob 0\nclick Bob VexSotre_Type\nwait 12\n" + buy("Bob", 2) + "check Bob 0\nclick Bob VexSotre_Type\nwait 12\nclick Bob VexStore_PlayerSell\nwait 12\n"
                + buy("Bob", 11) + buy("Bob", 4) + "click Bob VexStore_Refresh\nwait 12\ngui Bob\n"
                + "join Carl\nsudo Carl fxshop cs2\n" + buy("Carl", 1) + "eco Bob\npoints Bob\neco Carl\nclick Bob VexStore_Mail\nwait 12\ngui Bob\n"
                + "sudo Alex fxshop open\nclick Alex VexStore_Mail\nwait 12\ngui Alex\n"
                + "eco Carl 200\njoin Dan\neco Dan 100\nsudo Dan fxshop cs2\n" + buy("Dan", 4) + buy("Carl", 5) + "eco Carl");
        // Bob's second order of 2 diamonds would bring him to 4, over the limit of 3.
        assertTrue(out.contains("[Bob flow] 出售失败，出售物品已超过每人限售数量"), out);
        // A -4 of -1 is shown as an unlimited quantity.
        assertTrue(after(out, "$ gui Bob").contains("数量: 无限"), out);
        // Eleven emeralds is more than the 10 that Alex listed.
        assertTrue(out.contains("[Bob flow] 出售失败，数量大于实际数量"), out);
        assertTrue(out.contains("[Carl flow] 购买失败，金币不足！"), out);
        // The three successful orders are 2 diamonds, 2 apples and 4 emeralds.
        assertEquals(3, count(out, "[Bob flow] 购买成功，请查看邮箱!"), out);
        // 100 − 2 × 2 − 4 × 10 = 56 money, and 10 − 2 × 4 = 2 points.
        assertTrue(out.contains("Bob money: 56.0") && out.contains("Bob points: 2"), out);
        // 10 − 4 = 6 emeralds remain after the refresh.
        assertTrue(after(out, "$ gui Bob", 2).contains("数量: 6"), out);
        String mails = after(out, "$ gui Bob", 3);
        assertTrue(mails.contains("slot 0 DIAMOND x1") && mails.contains("数量: 2") && mails.contains("slot 2 EMERALD x1"), mails);
        String sold = after(out, "$ gui Alex");
        // Alex's sale mail pays 38.0 for a gross of 4 × 10 = 40, with 2.0 shown as tax.
        assertTrue(sold.contains("名字: 出售商品") && sold.contains("金额: 38.0金币") && sold.contains("纳税: 2.0"), sold);
        // Carl's panel still shows 6 after Dan bought 4 of them, so his order of 5 must fail.
        assertTrue(out.substring(out.lastIndexOf("Carl money: ")).startsWith("Carl money: 200.0") && !out.contains("[Carl flow] 购买成功"), out);
    }

    @Test
    void sellingIntoABuyListing() throws Exception {
        // Alex posts a player buy listing with 10 in field -4 and 3 apiece in field -5. Bob sells
        // 5 diamonds into it, and Carl tries to sell 1 while holding none.
        String out = StandIn.run("selling", "join Alex\nperm Alex FzmXer.VexStore.Shop.*\nperm Alex FzmXer.VexStore.Shop.Buy.Money.Check\neco Alex 100\ngive Alex diamond 1\n"
                + "sudo Alex fxshop sg2\n" + list("Alex", "-4", "10", "-5", "3") + "inv Alex\n"
                + "join Bob\ngive Bob diamond 5\nsudo Bob fxshop sg2\nclick Bob VexStore_Buy0\nwait 12\ntype Bob -10 5\nclick Bob VexStore_Ok1\nwait 12\ninv Bob\neco Alex\n"
                + "join Carl\nsudo Carl fxshop sg2\nclick Carl VexStore_Buy0\nwait 12\ntype Carl -10 1\nclick Carl VexStore_Ok1\nwait 12\n"
                + "click Bob VexStore_Mail\nwait 12\ngui Bob\nclick Alex VexStore_Mail\nwait 12\ngui Alex");
        // Posting the buy listing leaves Alex's own diamond in slot 0.
        assertTrue(after(out, "$ inv Alex").contains("slot 0: DIAMOND x1"), out);
        assertTrue(out.contains("[Bob flow] 出售成功，请查看邮箱!"), out);
        assertFalse(after(out, "$ inv Bob").contains("DIAMOND"), out);
        assertTrue(out.contains("Alex money: 85.05"), out);
        assertTrue(out.contains("[Carl flow] 出售失败，要出售的物品数量不足！"), out);
        // Bob's payout mail shows 14.25 against a gross of 5 × 3 = 15.
        assertTrue(after(out, "$ gui Bob").contains("金额: 14.25金币"), out);
        String alex = after(out, "$ gui Alex");
        // Alex's mail carries the 5 diamonds that Bob sold.
        assertTrue(alex.contains("名字: 收购商品") && alex.contains("slot 0 DIAMOND x1") && alex.contains("数量: 5"), alex);
    }

    @Test
    void mailboxClaimsOneAndAll() throws Exception {
        // Alex lists 2 diamonds at 10, then toggles the price type and lists 2 emeralds at 5. Bob
        // buys both listings, toggling the type between orders, using his 100 money and 50 points.
        String out = StandIn.run("mailbox", "join Alex\nperm Alex FzmXer.VexStore.Shop.*\nperm Alex FzmXer.VexStore.Shop.Sell.Money.Check\nperm Alex FzmXer.VexStore.Shop.Sell.Point.Check\n"
                + "give Alex diamond 2\nsudo Alex fxshop cs2\n" + list("Alex", "-5", "10")
                + "check Alex 0\nclick Alex VexSotre_Type\nwait 12\ngive Alex emerald 2\n" + list("Alex", "-5", "5") + "check Alex 0\nclick Alex VexSotre_Type\nwait 12\n"
                + "join Bob\neco Bob 100\npoints Bob 50\nsudo Bob fxshop cs2\n" + buy("Bob", 2) + "check Bob 0\nclick Bob VexSotre_Type\nwait 12\n" + buy("Bob", 2)
                + "click Bob VexStore_Mail\nwait 12\nclick Bob VexStore_Draw1\nwait 12\ninv Bob\n"
                + "click Alex VexStore_Mail\nwait 12\ngui Alex\nclick Alex VexStore_Buy_0\nwait 12\neco Alex\npoints Alex\nclick Alex VexStore_Draw1\nwait 12\npoints Alex\ngui Alex");
        // Draw1 claims all of Bob's mails at once, so both purchases land in his inventory.
        String bob = after(out, "$ inv Bob");
        assertTrue(bob.contains("DIAMOND x2") && bob.contains("EMERALD x2"), bob);
        String mails = after(out, "$ gui Alex");
        assertTrue(mails.contains("VexStore_Buy_0") && mails.contains("VexStore_Buy_1"), mails);
        // Claiming only Buy_0 brings in the money payout while points stay at 0; Draw1 then brings
        // the points to 9.
        assertTrue(out.contains("Alex money: 19.05") && out.contains("Alex points: 0") && out.contains("Alex points: 9"), out);
        // The claimed Buy_0 is gone from Alex's last mailbox dump.
        assertFalse(after(out, "$ gui Alex", 2).contains("VexStore_Buy_0"), out);
    }

    @Test
    void managerApprovesRejectsUnlistsAndDelists() throws Exception {
        // Alex's diamond and apple wait for review, and Steve approves one with Check0 and refuses
        // the other with Check20. After gaining Sell.Money.Check, Alex lists an emerald and
        // unlists the diamond. Steve removes the emerald, then removes a gold ingot while key 42
        // is held.
        String out = StandIn.run("manager", "join Steve\nop Steve\njoin Alex\nperm Alex FzmXer.VexStore.Shop.*\nsudo Alex fxshop cs2\n"
                + "give Alex diamond 1\n" + list("Alex", "-5", "1") + "give Alex apple 1\n" + list("Alex", "-5", "1")
                + "sudo Steve fxshop open\nclick Steve VexStore_Manager\nwait 12\nclick Steve VexStore_Check0\nwait 12\nclick Steve VexStore_Check20\nwait 12\n"
                + "perm Alex FzmXer.VexStore.Shop.Sell.Money.Check\ngive Alex emerald 1\n" + list("Alex", "-5", "1")
                + "click Alex VexStore_Manager\nwait 12\ngui Alex\nclick Alex VexStore_Down0\nwait 12\n"
                + "click Steve VexStore_Sell\nwait 12\nclick Steve VexStore_PlayerSell\nwait 12\nclick Steve VexStore_Del0\nwait 12\n"
                + "give Alex gold_ingot 1\nclick Alex VexStore_Sell\nwait 12\nclick Alex VexStore_PlayerSell\nwait 12\n" + list("Alex", "-5", "1")
                + "click Steve VexStore_Refresh\nwait 12\nkey Steve 42 true\nclick Steve VexStore_Del0\nwait 12\nkey Steve 42 false\n"
                + "click Steve VexStore_Refresh\nwait 12\ngui Steve\nclick Alex VexStore_Mail\nwait 12\ngui Alex");
        assertTrue(out.contains("[Steve flow] 通过商品 Diamond 审核成功！"), out);
        assertTrue(out.contains("[Steve flow] 拒绝通过商品 Apple 成功！"), out);
        assertTrue(after(out, "$ gui Alex").contains("button VexStore_Down0"), out);
        assertTrue(out.contains("[Alex flow] 下架商品 Diamond 成功！"), out);
        assertTrue(out.contains("[Steve flow] 下架商品 Emerald 成功！"), out);
        assertTrue(out.contains("[Steve flow] 下架商品 Gold Ingot 成功！"), out);
        assertFalse(after(out, "$ gui Steve").contains("VexStore_Del0"), out);
        String mails = after(out, "$ gui Alex", 2);
        // Each way a listing left the market sends its own mail: failed review, unlisting by the
        // owner, and forced removal.
        assertTrue(mails.contains("名字: 审核失败") && mails.contains("名字: 主动下架") && mails.contains("名字: 强制下架"), mails);
        // The removal made with key 42 held sends nothing back, so no gold ingot reaches Alex's
        // mailbox.
        assertFalse(mails.contains("GOLD_INGOT"), mails);
    }

    @Test
    void smartSellFindsTheBestBuyListing() throws Exception {
        // Two buy listings want diamonds: Steve's unlimited system one at 5 and Alex's player one
        // at 3.
        String out = StandIn.run("smart", "join Steve\nop Steve\ngive Steve diamond 1\nsudo Steve fxshop sg1\n" + list("Steve", "-4", "-1", "-5", "5")
                + "join Alex\nperm Alex FzmXer.VexStore.Shop.*\nperm Alex FzmXer.VexStore.Shop.Buy.Money.Check\neco Alex 100\ngive Alex diamond 1\nsudo Alex fxshop sg2\n"
                + list("Alex", "-4", "10", "-5", "3")
                + "join Bob\ngive Bob diamond 4\nsudo Bob fxshop open\nclick Bob VexStore_Smart\nperm Bob fzmxer.vexstore.smatrsell.use\nwait 12\n"
                + "click Bob VexStore_Smart\nclick Bob VexStore_Query3\nwait 12\nput Bob 0 999\nclick Bob VexStore_Query3\nwait 12\ngui Bob\nclick Bob VexStore_Sell3\nwait 12\n"
                + "click Bob VexStore_Back3\nwait 12\nclick Bob VexStore_Mail\nwait 12\ngui Bob");
        // The first Smart click comes before Bob is granted smatrsell.use.
        assertTrue(out.contains("[Bob flow] 你没有权限使用该功能！"), out);
        assertTrue(out.contains("[Bob flow] 查找失败，物品不能为空"), out);
        String found = after(out, "$ gui Bob");
        // The query picks the system buy shop, the higher price, and suggests all 4 diamonds that
        // Bob put up.
        assertTrue(found.contains("商店: 系统收购商店") && found.contains("field -1 \"4\""), found);
        assertTrue(out.contains("[Bob flow] 出售成功，请查看邮箱!"), out);
        // The payout is 19.0 against a gross of 4 × 5 = 20.
        assertTrue(after(out, "$ gui Bob", 2).contains("金额: 19.0金币"), out);
    }

    @Test
    void smartSellSuggestsAnAmountWithinTheQuotasAndTakesItFromTheSlotOnly() throws Exception {
        // Steve's listing caps sales server-wide at 3 in field -6, and Bob puts 5 of his 6
        // diamonds up for smart selling.
        String out = StandIn.run("smart-quota", "join Steve\nop Steve\ngive Steve diamond 1\nsudo Steve fxshop sg1\n" + list("Steve", "-4", "-1", "-5", "5", "-6", "3")
                + "join Bob\nperm Bob fzmxer.vexstore.smatrsell.use\ngive Bob diamond 6\nsudo Bob fxshop open\nclick Bob VexStore_Smart\nput Bob 0 999 5\n"
                + "click Bob VexStore_Query3\nwait 12\ngui Bob\nclick Bob VexStore_Sell3\nwait 12\n"
                + "sudo Steve fxshop sg1\n" + list("Steve", "-4", "-1", "-5", "6", "-6", "3", "-7", "1")
                + "click Bob VexStore_Query3\nwait 12\ngui Bob\nclick Bob VexStore_Exit3\ninv Bob");
        // The suggestion is 3, the server-wide cap, rather than the 5 in the slot.
        assertTrue(after(out, "$ gui Bob").contains("field -1 \"3\""), out);
        assertTrue(out.contains("[Bob flow] 出售成功，请查看邮箱!"), out);
        // The second listing, with a per-player cap of 1 in field -7, brings the suggestion down
        // to 1.
        assertTrue(after(out, "$ gui Bob", 2).contains("field -1 \"1\""), out);
        // Only the 3 sold from the slot are taken from Bob's 6 diamonds, so 3 are back in slot 0
        // after Exit3.
        assertTrue(after(out, "$ inv Bob").contains("slot 0: DIAMOND x3"), out);
    }

    @Test
    void systemShopOneSellsItemsAndCommands() throws Exception {
        // Steve registers his held sword as the sword item for the tools shop, and Alex shops in
        // it with 250 money and 20 points.
        String out = new StandIn("shop1").shop("tools.yml").start().run("join Steve\nop Steve\ngive Steve diamond_sword 1 &c屠龙刀\nsudo Steve fxshop create sword\n"
                + "join Alex\neco Alex 250\npoints Alex 20\nsudo Alex fxshop sm1 nope\nsudo Alex fxshop sm1 tools\ngui Alex\n"
                + "click Alex VexStore_Sell0\ntype Alex -10 x\nclick Alex VexStore_Buys\nwait 2\ntype Alex -10 3\nclick Alex VexStore_Buys\nwait 2\n"
                + "type Alex -10 2\nclick Alex VexStore_Buys\nwait 2\nsudo Alex fxshop sm1 tools\nclick Alex VexStore_Sell1\ntype Alex -10 3\nclick Alex VexStore_Buys\nwait 2\n"
                + "inv Alex\neco Alex\npoints Alex\nsudo Alex fxshop sm1 tools\nclick Alex VexStore_Sell4\ntype Alex -10 2\nclick Alex VexStore_Buys\nwait 2\neco Alex\n"
                + "give Alex stone 2048\neco Alex 300\nsudo Alex fxshop sm1 tools\nclick Alex VexStore_Sell0\ntype Alex -10 2\nclick Alex VexStore_Buys\nwait 2\neco Alex\ninv Alex");
        String shop = after(out, "$ gui Alex");
        // Sell2's image marks that entry as expired, and Sell3's image marks it as needing a
        // permission Alex lacks.
        assertTrue(shop.contains("button VexStore_Sell2 [[local]VexStore/系统商店/已到期.png"), shop);
        assertTrue(shop.contains("button VexStore_Sell3 [[local]VexStore/系统商店/无权限.png"), shop);
        assertTrue(out.contains("[Alex] 打开商店失败，该商店文件不存在！"), out);
        assertTrue(out.contains("[Alex] 购买失败，请输入整数！"), out);
        // Three swords at 100 each would cost 300, more than Alex's 250.
        assertTrue(out.contains("[Alex] 购买失败，金币不足！"), out);
        assertTrue(out.contains("[Alex] 购买 屠龙刀 * 2 成功！") && out.contains("[Alex] 购买 钻石 * 3 成功！"), out);
        String inv = after(out, "$ inv Alex");
        assertTrue(inv.contains("DIAMOND_SWORD x1 \"屠龙刀\"") && inv.contains("DIAMOND x6"), inv);
        // Two swords take 250 down to 50, and three diamonds take 20 points down to 5, at 5
        // apiece.
        assertTrue(out.contains("Alex money: 50.0") && out.contains("Alex points: 5"), out);
        assertTrue(out.contains("[Alex] 购买失败，数量应该为数字，请检查商品配置！"), out);
        // With 2048 stone in the inventory, the order for 2 swords delivers only one, making three
        // swords in all.
        assertTrue(out.contains("[Alex] 购买 屠龙刀 * 1 成功！") && count(after(out, "$ inv Alex", 2), "DIAMOND_SWORD x1") == 3, out);
        List<String> money = new ArrayList<>();
        Matcher m = Pattern.compile("Alex money: (\\S+)").matcher(out);
        while (m.find()) money.add(m.group(1));
        // Setting a balance prints it too: 250 set, 50 after two swords, 50 unchanged by the
        // broken entry, 300 set, then 200 after one more sword at 100.
        assertEquals(List.of("250.0", "50.0", "50.0", "300.0", "200.0"), money, out);
    }

    @Test
    void systemShopTwoAndTheCart() throws Exception {
        StringBuilder big = new StringBuilder("VexStore:\n  ShopItem:\n");
        // Builds entries a0 to a25, each costing 1 money, for the big shop.
        for (int i = 0; i < 26; i++) big.append("    a").append(i).append(": {name: 苹果").append(i).append(", item: apple.nbt, money: 1}\n");
        String out = new StandIn("shop2").shop("fruit.shop").file("SystemShop/big.shop", big.toString()).start().run("join Steve\nop Steve\ngive Steve apple 1\nsudo Steve fxshop create apple\n"
                + "join Alex\nop Alex\ngive Alex ender_pearl 1\nsudo Alex fxshop create pearl\n"
                + "join Bob\npoints Bob 100\nsudo Bob fxshop sm2 fruit\ngui Bob\nclick Bob VexStore_Add0\nclick Bob VexStore_Add1\nclick Bob VexStore_Rm1\nclick Bob VexStore_Add1\n"
                + "click Bob VexStore_Catr\nclose Bob\ngui Bob\nclick Bob VexStore_Catr\n"
                + "key Bob 29 true\nclick Bob VexStore_add1\nclick Bob VexStore_add1\nkey Bob 29 false\nclick Bob VexStore_add1\nclick Bob VexStore_add1\nclick Bob VexStore_add1\n"
                + "key Bob 42 true\nclick Bob VexStore_del0\nkey Bob 42 false\nclick Bob VexStore_Item0\nclick Bob VexStore_Count\ngui Bob\nclick Bob VexStore_Buy\nwait 5\npoints Bob\n"
                + "sudo Bob fxshop open\nclick Bob VexStore_Mail\nwait 12\ngui Bob\nsudo Bob fxshop sm2 big\ngui Bob");
        String shop = after(out, "$ gui Bob");
        assertTrue(shop.contains("系统商店2/error2.png") && shop.contains("系统商店2/error1.png"), shop);
        // Closing the cart and asking again shows the SystemShopB screen.
        assertTrue(after(out, "$ gui Bob", 2).contains("[Bob gui] SystemShopB"), out);
        String cart = after(out, "$ gui Bob", 3);
        // The cart holds 20 for 60 points, which is 3 points each.
        assertTrue(cart.contains("text 数量: 20") && cart.contains("text 合计: 60点券") && !cart.contains("合计: 2.5"), cart);
        // 100 − 60 = 40 points remain.
        assertTrue(out.contains("Bob points: 40"), out);
        String mails = after(out, "$ gui Bob", 4);
        // The 20 ender pearls arrive as mails of 16 and 4, split at the pearl's stack size of 16,
        // and no apple is delivered.
        assertTrue(mails.contains("数量: 16") && mails.contains("数量: 4") && mails.contains("ENDER_PEARL") && !mails.contains("APPLE"), mails);
        // 26 items in 4 columns take 7 rows: one 54 px row more than the 180 px view holds.
        assertTrue(after(out, "$ gui Bob", 5).contains("list of 156, 234 high"), out);
    }

    @Test
    void minuteTimerTakesDownExpiredListingsAndClearsOldQuotas() throws Exception {
        // One StandIn is started twice, so the second run reads the database written by the first.
        StandIn server = new StandIn("timer");
        server.start().run("join Alex\nperm Alex FzmXer.VexStore.Shop.*\nperm Alex FzmXer.VexStore.Shop.Sell.Money.Check\ngive Alex diamond 5\nsudo Alex fxshop cs2\n"
                + list("Alex", "-5", "1") + "join Bob\neco Bob 10\nsudo Bob fxshop cs2\n" + buy("Bob", 1));
        // Both dates are moved back in milliseconds: 49 hours for the listing and 2 days for the
        // quota.
        long now = System.currentTimeMillis();
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + server.data().resolve("VexStore.db"))) {
            // Exactly one listing row and one quota row must exist, from Alex's listing and Bob's
            // purchase.
            assertEquals(1, c.createStatement().executeUpdate("UPDATE PlayerSellStore SET item_date=" + (now - 49 * 3_600_000L)));
            assertEquals(1, c.createStatement().executeUpdate("UPDATE StoreQuota SET store_time=" + (now - 2 * 86_400_000L)));
        }
        String out = server.start().run("wait 1230\njoin Alex\nsudo Alex fxshop open\nclick Alex VexStore_Mail\nwait 12\ngui Alex");
        assertTrue(out.contains("下架到期商品数: 1件"), out);
        assertTrue(out.contains("清理限购信息成功！"), out);
        String mail = after(out, "$ gui Alex");
        // The expired listing mails back 4 diamonds: the 5 listed less the 1 Bob bought.
        assertTrue(mail.contains("名字: 到期下架") && mail.contains("数量: 4"), mail);
    }

    /** The n-th (from 1) block that starts with marker. */
    static String after(String out, String marker, int n) {
        // Each search starts one past the previous hit, stepping to the n-th occurrence, and the
        // two-argument form then cuts the block from that point.
        int at = -1;
        for (int i = 0; i < n; i++) at = out.indexOf(marker, at + 1);
        assertTrue(at >= 0, "no " + n + "th " + marker + " in\n" + out);
        return after(out.substring(at), marker);
    }
}
