/*
 * Holds shared expectations and field-flattening helpers for the digital invoice layouts, and
 * checks them against OFD documents built by DigitalInvoiceLayout. The PDF reader test imports the
 * same constants and helpers, so both readers must agree. Each helper converts the invoice bean to
 * JSON with fastjson and joins the chosen keys with "|". That makes each expectation one
 * pipe-delimited string per header or per table row, in the key order given.
 */
package kd.imc.aws.ofd.util.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.imc.testdoc.DigitalInvoiceLayout;

import org.junit.jupiter.api.Test;

public class DigitalInvoiceReadTest {

    /** 两页发票：购销方名称两行拼接；第 1 页只有小计，合计、价税合计、备注在第 2 页 */
    public static final String TWO_PAGES = "26|24112000000012345678|2024-03-15|北京中关村科技园区智慧城市信息技术产业研究院有限责任公司|91110108MA01ABCD2X"
            + "|上海临港新片区云帆人工智能软件技术开发有限公司|91310115MA1H8XYZ3K|51523.39|3056.61|54580.00|购方开户银行:招商银行北京分行营业部；银行账号:110902345610801|王晓明";

    /** 第二行名称折行；最后一行免税 */
    public static final List<String> TWO_PAGES_ITEMS = Arrays.asList("*信息技术服务*软件开发服务|28301.89|0.06|1698.11|null",
            "*信息技术服务*信息系统集成实施服务|9433.96|0.06|566.04|null", "*现代服务*技术咨询服务费|1886.79|0.06|113.21|null",
            "*信息技术服务*运维服务|11320.75|0.06|679.25|null", "*图书*计算机技术图书|580.00|0|0|1");

    /**
     * One toll row in the key order used by tollRetyped: goods name, plate, vehicle type, start
     * and end dates, amount and rate.
     */
    public static final List<String> TOLL_ITEM = Arrays.asList("*经营租赁*通行费|京A12345|客车|20240301|20240331|97.09|0.03");

    public static final List<String> CARGO = Arrays.asList("公路运输|京A12345|北京市朝阳区|上海市浦东新区|电子元器件");

    /**
     * A missing key yields getString null, which the joiner writes as "null". For example, a taxed
     * row ends in "|null" for zeroTaxRateFlag, while the tax-free row ends in "|1".
     */
    public static String fields(Object bean, String... keys) {
        JSONObject json = (JSONObject) JSON.toJSON(bean);
        return Arrays.stream(keys).map(json::getString).collect(Collectors.joining("|"));
    }

    /**
     * Twelve header fields in fixed order. TWO_PAGES lists its values in this same order, starting
     * with invoice type 26.
     */
    public static String head(Object invoice) {
        return fields(invoice, "invoiceType", "invoiceNo", "invoiceDate", "buyerName", "buyerTaxNo", "salerName", "salerTaxNo", "invoiceAmount",
                "totalTaxAmount", "totalAmount", "remark", "drawer");
    }

    /**
     * Reads the named array from the invoice's JSON and flattens each element with fields. Rows
     * keep the array's order.
     */
    public static List<String> rows(Object invoice, String list, String... keys) {
        return ((JSONObject) JSON.toJSON(invoice)).getJSONArray(list).stream().map(row -> fields(row, keys)).collect(Collectors.toList());
    }

    public static List<String> items(Object invoice) {
        return rows(invoice, "item", "goodsName", "detailAmount", "taxRate", "taxAmount", "zeroTaxRateFlag");
    }

    public static List<String> cargo(Object invoice) {
        return rows(invoice, "cargoTransportItems", "transportType", "licensePlate", "startPlace", "endPlace", "transportGoods");
    }

    /**
     * Keeps only the invoice part of the result, so type and error are not checked by tests using
     * this.
     */
    private static Object read(byte[] ofd) {
        return OfdReadUtils.readData(ofd).get("invoice");
    }

    @Test
    public void twoPageInvoice() {
        Object invoice = read(DigitalInvoiceLayout.twoPages().toOfd());
        assertEquals(TWO_PAGES, head(invoice));
        // The rows agree with the header totals: 28301.89 + 9433.96 + 1886.79 + 11320.75 + 580.00
        // = 51523.39 and 1698.11 + 566.04 + 113.21 + 679.25 + 0 = 3056.61. Together these give
        // 54580.00.
        assertEquals(TWO_PAGES_ITEMS, items(invoice));
    }

    /** 折行只剩"合"字的行不是合计行 */
    @Test
    public void loneCharWrapIsNotTotal() {
        assertEquals(Arrays.asList("*日用杂品*不锈钢保温杯礼盒组合|943.40|0.06|56.60|null"), items(read(DigitalInvoiceLayout.loneCharWrap().toOfd())));
    }

    @Test
    public void passengerRows() {
        Object invoice = read(DigitalInvoiceLayout.passenger().toOfd());
        // The passenger layout must read as type 27 with special type 09, plus one row per
        // traveler.
        assertEquals("27|09", fields(invoice, "invoiceType", "specialType"));
        assertEquals(Arrays.asList("张伟|110101199003071234|2024-03-10|北京|上海|二等座|火车", "李娜|310104198811152028|2024-03-12|上海|北京|经济舱|飞机"),
                rows(invoice, "passengerTransportItems", "traveler", "cardNo", "travelDate", "startPlace", "endPlace", "seatClass", "transportType"));
    }

    @Test
    public void cargoRows() {
        assertEquals(CARGO, cargo(read(DigitalInvoiceLayout.cargo().toOfd())));
    }

    @Test
    public void tollRetyped() {
        Object invoice = read(DigitalInvoiceLayout.toll().toOfd());
        // A toll invoice comes back retyped as 72 with special type 08, not as an ordinary
        // invoice.
        assertEquals("72|08", fields(invoice, "invoiceType", "specialType"));
        assertEquals(TOLL_ITEM, rows(invoice, "item", "goodsName", "vehPlate", "specModel", "startDate", "endDate", "detailAmount", "taxRate"));
    }
}
