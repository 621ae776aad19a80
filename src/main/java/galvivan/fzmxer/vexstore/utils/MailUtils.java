/*
 * Routes a store item's mail: system shop trades are reported as sent without storing anything,
 * other trades are stored through MailManager, and a storing failure is written to the error log
 * under the item's type.
 */
package galvivan.fzmxer.vexstore.utils;

import galvivan.fzmxer.vexstore.data.MailData;
import galvivan.fzmxer.vexstore.data.StoreItem;
import galvivan.fzmxer.vexstore.sql.MailManager;

public class MailUtils {

    //发送邮件(自动判定)
    public static boolean SendMail(StoreItem item, MailData mail){
        if(item.getSType().equals("SystemSell") || item.getSType().equals("SystemBuy")){
            return true;
        }else if(!MailManager.AddMailStore(mail)){
            //写出错误
            Utils.Log(mail.getRecp_name() , item.getSType(), "§c发送物品失败 NBT信息: "+mail.getNbt() , 2);
            return false;
        }
        return true;
    }

    //发送邮件
    public static boolean SendMail(MailData mail){
        return MailManager.AddMailStore(mail);
    }

}
