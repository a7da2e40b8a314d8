/*
 * Maps invoice codes and printed titles to the invoice kinds this reader handles, with lookups by
 * code or by title text.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

/**
 * 可识别的发票类型。desc 为票面标题（已按读取时的字符清洗，全角括号为半角），编码中不得含有"_"。
 * 26、27、28、29 与 72 同 kd.imc.rim.file.service.einvoicepdf.enums.InvoiceTypeEnum 的编码（72 在该枚举中按 26 处理）；
 * 30、33、34 为本库自定的编码，该枚举中没有。
 */
public enum InvoiceTypeEnum {

    DIGITAL_ELE_INVOICE_ORDINARY("26", "电子发票(普通发票)"),
    DIGITAL_ELE_INVOICE_SPECIAL("27", "电子发票(增值税专用发票)"),
    /**
     * 通行费电子发票：无独立标题，由普通发票识别出通行费特殊票种后改为此类型
     */
    DIGITAL_ELE_INVOICE_ORDINARY_TOLL("72", null),
    DIGITAL_ELE_AIR_TRANSPORT_TICKET_ITINERARY("28", "电子发票(航空运输电子客票行程单)"),
    DIGITAL_ELE_RAILWAY_TICKET("29", "电子发票(铁路电子客票)"),
    DIGITAL_ELE_CAR_VEHICLE("33", "机动车销售统一发票"),
    DIGITAL_ELE_USER_CAR("34", "二手车销售统一发票"),
    VAT_ELE_INVOICE_ORDINARY("30", "增值税电子普通发票");

    private final String code;

    private final String desc;

    InvoiceTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * 按标题识别类型：文本中含有某类型的标题即为该类型
     */
    public static InvoiceTypeEnum getByDesc(String text) {
        // Declaration order decides the result: the first constant whose title appears anywhere in
        // text wins. Constants with a null title are skipped, so the toll type is never found
        // here. text must not be null.
        for (InvoiceTypeEnum invoiceTypeEnum : values()) {
            if (invoiceTypeEnum.desc != null && text.contains(invoiceTypeEnum.desc)) {
                return invoiceTypeEnum;
            }
        }
        return null;
    }

    public static InvoiceTypeEnum getByCode(String code) {
        for (InvoiceTypeEnum invoiceTypeEnum : values()) {
            // equals is called on the constant's code, which every constant sets, so a null or
            // unknown code returns null instead of throwing.
            if (invoiceTypeEnum.code.equals(code)) {
                return invoiceTypeEnum;
            }
        }
        return null;
    }
}
