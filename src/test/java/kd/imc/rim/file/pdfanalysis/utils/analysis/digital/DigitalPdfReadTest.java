/*
 * Repeats the digital invoice checks on PDFs from the same layouts, reusing the OFD test's
 * expectations and helpers so the PDF reader must give the same fields. It also checks that, with
 * the list flag set, PdfReadUtil.read splits one PDF into several invoices. Failures must come
 * back as error JSON rather than exceptions.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import static kd.imc.aws.ofd.util.analysis.DigitalInvoiceReadTest.CARGO;
import static kd.imc.aws.ofd.util.analysis.DigitalInvoiceReadTest.TWO_PAGES;
import static kd.imc.aws.ofd.util.analysis.DigitalInvoiceReadTest.TWO_PAGES_ITEMS;
import static kd.imc.aws.ofd.util.analysis.DigitalInvoiceReadTest.cargo;
import static kd.imc.aws.ofd.util.analysis.DigitalInvoiceReadTest.fields;
import static kd.imc.aws.ofd.util.analysis.DigitalInvoiceReadTest.head;
import static kd.imc.aws.ofd.util.analysis.DigitalInvoiceReadTest.items;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.imc.testdoc.DigitalInvoiceLayout;
import kd.imc.testdoc.DocBuilder;

import org.junit.jupiter.api.Test;

public class DigitalPdfReadTest {

    private static Object read(byte[] pdf) {
        return PdfReadUtil.read(pdf, false).get("invoice");
    }

    @Test
    public void twoPageInvoice() {
        Object invoice = read(DigitalInvoiceLayout.twoPages().toPdf());
        assertEquals(TWO_PAGES, head(invoice));
        assertEquals(TWO_PAGES_ITEMS, items(invoice));
    }

    /** 两张连续的一页发票：各自的备注结束一张 */
    @Test
    public void consecutiveInvoicesSplitAtRemark() {
        // With true, invoice is a list with one element per invoice found.
        List<?> invoices = (List<?>) PdfReadUtil.read(DigitalInvoiceLayout.twoInvoices().toPdf(), true).get("invoice");
        assertEquals(2, invoices.size());
        // The second invoice's total, 1000.00, is its item amount plus tax: 943.40 + 56.60.
        assertEquals("24112000000066660001|合同编号:HT2024031501|943.40", fields(invoices.get(0), "invoiceNo", "remark", "invoiceAmount"));
        assertEquals("24112000000066660002|订单号:DD20240315002|1000.00", fields(invoices.get(1), "invoiceNo", "remark", "totalAmount"));
        assertEquals("[*现代服务*技术咨询服务费|943.40|0.06|56.60|null]", items(invoices.get(1)).toString());
        // 前一张通行费发票改为 72 后，下一张仍按所请求的普通发票类型读取
        DocBuilder tollFirst = DigitalInvoiceLayout.toll();
        // page() starts a new page in the toll builder, so the ordinary invoice follows the toll
        // invoice in the same PDF.
        DigitalInvoiceLayout.onePage(tollFirst.page(), DigitalInvoiceLayout.ORDINARY, "24112000000066660002", null, "*现代服务*技术咨询服务费", null);
        invoices = (List<?>) PdfReadUtil.read(tollFirst.toPdf(), true).get("invoice");
        assertEquals("72|08", fields(invoices.get(0), "invoiceType", "specialType"));
        // The second invoice reads as type 26, so the retyping to 72 stays with the toll invoice.
        assertEquals("26|24112000000066660002", fields(invoices.get(1), "invoiceType", "invoiceNo"));
    }

    @Test
    public void cargoRowsAndToll() {
        assertEquals(CARGO, cargo(read(DigitalInvoiceLayout.cargo().toPdf())));
        assertEquals("72|08", fields(read(DigitalInvoiceLayout.toll().toPdf()), "invoiceType", "specialType"));
    }

    /** 无发票号码的数电票得到数电读取器的错误 JSON，不是 PDF 的字节得到解析出错的 JSON，均不抛出 */
    @Test
    public void errors() {
        // An ordinary one-page layout with an empty invoice number.
        JSONObject noNumber = PdfReadUtil.read(DigitalInvoiceLayout.onePage(new DocBuilder(210, 140), DigitalInvoiceLayout.ORDINARY, "", null,
                "*现代服务*技术咨询服务费", null).toPdf(), false);
        // Type "2" with the digital reader's error text, distinct from the "-1" given for bytes
        // that are not a PDF.
        assertEquals("2", noNumber.getString("type"));
        assertEquals("解析数电pdf出错", noNumber.getString("error"));
        assertNull(noNumber.get("invoice"));
        // Bytes that fail PDF parsing return type "-1" and the general error instead of throwing.
        JSONObject notPdf = PdfReadUtil.read("hello".getBytes(), false);
        assertEquals("-1", notPdf.getString("type"));
        assertEquals("解析pdf出错", notPdf.getString("error"));
    }
}
