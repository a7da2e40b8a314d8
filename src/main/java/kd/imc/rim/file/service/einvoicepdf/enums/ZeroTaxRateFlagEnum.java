/*
 * Maps zero-tax-rate flag codes "1" to "3" to a label and a tax-amount display string, where only
 * DUTY_FREE's is "***". Codes are looked up by exact value, and labels by exact, whole-string
 * match.
 */
package kd.imc.rim.file.service.einvoicepdf.enums;

/**
 * 零税率标志
 */
public enum ZeroTaxRateFlagEnum {
    DUTY_FREE("1", "免税", "***"),
    NO_TAX("2", "不征税", ""),
    /**
     * 普通零税率：税率为0%，既非免税也非不征税
     */
    ZERO_RATE("3", "普通零税率", ""),
    /**
     * With the semicolon on its own line, new constants can be added above it without editing the
     * last entry.
     */
    ;


    ZeroTaxRateFlagEnum(String value, String msg, String taxAmount) {
        this.value = value;
        this.msg = msg;
        this.taxAmount = taxAmount;
    }

    /**
     * The fields are not final, but nothing here assigns them outside the constructor.
     */
    private String value;
    private String msg;
    private String taxAmount;


    public String getValue() {
        return value;
    }

    public String getMsg() {
        return msg;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    /**
     * Exact match on the code; null or an unknown code returns null.
     */
    public static ZeroTaxRateFlagEnum getZeroTaxRateFlagByValue(String value) {
        for (ZeroTaxRateFlagEnum zeroTaxRateFlagEnum : values()) {
            if (zeroTaxRateFlagEnum.value.equals(value)) {
                return zeroTaxRateFlagEnum;
            }
        }
        return null;
    }

    /**
     * Looks up by msg, with the same exact, whole-string match as isZeroTaxRate. Null or unknown
     * input returns null.
     */
    public static ZeroTaxRateFlagEnum getZeroTaxRateFlagByMsg(String msg) {
        for (ZeroTaxRateFlagEnum zeroTaxRateFlagEnum : values()) {
            if (zeroTaxRateFlagEnum.msg.equals(msg)) {
                return zeroTaxRateFlagEnum;
            }
        }
        return null;
    }

    /**
     * True exactly when getZeroTaxRateFlagByMsg would return a constant: "免税" gives true, but
     * "免税项目" gives false because the whole label must match.
     */
    public static boolean isZeroTaxRate(String msg) {
        for (ZeroTaxRateFlagEnum zeroTaxRateFlagEnum : values()) {
            if (zeroTaxRateFlagEnum.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }


}
