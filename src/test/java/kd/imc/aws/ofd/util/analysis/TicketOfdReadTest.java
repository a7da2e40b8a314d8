/*
 * Reads railway electronic tickets and air itineraries built by TicketLayouts as OFD, then checks
 * the parsed ticket fields. railway takes a fresh DocBuilder and two flags: the first gives a
 * refund-fee ticket, and the test setting both covers the refunded amount right after the
 * refund-fee line. air takes a builder and the insurance premium text, where null leaves the
 * premium blank.
 */
package kd.imc.aws.ofd.util.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONObject;

import kd.imc.testdoc.DocBuilder;
import kd.imc.testdoc.TicketLayouts;

import org.junit.jupiter.api.Test;

public class TicketOfdReadTest {

    @Test
    public void railwayTicket() {
        // Normal ticket, both flags false: type "4" and the whole invoice compared as one JSON
        // string.
        JSONObject result = OfdReadUtils.readData(TicketLayouts.railway(new DocBuilder(210, 100), false, false).toOfd());
        assertEquals("4", result.getString("type"));
        assertEquals(TicketLayouts.RAILWAY_JSON, JSONObject.toJSONString(result.get("invoice")));
    }

    /** 退票费票面：无金额/税率/税额行（槽 6 跳过），已退金额在乘车人行下（槽 8），业务类型"退票" */
    @Test
    public void railwayRefundTicket() {
        // On a refund-fee ticket the fee fills totalAmount while invoiceAmount and taxRate stay
        // null. The refunded 525.50 goes to amountRefunded.
        JSONObject invoice = OfdReadUtils.readData(TicketLayouts.railway(new DocBuilder(210, 100), true, false).toOfd()).getJSONObject("invoice");
        assertEquals("27.50", invoice.getString("totalAmount"));
        assertNull(invoice.get("invoiceAmount"));
        assertNull(invoice.get("taxRate"));
        assertEquals("张三", invoice.getString("passengerName"));
        assertEquals("525.50", invoice.getString("amountRefunded"));
        assertEquals("2245112345030112345678", invoice.getString("electronicTicketNum"));
        // The business type holds the single character 退, not the full word.
        assertEquals("退", invoice.getString("typeOfBusiness"));
        assertEquals("91110108MA01B2C3D4", invoice.getString("buyerTaxNo"));
    }

    /** 已退金额紧接退票费行时，不得被当作金额读入 */
    @Test
    public void railwayRefundAmountIsNoInvoiceAmount() {
        JSONObject invoice = OfdReadUtils.readData(TicketLayouts.railway(new DocBuilder(210, 100), true, true).toOfd()).getJSONObject("invoice");
        assertNull(invoice.get("invoiceAmount"));
    }

    /** 票价行左对齐：OFD 中"CNY"与金额并成一段、与表头同起点，税率"9%"亦与表头同起点 */
    @Test
    public void airItinerary() {
        // The air layout uses a larger page, 240 by 140, and "XXX" as the insurance premium.
        JSONObject result = OfdReadUtils.readData(TicketLayouts.air(new DocBuilder(240, 140), "XXX").toOfd());
        assertEquals("3", result.getString("type"));
        assertEquals(TicketLayouts.AIR_JSON, JSONObject.toJSONString(result.get("invoice")));
        // 行末未填的保险费不得与下一行的标签相连
        JSONObject blank = OfdReadUtils.readData(TicketLayouts.air(new DocBuilder(240, 140), null).toOfd()).getJSONObject("invoice");
        // With a blank premium getString gives an empty string, so the pair reads "|PEK12345". A
        // null premium would read "null|PEK12345", and a premium swallowing the next label would
        // shift the code.
        assertEquals("|PEK12345", blank.getString("insurancePremium") + "|" + blank.getString("salesUnitCode"));
    }
}
