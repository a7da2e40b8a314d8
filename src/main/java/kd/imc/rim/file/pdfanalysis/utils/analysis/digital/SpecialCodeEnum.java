/*
 * Names the labels used to locate regions on an invoice face. Through getByDesc, it also
 * classifies a whole text line by the first label that line contains.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

/**
 * 票面定位标识。BUYER_INFO、SALER_INFO、CODE_AREA、REMARK 为竖排标签，由列内文字自上而下拼接后按前缀识别；
 * 其余为行标识，由 getByDesc 按整行文本识别。
 */
public enum SpecialCodeEnum {

    BUYER_INFO("buyerInfo", "购买方"),
    SALER_INFO("salerInfo", "销售方"),
    CODE_AREA("codeArea", "密码区"),
    REMARK("remark", "备注"),
    /**
     * 价税合计行，也含有"合计"，须先于 COMBINE_TOTAL 判断
     */
    TOTAL_AMOUNT("totalAmount", "价税合计"),
    /**
     * 合计行：以"合计"开头
     */
    COMBINE_TOTAL("combineTotal", "合计"),
    SUB_TOTAL("subTotal", "小计"),
    /**
     * 机器编号与开票日期可能同处一行，须先于 INVOICE_DATE 判断
     */
    MACHINE_NO("machineNo", "机器编号"),
    INVOICE_DATE("invoiceDate", "开票日期"),
    /**
     * 明细表头行
     */
    TAX_RATE("taxRate", "税率"),
    /**
     * 开户行及账号行：第一行为购方，第二行为销方
     */
    BANK_ACCOUNT("bankAccount", "开户行及账号"),
    BUYER_ACCOUNT("buyerAccount", "购方开户行及账号"),
    SALER_ACCOUNT("salerAccount", "销方开户行及账号"),
    /**
     * 购方纳税人识别号标签（x 小于 60），无价税合计行时作为备注上边界
     */
    BUYER_TAX_INFO_BOTTOM("buyerTaxInfoBottom", "纳税人识别号");

    /**
     * Fixes both the match order and the scope of getByDesc. TOTAL_AMOUNT is tried before
     * COMBINE_TOTAL, and MACHINE_NO before INVOICE_DATE. The other seven constants are never
     * returned. A line holding 购方开户行及账号 matches BANK_ACCOUNT by contains.
     */
    private static final SpecialCodeEnum[] LINE_ENUMS = {TOTAL_AMOUNT, COMBINE_TOTAL, SUB_TOTAL, MACHINE_NO,
            INVOICE_DATE, TAX_RATE, BANK_ACCOUNT};

    private final String code;

    private final String desc;

    SpecialCodeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 按整行文本识别行标识：合计、小计须在行首，其余标签可跟在行内其它文字之后
     */
    public static SpecialCodeEnum getByDesc(String lineText) {
        for (SpecialCodeEnum specialCodeEnum : LINE_ENUMS) {
            // Example: 合计 ¥10.00 fails TOTAL_AMOUNT and then starts with 合计, giving COMBINE_TOTAL.
            // 金额合计 matches nothing and returns null. A null line throws.
            boolean match = COMBINE_TOTAL == specialCodeEnum || SUB_TOTAL == specialCodeEnum
                    ? lineText.startsWith(specialCodeEnum.desc) : lineText.contains(specialCodeEnum.desc);
            if (match) {
                return specialCodeEnum;
            }
        }
        return null;
    }
}
