/*
 * Reads a motor-vehicle or used-car sales invoice from a PDF. It turns the characters into
 * text-code rows, hands them to the OFD car-invoice parser, and wraps the parsed invoice in the
 * shared result JSON.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import com.alibaba.fastjson.JSONObject;

import kd.imc.aws.ofd.util.analysis.EleCarOfdRead;
import kd.imc.aws.ofd.util.analysis.OfdReadUtils;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * 机动车销售统一发票、二手车销售统一发票pdf读取，行处理复用 EleCarOfdRead
 */
public class EleCarPdfRead implements IPdfRead {

    @Override
    public JSONObject read(PDDocument document, InvoiceTypeEnum invoiceType) {
        // Only page 1 is parsed.
        EleCarInvoice invoice = new EleCarOfdRead()
                .getEleCarInvoice(PdfReadUtil.getTextCodeListByPageNum(document, 1), invoiceType);
        return OfdReadUtils.getReturnJson("5", null, null, invoice);
    }
}
