/*
 * Reads a railway e-ticket PDF. It converts the first page into text-code rows, hands them to the
 * OFD train-ticket parser, and wraps the ticket in the shared result JSON.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import com.alibaba.fastjson.JSONObject;

import kd.imc.aws.ofd.util.analysis.OfdReadUtils;
import kd.imc.aws.ofd.util.analysis.TrainEleTicketOfdRead;
import kd.imc.aws.ofd.util.model.TrainEleTicket;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * 铁路电子客票pdf读取，行处理复用 TrainEleTicketOfdRead
 */
public class TrainEleTicketPdfRead implements IPdfRead {

    @Override
    public JSONObject read(PDDocument document, InvoiceTypeEnum invoiceType) {
        // Later pages are not read.
        TrainEleTicket trainEleTicket = new TrainEleTicketOfdRead()
                .getTrainEleTickets(PdfReadUtil.getTextCodeListByPageNum(document, 1), invoiceType);
        return OfdReadUtils.getReturnJson("4", null, null, trainEleTicket);
    }
}
