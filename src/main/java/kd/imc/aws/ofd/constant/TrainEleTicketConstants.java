/*
 * Pairs regular expressions for the text of electronic railway ticket invoices with arrays naming
 * their groups. Labels need an ASCII colon with no spaces, and each value is \S*, taken up to
 * whitespace and possibly empty. Amount labels expect ¥ right after the colon, and the ¥ stays out
 * of the group.
 */
package kd.imc.aws.ofd.constant;

public class TrainEleTicketConstants {

    public static final String NUM_DATE_REG = "(?<!原)发票号码:(?<invoiceNo>\\S*)|开票日期:(?<issueDate>\\S*)";
    public static final String[] NUM_DATE_KEYS = new String[]{"invoiceNo","issueDate"};

    /**
     * The labels 退票费, 票价 and 改签费 all feed totalAmount. The matched label lands in unnamed group 1,
     * which TOTAL_AMOUNT_KEYS leaves out.
     */
    public static final String TOTAL_AMOUNT_REG = "(退票费|票价|改签费):¥(?<totalAmount>\\S*)";
    public static final String[] TOTAL_AMOUNT_KEYS = new String[]{"totalAmount"};

    public static final String AMOUNT_REG = "(?<!已退)金额:¥(?<invoiceAmount>\\S*)|税率:(?<taxRate>\\S*)|税额:¥(?<totalTaxAmount>\\S*)";
    public static final String[] AMOUNT_KEYS = new String[]{"invoiceAmount","taxRate","totalTaxAmount"};

    /**
     * AMOUNT_REG's 金额:¥ alternative skips this label through its (?<!已退) lookbehind, so a
     * refunded amount is never read as the invoice amount.
     */
    public static final String REFUNDED_AMOUNT_REG = "已退金额:¥(?<amountRefunded>\\S*)";
    public static final String[] REFUNDED_AMOUNT_KEYS = new String[]{"amountRefunded"};

    public static final String ELECTRONIC_TICKET_NUM_REG = "电子客票号:(?<electronicTicketNum>\\S*)";
    public static final String[] ELECTRONIC_TICKET_NUM_KEYS = new String[]{"electronicTicketNum"};

    public static final String BUY_INFO_REG = "购买方名称:(?<buyerName>\\S*)|统一社会信用代码:(?<buyerTaxNo>\\S*)";
    public static final String[] BUY_INFO_KEYS = new String[]{"buyerName","buyerTaxNo"};

}
