/*
 * Holds the label text, punctuation and regular expressions used to pick invoice fields out of
 * text taken from digital PDF invoices. Labels that follow the user's language are returned by
 * methods that look them up through ResManager.loadKDString, each with its own key in the
 * imc-rim-file project; the remaining labels are fixed strings. Each pattern with named groups is
 * paired with a key array listing those group names, so a Matcher's groups can be read by
 * iterating the array.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;

public class DigitalPdfConstants {
    public static final String GOODS_NAME_COMMENT = "项目名称";
    public static final String GOOD_NAME_COMMENT = "名称";
    public static final String SPEC_MODEL_COMMENT = "规格型号";

    public static final String HOUSE_CERTIFICATE_NUMBER = "产权证号";
    public static final String OCCURRED_SITE = "建筑服务发生地";
    public static final String TOLL_SPEC_MODEL = "车牌号";
    /**
     * Looked up again on every call by key DigitalPdfConstants_1, so the text follows the current
     * language, unlike the fixed TOLL_SPEC_MODEL above.
     */
    public static String getTollSpecModelJdc() {
        return ResManager.loadKDString("车辆识别代号", "DigitalPdfConstants_1", "imc-rim-file");
    }
    public static final String UNIT_COMMENT = "单位";

    public static final String OCCURRED_NAME = "建筑项目名称";
    public static final String TOLL_UNIT = "类型";
    public static final String NUM_COMMENT = "数量";
    public static final String START_DATE = "通行日期起";
    public static final String UNIT_PRICE_COMMENT = "单价";
    public static final String END_DATE = "通行日期止";
    public static final String DETAIL_AMOUNT_COMMENT = "金额";
    public static final String TAX_RATE_COMMENT = "税率";
    public static final String TAX_AMOUNT_COMMENT = "税额";

    public static final String TOTAL_AMOUNT_COMMENT = "价税合计";
    public static final String DRAWER_COMMENT = "开票人";
    /**
     * Each holds one character: SUB_COMMENT plus CALCULATE_COMMENT spells SUB_TOTAL_COMMENT, and
     * COMBINE_COMMENT plus CALCULATE_COMMENT spells COMBINE_TOTAL_COMMENT.
     */
    public static final String COMBINE_COMMENT = "合";
    public static final String SUB_COMMENT = "小";
    public static final String CALCULATE_COMMENT = "计";
    public static final String SUB_TOTAL_COMMENT = "小计";
    public static final String COMBINE_TOTAL_COMMENT = "合计";



    /**
     * The same ¥ character is written directly into AMOUNT_REG and TOTAL_AMOUNT_REG, so changing
     * it here does not change those patterns.
     */
    public static final String RMB_SYMBOL = "¥";




    public static String getTravelerComment() {
        return ResManager.loadKDString("出行人", "DigitalPdfConstants_2", "imc-rim-file");
    }
    public static String getCardNoComment() {
        return ResManager.loadKDString("有效身份证件号", "DigitalPdfConstants_3", "imc-rim-file");
    }
    public static String getTravelDateComment() {
        return ResManager.loadKDString("出行日期", "DigitalPdfConstants_4", "imc-rim-file");
    }
    public static String getStartPlaceComment() {
        return ResManager.loadKDString("出发地", "DigitalPdfConstants_5", "imc-rim-file");
    }
    public static String getEndPlaceComment() {
        return ResManager.loadKDString("到达地", "DigitalPdfConstants_6", "imc-rim-file");
    }
    public static String getSeatClassComment() {
        return ResManager.loadKDString("等级", "DigitalPdfConstants_0", "imc-rim-file");
    }
    public static String getTransportTypeComment() {
        return ResManager.loadKDString("交通工具类型", "DigitalPdfConstants_7", "imc-rim-file");
    }

    public static String getCargoTransportTypeComment() {
        return ResManager.loadKDString("运输工具种类", "DigitalPdfConstants_8", "imc-rim-file");
    }
    public static String getCargoLicensePlateComment() {
        return ResManager.loadKDString("运输工具牌号", "DigitalPdfConstants_9", "imc-rim-file");
    }
    public static String getCargoStartPlaceComment() {
        return ResManager.loadKDString("起运地", "DigitalPdfConstants_10", "imc-rim-file");
    }

    public static String getCargoGoodsComment() {
        return ResManager.loadKDString("运输货物名称", "DigitalPdfConstants_11", "imc-rim-file");
    }
    public static String getSmallWriteComment() {
        return ResManager.loadKDString("(小写)", "DigitalPdfConstants_12", "imc-rim-file");
    }

    public static String getBigWriteComment() {
        return ResManager.loadKDString("(大写)", "DigitalPdfConstants_13", "imc-rim-file");
    }


    /**
     * CN_COLON is the full-width colon and EN_COLON the ASCII one; most patterns below accept only
     * the ASCII form, while SPECIAL_DATE_REG accepts both.
     */
    public static String CN_COLON = "：";
    public static String EN_COLON = ":";
    public static String EN_COMMA = ",";
    public static String EN_PERIOD = ".";
    public static String ZERO_STR = "0";

    //机器编号:(?<machineNo>\d{12})|发票代码:(?<invoiceCode>\d{12})|(?<!原)发票号码:(?<invoiceNo>\d{8})|开票日期:(?<invoiceDate>\d{4}年\d{1,2}月\d{1,2}日)|校验码:(?<checkCode>\d{20})
    public static final String MACHINE_REG = "机器编号:(?<machineNo>\\d{12})|发票代码:(?<invoiceCode>\\d{12})|(?<!原)发票号码:(?<invoiceNo>\\d{8})|开票日期:(?<invoiceDate>\\d{4}年\\d{1,2}月\\d{1,2}日)|校验码:(?<checkCode>\\d{20})";
    /**
     * MACHINE_REG is an alternation, so each match fills exactly one of these groups and leaves
     * the others null; for example, twelve digits after the invoice-code label set only
     * invoiceCode.
     */
    public static final String[] MACHINE_KEYS = {"machineNo", "invoiceCode", "invoiceNo", "invoiceDate", "checkCode"};
    //开票日期[:：](?<year>\d{4})[-年/](?<month>\d{1,2})[-月/](?<day>\d{1,2})(日?)
    public static final String SPECIAL_DATE_REG = "开票日期[:：](?<year>\\d{4})[-年/](?<month>\\d{1,2})[-月/](?<day>\\d{1,2})(日?)";

    //(?<!原)(?:开票号码|发票号码):(?<invoiceNo>\d{20})|开票日期:(?<invoiceDate>\d{4}年\d{1,2}月\d{1,2}日)
    public static final String INVOICE_CODE_REG = "(?<!原)(?:开票号码|发票号码):(?<invoiceNo>\\d{20})|开票日期:(?<invoiceDate>\\d{4}年\\d{1,2}月\\d{1,2}日)";
    /**
     * Here invoiceNo must be 20 digits rather than the 8 in MACHINE_REG, and the lookbehind
     * rejects a number label directly preceded by 原.
     */
    public static final String[] INVOICE_CODE_KEYS = {"invoiceNo", "invoiceDate"};
    //\\u0028小写\\u0029¥(?<totalAmount>\S*)\s
    public static final String AMOUNT_REG = "\\u0028小写\\u0029¥(?<totalAmount>\\S*)\\s";
    /**
     * Unlike AMOUNT_REG, this needs neither the ¥ sign nor trailing whitespace, so any ¥ in the
     * text is captured inside totalAmount.
     */
    public static final String AMOUNT_SPECIAL_REG = "\\u0028小写\\u0029(?<totalAmount>\\S*)";
    public static final String[] AMOUNT_KEYS = {"totalAmount"};
    //收款人:(?<payee>\S*)复核:(?<reviewer>\S*)开票人:(?<drawer>\S*)销售方
    public static final String LAST_REG = "收款人:(?<payee>\\S*)复核:(?<reviewer>\\S*)开票人:(?<drawer>\\S*)销售方";
    /**
     * Same as LAST_REG but without the trailing 销售方 anchor, so it still matches when that label
     * does not follow the drawer's name; both patterns use LAST_KEYS.
     */
    public static final String LAST_NO_SIGN = "收款人:(?<payee>\\S*)复核:(?<reviewer>\\S*)开票人:(?<drawer>\\S*)";
    public static final String[] LAST_KEYS = {"payee", "reviewer", "drawer"};
    //开票人:(?<drawer>\S*)
    public static final String DRAWER_REG = "开票人:(?<drawer>\\S*)";
    public static final String[] DRAWER_KEYS = {"drawer"};
    //名称:(?<name>\S*)|纳税人识别号:(?<taxNo>\S*)|地址、电话:(?<addressPhone>\S*)|开户行及账号:(?<bankAccount>\S*)
    public static final String INFO_REG = "名称:(?<name>\\S*)|纳税人识别号:(?<taxNo>\\S*)|地址、电话:(?<addressPhone>\\S*)|开户行及账号:(?<bankAccount>\\S*)";
    //合计¥(?<invoiceAmount>\S*)
    public static final String TOTAL_AMOUNT_REG = "合计¥(?<invoiceAmount>\\S*)";
    //名称:(?<name>\S*)
    public static final String NAME_REG = "名称:(?<name>\\S*)";
    //纳税人识别号:(?<taxNo>\S*)
    public static final String TAX_NO_REG = "纳税人识别号:(?<taxNo>\\S*)";
    /**
     * Single characters of the buyer and seller headings; SPECIAL_KEYS adds the characters of the
     * password-area, info and remark headings, and SPECIAL_STR_KEYS holds the whole phrases.
     */
    public static final List<String> INFO_KEYS = Arrays.asList("销", "售", "购", "买", "方");
    public static final List<String> SPECIAL_KEYS = Arrays.asList("销", "售", "购", "买", "方", "信", "息", "密", "码", "区", "备", "注");
    public static final List<String> SPECIAL_STR_KEYS = Arrays.asList("销售方", "购买方", "密码区", "备注", "销售方信息", "购买方信息");
    /**
     * Four SpecialCodeEnum values, in the order buyer info, seller info, code area, remark.
     */
    public static final List<SpecialCodeEnum> SPECIAL_ENUMS = Arrays.asList(SpecialCodeEnum.BUYER_INFO, SpecialCodeEnum.SALER_INFO, SpecialCodeEnum.CODE_AREA, SpecialCodeEnum.REMARK);

}
