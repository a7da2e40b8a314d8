/*
 * Extracts a motor-vehicle or used-car sales invoice from the first page of a converted OFD.
 * readData groups that page's text into lines with OfdReadUtils.getListByMap. getEleCarInvoice
 * joins those lines into one string and fills an EleCarInvoice by regex.
 * OfdReadUtils.getReturnJson then wraps the invoice with type code "5".
 */
package kd.imc.aws.ofd.util.analysis;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.imc.aws.ofd.constant.CarTicketConstants;
import kd.imc.aws.ofd.util.model.TextCode;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.EleCarInvoice;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.InvoiceTypeEnum;

import org.dom4j.Element;

/**
 * 机动车销售统一发票、二手车销售统一发票ofd读取方法，只读第一页
 */
public class EleCarOfdRead implements IOfdRead {

    @Override
    public JSONObject readData(List<Element> svgList, InvoiceTypeEnum invoiceType) {
        // Only svgList.get(0) is read, so the caller must pass at least one page; any later pages
        // are ignored.
        List<List<TextCode>> codeList = OfdReadUtils.getListByMap(svgList.get(0));
        return OfdReadUtils.getReturnJson("5", null, null, getEleCarInvoice(codeList, invoiceType));
    }

    /**
     * 按行拼接页面文本后用正则识别：行间以"\n"分隔，同行各片段以空格分隔
     */
    public EleCarInvoice getEleCarInvoice(List<List<TextCode>> contentList, InvoiceTypeEnum invoiceType) {
        StringBuilder allText = new StringBuilder();
        for (List<TextCode> lineCodes : contentList) {
            for (TextCode textCode : lineCodes) {
                allText.append(textCode.getContent()).append(' ');
            }
            // Trims the space added after the line's last fragment, so fragments "A","B" then "C"
            // give "A B\nC\n"; this relies on each line holding at least one fragment.
            allText.setLength(allText.length() - 1);
            allText.append('\n');
        }
        String text = allText.toString();
        EleCarInvoice invoice = new EleCarInvoice(invoiceType.getCode());
        // Only the vehicle type uses the vehicle pattern set; every other invoice type goes down
        // the used-car branch.
        if (InvoiceTypeEnum.DIGITAL_ELE_CAR_VEHICLE == invoiceType) {
            InvoiceReadUtils.setPatternMatchValue(invoice, text, CarTicketConstants.CAR_VEHICLE_DATA_REG,
                    CarTicketConstants.CAR_VEHICLE_DATA_KEYS);
        } else {
            InvoiceReadUtils.setPatternMatchValue(invoice, text, CarTicketConstants.USER_CAR_DATA_REG,
                    CarTicketConstants.USER_CAR_DATA_KEYS);
            // 经营、拍卖单位在二手车市场之上，两者标签相同（地址、开户银行、账号、电话），各自只读本块
            int market = text.indexOf("二手车市场");
            // Text before the first "二手车市场" goes to the auction/dealer patterns and text from it
            // onward to the market patterns; without the marker the whole text goes to the auction
            // patterns and the market patterns get an empty string.
            InvoiceReadUtils.setPatternMatchValue(invoice, market < 0 ? text : text.substring(0, market),
                    CarTicketConstants.USER_CAR_AUCTION_DATA_REG, CarTicketConstants.USER_CAR_AUCTION_DATA_KEYS);
            InvoiceReadUtils.setPatternMatchValue(invoice, market < 0 ? "" : text.substring(market),
                    CarTicketConstants.USER_CAR_MARKET_DATA_REG,
                    CarTicketConstants.USER_CAR_MARKET_DATA_KEYS);
        }
        // Date and tax rate are normalised only after all pattern passes, because those passes are
        // what fill the raw values.
        invoice.setInvoiceDate(InvoiceReadUtils.formatDate(invoice.getInvoiceDate()));
        invoice.setTaxRate(InvoiceReadUtils.getTaxRate(invoice.getTaxRate()));
        return invoice;
    }
}
