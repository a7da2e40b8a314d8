/*
 * Reads motor-vehicle, used-car and electronic ordinary VAT invoices, built as OFD documents,
 * through OfdReadUtils.readData. Each result's type code and its fastjson-serialized invoice are
 * compared with expected JSON strings from the layout builders. The file also checks the two error
 * results: bytes that are not an OFD package, and a valid OFD whose title matches no supported
 * invoice type.
 */
package kd.imc.aws.ofd.util.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import kd.imc.testdoc.CarLayouts;
import kd.imc.testdoc.DocBuilder;
import kd.imc.testdoc.VatInvoiceLayout;

import org.junit.jupiter.api.Test;

public class CarAndVatOfdReadTest {

    /**
     * The whole invoice is compared as one exact JSON string. Any change in field order, naming or
     * null handling of the serialized invoice fails the test, not only changed values.
     */
    private static void assertInvoice(String type, String json, DocBuilder doc) {
        JSONObject result = OfdReadUtils.readData(doc.toOfd());
        assertEquals(type, result.getString("type"));
        assertEquals(json, JSONObject.toJSONString(result.get("invoice")));
    }

    /** 备注与开票人同行、主管税务机关名称与代码 */
    @Test
    public void motorVehicle() {
        assertInvoice("5", CarLayouts.VEHICLE_JSON, CarLayouts.vehicle());
    }

    /** 拍卖单位名称含"行"，车架号与标签间有空隙；无二手车市场时市场各项为空 */
    @Test
    public void usedCarWithAuctionHouse() {
        assertInvoice("5", CarLayouts.USED_CAR_AUCTION_JSON, CarLayouts.usedCar(1));
    }

    /** 二手车市场块的开户银行、账号与电话不落入经营、拍卖单位 */
    @Test
    public void usedCarWithMarket() {
        assertInvoice("5", CarLayouts.USED_CAR_MARKET_JSON, CarLayouts.usedCar(2));
    }

    /** 购销方逐行读出的四项互不覆盖 */
    @Test
    public void vatEleOrdinary() {
        assertInvoice("1", VatInvoiceLayout.JSON, VatInvoiceLayout.ordinary());
    }

    @Test
    public void errors() {
        // Five ASCII bytes are not an OFD package. Reading gives type "-1", an error starting with
        // the parse-failure text, and no invoice.
        JSONObject notOfd = OfdReadUtils.readData("hello".getBytes());
        assertEquals("-1", notOfd.getString("type"));
        assertTrue(notOfd.getString("error").startsWith("文件解析出错"), notOfd.getString("error"));
        assertNull(notOfd.get("invoice"));

        // A well-formed OFD headed by a receipt title instead of an invoice title gives type "-1"
        // with the unsupported-type message and no invoice.
        JSONObject unknown = OfdReadUtils.readData(new DocBuilder(210, 100).label(80, 15, 6, "收款收据")
                .label(20, 30, 4, "交款单位：").text(40, 30, 4, "北京星海科技有限公司").toOfd());
        assertEquals("-1", unknown.getString("type"));
        assertEquals("当前类型的文件不支持解析。", unknown.getString("error"));
        assertNull(unknown.get("invoice"));
    }
}
