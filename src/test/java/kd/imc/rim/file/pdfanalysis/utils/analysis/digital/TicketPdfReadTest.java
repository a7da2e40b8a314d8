/*
 * Renders ticket layouts to PDF with DocBuilder and checks what PdfReadUtil.read and
 * readMultipleInvoiceTypes return: the type code, the page grouping and the invoice JSON. Every
 * test builds its pages in memory, so no fixture files are read.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.imc.testdoc.DigitalInvoiceLayout;
import kd.imc.testdoc.DocBuilder;
import kd.imc.testdoc.TicketLayouts;

import org.junit.jupiter.api.Test;

public class TicketPdfReadTest {

    @Test
    public void railwayTicket() {
        // railway(b, false, false) draws the normal sale face, not a refund face. The invoice is
        // compared as a serialized string, so key order and formatting must match RAILWAY_JSON
        // exactly.
        JSONObject result = PdfReadUtil.read(TicketLayouts.railway(new DocBuilder(210, 100), false, false).toPdf(), false);
        assertEquals("4", result.getString("type"));
        assertEquals(TicketLayouts.RAILWAY_JSON, JSONObject.toJSONString(result.get("invoice")));
    }

    @Test
    public void airItinerary() {
        JSONObject result = PdfReadUtil.read(TicketLayouts.air(new DocBuilder(240, 140), "XXX").toPdf(), false);
        assertEquals("3", result.getString("type"));
        assertEquals(TicketLayouts.AIR_JSON, JSONObject.toJSONString(result.get("invoice")));
    }

    /** 一个文件三张票：数电普票、铁路电子客票、航空行程单，各自成组 */
    @Test
    public void multipleInvoiceTypes() {
        DocBuilder d = DigitalInvoiceLayout.onePage(new DocBuilder(240, 140), DigitalInvoiceLayout.ORDINARY, "24112000000077770001", null,
                "*信息技术服务*软件维护服务", null);
        // All three faces share one 240 x 140 builder, and page() starts pages 2 and 3. The
        // expected pageNumbers [1], [2] and [3] therefore follow drawing order.
        TicketLayouts.air(TicketLayouts.railway(d.page(), false, false).page(), "XXX");
        JSONArray result = PdfReadUtil.readMultipleInvoiceTypes(d.toPdf());
        assertEquals(3, result.size());
        String[][] expected = {{"2", "[1]", "24112000000077770001"}, {"4", "[2]", "24119000000123456789"}, {"3", "[3]", "24112000000098765432"}};
        for (int i = 0; i < expected.length; i++) {
            JSONObject one = result.getJSONObject(i);
            assertEquals(expected[i][0], one.getString("type"));
            assertEquals(expected[i][1], one.getString("pageNumbers"));
            assertEquals(expected[i][2], one.getJSONObject("invoice").getString("invoiceNo"));
        }
    }

    @Test
    public void unknownType() {
        // A receipt that carries none of the layouts' titles, so read is expected to report type
        // "-1" and no invoice.
        byte[] pdf = new DocBuilder(210, 100).label(80, 15, 6, "收款收据").label(20, 30, 4, "交款单位：").text(40, 30, 4, "北京星海科技有限公司")
                .label(20, 40, 4, "金额：").text(32, 40, 4, "￥1000.00").toPdf();
        JSONObject result = PdfReadUtil.read(pdf, false);
        assertEquals("-1", result.getString("type"));
        assertNull(result.get("invoice"));
    }
}
