/*
 * Reads an air itinerary PDF. PdfReadUtil turns page 1 into TextCode lines, AirEleTicketOfdRead
 * parses those lines, and the result is wrapped with type code "3".
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import com.alibaba.fastjson.JSONObject;

import kd.imc.aws.ofd.util.analysis.AirEleTicketOfdRead;
import kd.imc.aws.ofd.util.analysis.OfdReadUtils;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * 航空运输电子客票行程单pdf读取，行处理复用 AirEleTicketOfdRead
 */
public class AirEleTicketPdfRead implements IPdfRead {

    @Override
    public JSONObject read(PDDocument document, InvoiceTypeEnum invoiceType) {
        AirEleTicket airEleTicket = new AirEleTicketOfdRead()
                .getAirEleTicket(PdfReadUtil.getTextCodeListByPageNum(document, 1), invoiceType);
        return OfdReadUtils.getReturnJson("3", null, null, airEleTicket);
    }
}
