/*
 * Supplies the script pieces the other tests share, plus four short checks on sell quotas, listing
 * types and reviewed prices. list and buy return command text that a test joins into one StandIn
 * script. count tallies how often a reply appears in the captured output, so checks can pin the
 * number of successes and the printed balances.
 */
package galvivan.fzmxer.vexstore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The four slips of the shop jobs, each run from the start command. */
class SlipsTest {

    /** Lists the stack in inventory slot 0 from the open market; fields are pairs of id and text. */
    static String list(String player, String... fields) {
        // Slot 0 is always put into 999 before any field is typed, so the listed stack is whatever
        // sits in slot 0.
        StringBuilder sb = new StringBuilder("click " + player + " VexStore_Upitem\nput " + player + " 0 999\n");
        // Fields are read as id then text pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) sb.append("type ").append(player).append(' ').append(fields[i]).append(' ').append(fields[i + 1]).append('\n');
        return sb.append("click ").append(player).append(" VexStore_Up2\nwait 12\n").toString();
    }

    /** Buys amount of the first row on the open market. */
    static String buy(String player, int amount) {
        // The amount goes into field -10 and Ok1 confirms; only the first row, Sell0, is ever
        // bought.
        return "click " + player + " VexStore_Sell0\nwait 12\ntype " + player + " -10 " + amount + "\nclick " + player + " VexStore_Ok1\nwait 12\n";
    }

    static int count(String out, String text) {
        // A limit of -1 keeps trailing empty pieces, so n hits give n + 1 pieces: "a,b," split on
        // "," gives 3 pieces, a count of 2. Quoting makes the brackets in replies literal.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    void smartSellCountsTheQuotaUnderTheListingsType() throws Exception {
        // Steve's listing caps each player at 2 in field -7; Alex smart-sells 2, then 1 more,
        // which has to fail.
        String out = StandIn.run("slip-smart", "join Steve\nop Steve\ngive Steve diamond 1\njoin Alex\nperm Alex fzmxer.vexstore.smatrsell.use\ngive Alex diamond 5\n"
                + "sudo Steve fxshop sg1\n" + list("Steve", "-4", "-1", "-5", "5", "-7", "2")
                + "sudo Alex fxshop open\nclick Alex VexStore_Smart\nput Alex 0 999\nclick Alex VexStore_Query3\nwait 12\ntype Alex -1 2\nclick Alex VexStore_Sell3\nwait 12\n"
                + "click Alex VexStore_Query3\nwait 12\ntype Alex -1 1\nclick Alex VexStore_Sell3\nwait 12\nclick Alex VexStore_Exit3\ninv Alex");
        assertEquals(1, count(out, "[Alex flow] 出售成功，请查看邮箱!"), out);
        // 5 − 2 = 3 diamonds remain in slot 0.
        assertTrue(out.contains("slot 0: DIAMOND x3"), out);
    }

    @Test
    void serverWideQuotaSumsEveryPlayer() throws Exception {
        // Field -6 caps the whole server at 5: Alex's 3 and Bob's 2 reach it, so Bob's third order
        // fails.
        String out = StandIn.run("slip-quota", "join Steve\nop Steve\ngive Steve diamond 10\njoin Alex\neco Alex 100\njoin Bob\neco Bob 100\n"
                + "sudo Steve fxshop open\n" + list("Steve", "-5", "1", "-6", "5")
                + "sudo Alex fxshop open\n" + buy("Alex", 3) + "sudo Bob fxshop open\n" + buy("Bob", 2) + buy("Bob", 1) + "eco Bob");
        assertEquals(2, count(out, "购买成功，请查看邮箱!"), out);
        assertTrue(out.contains("[Bob flow] 出售失败，出售物品已超过全服限售数量"), out);
        // 100 − 2 × 1 = 98.
        assertTrue(out.contains("Bob money: 98.0"), out);
    }

    @Test
    void sellListingsAreTreatedAsSellTypes() throws Exception {
        String out = StandIn.run("slip-sell", "join Steve\nop Steve\ngive Steve diamond 10\njoin Alex\n"
                + "sudo Steve fxshop open\n" + list("Steve", "-4", "-1", "-5", "1")
                + "sudo Alex fxshop sg1\nsudo Alex fxshop open 1 SystemSell\nclick Alex VexStore_Refresh\nwait 12\nclick Alex VexStore_Sell0\ngui Alex");
        // lastIndexOf picks the final dump, taken after Sell0 opened the listing's panel.
        String panel = out.substring(out.lastIndexOf("$ gui Alex"));
        // A sell listing shows buy limits, both unlimited, and no sell-limit text.
        assertTrue(panel.contains("text 全服限购: 无限") && panel.contains("text 每人限购: 无限"), panel);
        assertFalse(panel.contains("限售"), panel);
    }

    @Test
    void aReviewedListingKeepsItsPrice() throws Exception {
        String out = StandIn.run("slip-review", "join Steve\nop Steve\njoin Alex\nperm Alex FzmXer.VexStore.Shop.*\ngive Alex diamond 4\njoin Bob\neco Bob 10\n"
                + "sudo Alex fxshop cs2\n" + list("Alex", "-5", "2")
                + "sudo Steve fxshop open\nclick Steve VexStore_Manager\nwait 12\nclick Steve VexStore_Check0\nwait 12\n"
                + "sudo Bob fxshop cs2\n" + buy("Bob", 1) + "eco Bob");
        assertTrue(out.contains("[Alex flow] 上架成功，等待管理员审核！"), out);
        assertTrue(out.contains("[Steve flow] 通过商品 Diamond 审核成功！"), out);
        assertTrue(out.contains("[Bob flow] 购买成功，请查看邮箱!"), out);
        // The reviewed listing still costs 2 each, so one diamond takes Bob from 10 to 8.
        assertTrue(out.contains("Bob money: 8.0"), out);
    }
}
