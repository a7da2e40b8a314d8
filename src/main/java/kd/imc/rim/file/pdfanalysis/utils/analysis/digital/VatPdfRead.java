/*
 * Reads a VAT electronic ordinary invoice from a PDF page by page. Each page's text-code rows go
 * to the OFD VAT parser, which fills one shared VatInvoice and one shared item list.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kd.imc.aws.ofd.util.analysis.InvoiceReadUtils;
import kd.imc.aws.ofd.util.analysis.OfdReadUtils;
import kd.imc.aws.ofd.util.analysis.VatInvoiceRead;
import kd.imc.aws.ofd.util.model.TextCode;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * 增值税电子普通发票pdf读取，行处理复用 VatInvoiceRead
 */
public class VatPdfRead implements IPdfRead {

    @Override
    public JSONObject read(PDDocument document, InvoiceTypeEnum invoiceType) {
        VatInvoice invoice = new VatInvoice(invoiceType.getCode());
        List<VatInvoiceItem> initItemList = new ArrayList<>();
        VatInvoiceRead vatInvoiceRead = new VatInvoiceRead();
        int totalPageNum = document.getNumberOfPages();
        // Pages are 1-based for PdfReadUtil and 0-based for readData: a two-page file gives one
        // call with page 1 and index 0, then one with page 2 and index 1.
        for (int i = 1; i <= totalPageNum; i++) {
            List<List<TextCode>> contentList = PdfReadUtil.getTextCodeListByPageNum(document, i);
            vatInvoiceRead.readData(invoice, initItemList, OfdReadUtils.getDataJsonByList(contentList), contentList,
                    totalPageNum, i - 1);
        }
        // Items gathered from every page are attached once, after the loop; a document with zero
        // pages passes an empty list.
        InvoiceReadUtils.setModelItemData(invoice, initItemList);
        return OfdReadUtils.getReturnJson("1", null, null, invoice);
    }
}
