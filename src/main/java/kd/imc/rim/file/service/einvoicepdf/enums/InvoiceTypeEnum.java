/*
 * Maps invoice type codes to four invoice kinds, each holding a value code and a separate taxValue
 * code.
 */
package kd.imc.rim.file.service.einvoicepdf.enums;

public enum InvoiceTypeEnum {

    ORDINARY_INVOICE("26", "32"),   // 普通发票-26；  增值税普通发票-32;
    SPECIAL_INVOICE("27", "31"),    // 增值税专用发票-31
    TRAIN_INVOICE("29", "51"),      // 火车票-51
    AIR_INVOICE("28", "61");        // 民航-61；


    private final String value;

    private final String taxValue;

    InvoiceTypeEnum(String value, String taxValue){
        this.value = value;
        this.taxValue = taxValue;
    }

    /**
     * Matches on value only, never on taxValue, so "32" gives null. "72" is first rewritten to
     * ORDINARY_INVOICE's code and so returns ORDINARY_INVOICE; unknown codes and null return null.
     */
    public static InvoiceTypeEnum getInvoiceTypeByValue(String value){
        if ("72".equals(value)) {
            value = ORDINARY_INVOICE.getValue();// 72按26处理
        }
        for(InvoiceTypeEnum invoiceTypeEnum : values() ){
            if(invoiceTypeEnum.value.equals(value)){
                return invoiceTypeEnum;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public String getTaxValue() {
        return taxValue;
    }
}
