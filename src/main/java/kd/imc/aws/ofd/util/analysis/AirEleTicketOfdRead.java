/*
 * Reads an air electronic ticket from the first page of an OFD document, whose text cells arrive
 * as rows of TextCode with x positions and widths. getAirEleTicket walks the rows once. The row
 * after "旅客姓名" fills the passenger fields, and rows from the "承运人" header up to the "票价" header
 * are kept as itinerary rows. The row after "票价" is mapped to amounts by column position, and all
 * other rows are joined into label:value lines for one regex pass. Status and flag texts are then
 * turned into codes, and the itinerary rows become items.
 */
package kd.imc.aws.ofd.util.analysis;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.imc.aws.ofd.util.model.TextCode;
import kd.imc.rim.file.pdfanalysis.utils.PatternPool;
import kd.imc.rim.file.pdfanalysis.utils.ReUtil;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.AirEleTicket;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.AirEleTicketConstants;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.AirEleTicketItem;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.InvoiceTypeEnum;
import kd.imc.rim.file.utils.StrUtil;

import org.dom4j.Element;

public class AirEleTicketOfdRead implements IOfdRead {

    @Override
    public JSONObject readData(List<Element> svgList, InvoiceTypeEnum invoiceType) {
        // Only the first page element is read, and an empty list throws.
        Element pageEle = svgList.get(0);
        List<List<TextCode>> codeList = OfdReadUtils.getListByMap(pageEle);
        AirEleTicket airEleTicket = getAirEleTicket(codeList, invoiceType);
        return OfdReadUtils.getReturnJson("3", null, null, airEleTicket);
    }

    public AirEleTicket getAirEleTicket(List<List<TextCode>> contentList, InvoiceTypeEnum invoiceType) {
        AirEleTicket airEleTicket = new AirEleTicket(invoiceType.getCode());
        List<List<TextCode>> itemContentList = new ArrayList<>();
        StringBuilder allText = new StringBuilder();
        boolean itemFlag = false;
        for (int j = 0; j < contentList.size(); j++) {
            List<TextCode> xList = contentList.get(j);
            // Each row needs at least one cell. Spaces are removed before the label checks, so
            // spaced-out labels still match.
            String everyFirstContent = InvoiceReadUtils.replaceSpaceToEmpty(xList.get(0).getContent());
            String everySecondContent = "";
            // The "票价" check runs only inside the itinerary section, so a fare label seen before
            // "承运人" falls through to the general text.
            if (itemFlag) {
                if (xList.size() > 1) {
                    everySecondContent = InvoiceReadUtils.replaceSpaceToEmpty(xList.get(1).getContent());
                }
                if (everyFirstContent.contains("票价") || everySecondContent.contains("票价")) {
                    // The amount row right after the fare header is consumed here and never
                    // reaches the text or item rows. Clearing itemFlag sends later rows back to
                    // the general text.
                    j++;
                    setAmount(xList, contentList.get(j), airEleTicket);
                    itemFlag = false;
                    continue;
                }
            }
            if ("旅客姓名".equals(everyFirstContent)) {
                // A following row is required; the j++ below skips it.
                List<TextCode> nextLineList = contentList.get(j + 1);
                setCustomerName(nextLineList, airEleTicket);
                j++;
            } else if (everyFirstContent.contains("承运人") || itemFlag) {
                itemContentList.add(xList);
                itemFlag = true;
            } else {
                StringBuilder currentLineText = new StringBuilder();
                for (TextCode textCode : xList) {
                    String content = textCode.getContent();
                    if (content != null) {
                        // 全角冒号统一为半角
                        content = content.replace("：", ":");
                        // A colon-bearing cell while the line already has a colon starts a new
                        // label, so the line is broken first. For example, "保险费:" then "验证码:1234"
                        // gives two lines, the first with an empty value.
                        if(currentLineText.toString().contains(":") && content.contains(":")){
                            allText.append(System.lineSeparator());
                            currentLineText = new StringBuilder();
                        }
                        currentLineText.append(content);
                        allText.append(content);
                        // A cell ending in a colon waits for its value on the same line: "发票号码:"
                        // then "12345" becomes "发票号码:12345" followed by a break.
                        if(content.endsWith(":")){
                            continue;
                        }
                    }
                    currentLineText = new StringBuilder();
                    allText.append(System.lineSeparator());
                }
                // 行末为未填值的标签（如保险费:）时同样换行
                if (currentLineText.length() > 0) {
                    allText.append(System.lineSeparator());
                }
            }
        }
        // Each alternative captures the non-space run after its label, so joining one label per
        // line keeps each value separate. The lookbehind stops a label preceded by 原 from filling
        // invoiceNo.
        InvoiceReadUtils.setPatternMatchValue(airEleTicket, allText.toString(), "国内国际标识:(?<internationalFlag>\\S*)|" +
                "(?<!原)发票号码:(?<invoiceNo>\\S*)|" +
                "电子客票号码:(?<electronicTicketNum>\\S*)|" +
                "验证码:(?<checkCode>\\S*)|" +
                "提示信息:(?<promptInformation>\\S*)|" +
                "保险费:(?<insurancePremium>\\S*)|" +
                "销售网点代号:(?<salesUnitCode>\\S*)|" +
                "填开单位:(?<fillingUnit>\\S*)|" +
                "填开日期:(?<issueDate>\\S*)|" +
                "购买方名称:(?<buyerName>\\S*)|" +
                "统一社会信用代码/纳税人识别号:(?<unifiedSocialCreditCodeOfPurchaser>\\S*)|" +
                "开票状态:(?<invoiceStatus>\\S*)", AirEleTicketConstants.DATA_KEYS);
        airEleTicket.setTaxRate(InvoiceReadUtils.getTaxRate(airEleTicket.getTaxRate()));
        setInvoiceStatus(airEleTicket);
        setInternationalFlag(airEleTicket);
        setItemList(airEleTicket, itemContentList);
        return airEleTicket;
    }

    /**
     * Cell 0 is the name and cell 1 the identity number, so the row needs at least two cells. A
     * third cell, when present, is the endorsement.
     */
    private void setCustomerName(List<TextCode> nextLineList, AirEleTicket airEleTicket) {
        if (nextLineList != null) {
            int size = nextLineList.size();
            airEleTicket.setCustomerName(nextLineList.get(0).getContent());
            airEleTicket.setCustomerIdentityNum(nextLineList.get(1).getContent());
            if (size > 2) {
                airEleTicket.setEndorsement(nextLineList.get(2).getContent());
            }
        }
    }

    // 按表头列位置把金额行的各值对应到票价、燃油附加费等字段
    private void setAmount(List<TextCode> headList, List<TextCode> nextLineList, AirEleTicket airEleTicket) {
        // Cells containing 至, cells equal to "CNY" and cells left of the first header are skipped.
        // index only grows: with headers at x 10, 40 and 70, a value at 45 maps to column 1, and
        // the next search starts at column 2.
        if (nextLineList != null) {
            int index = 0;
            for (TextCode moneyCode : nextLineList) {
                String moneyContent = moneyCode.getContent();
                if (moneyContent == null || !moneyContent.contains("至") && !"CNY".equals(moneyContent)) {
                    if (moneyCode.getX().compareTo(headList.get(0).getX()) >= 0) {
                        index = getHeadIndex(headList, index, moneyCode.getX());
                        setAmount(airEleTicket, index, moneyContent);
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Searches rightward from index for the column whose range [header x, next header x) holds
     * contentX. The last column is returned when nothing earlier matches, including for a value
     * left of the starting column.
     */
    private int getHeadIndex(List<TextCode> headList, int index, BigDecimal contentX) {
        if (index == headList.size() - 1) {
            return index;
        }
        TextCode headCode = headList.get(index);
        TextCode nextHeadCode = headList.get(index + 1);
        if (contentX.compareTo(headCode.getX()) >= 0
                && contentX.compareTo(nextHeadCode.getX()) < 0) {
            return index;
        } else {
            return getHeadIndex(headList, index + 1, contentX);
        }
    }

    private void setAmount(AirEleTicket airEleTicket, int index, String content) {
        // Matches of PatternPool.WORD are removed and null becomes empty before storing. Columns
        // map by position, so the header order must follow this switch, and any column past the
        // seventh is dropped.
        content = StrUtil.nullToEmpty(ReUtil.delAll(PatternPool.WORD, content));
        switch (index) {
            case 0:
                airEleTicket.setTicketPrice(content);
                break;
            case 1:
                airEleTicket.setFuelSurcharge(content);
                break;
            case 2:
                airEleTicket.setTaxRate(content);
                break;
            case 3:
                airEleTicket.setTotalTaxAmount(content);
                break;
            case 4:
                airEleTicket.setAirportConstructionFee(content);
                break;
            case 5:
                airEleTicket.setOtherTotalTaxAmount(content);
                break;
            case 6:
                airEleTicket.setTotalAmount(content);
                break;
            default:
                break;
        }
    }

    /**
     * Any status other than these two texts, null included, is left unchanged.
     */
    private void setInvoiceStatus(AirEleTicket airEleTicket) {
        String invoiceStatus = airEleTicket.getInvoiceStatus();
        if ("红冲".equals(invoiceStatus)) {
            airEleTicket.setInvoiceStatus("3");
        } else if ("正常".equals(invoiceStatus)) {
            airEleTicket.setInvoiceStatus("0");
        }
    }

    /**
     * Unlike the status, any other value, null included, becomes "0".
     */
    private void setInternationalFlag(AirEleTicket airEleTicket) {
        String internationalFlag = airEleTicket.getInternationalFlag();
        if ("国际".equals(internationalFlag)) {
            airEleTicket.setInternationalFlag("2");
        } else if ("国内".equals(internationalFlag)) {
            airEleTicket.setInternationalFlag("1");
        } else {
            airEleTicket.setInternationalFlag("0");
        }
    }

    /**
     * The first row becomes the header list and each later row an item. Items with an empty
     * carrier are dropped, and empty input gives an empty list.
     */
    public void setItemList(AirEleTicket airEleTicket, List<List<TextCode>> contentList) {
        List<AirEleTicketItem> itemList = new ArrayList<>();
        List<TextCode> headList = null;
        int index = 0;
        for (List<TextCode> xList : contentList) {
            if (++index == 1) {
                headList = InvoiceReadUtils.getItemHeadList(xList);
                continue;
            }
            AirEleTicketItem airEleTicketItem = getItemByXList(airEleTicket, xList, headList);
            if (!StrUtil.isEmpty(airEleTicketItem.getCarrier())) {
                itemList.add(airEleTicketItem);
            }
        }
        airEleTicket.setItem(itemList);
    }

    /**
     * Cells ending before the first header's x are joined into lineStrPre as route text. The rest
     * go to the first column whose bounds accept them; the right bound lets a cell overrun the
     * next header's x by 7.
     */
    public static AirEleTicketItem getItemByXList(AirEleTicket airEleTicket, List<TextCode> xList,
                                                  List<TextCode> headList) {
        BigDecimal firstX = headList.get(0).getX();
        AirEleTicketItem airEleTicketItem = new AirEleTicketItem();
        StringBuilder lineStrPre = new StringBuilder();
        for (TextCode textCode : xList) {
            BigDecimal x = textCode.getX();
            BigDecimal width = textCode.getWidth();
            if (x.add(width).compareTo(firstX) < 0) {
                lineStrPre.append(textCode.getContent());
                continue;
            }
            for (int i = 0; i < headList.size(); i++) {
                TextCode headPre = null;
                TextCode headNext = null;
                if (i > 0) {
                    headPre = headList.get(i - 1);
                }
                if (i < headList.size() - 1) {
                    headNext = headList.get(i + 1);
                }
                TextCode head = headList.get(i);
                // A cell whose right edge equals the first header's x passed the earlier check but
                // is dropped here.
                if (headPre == null && x.add(textCode.getWidth()).compareTo(head.getX()) <= 0) {
                    break;
                }
                if ((headPre == null && x.compareTo(head.getWidth()) < 0
                        || (headPre != null && x.compareTo(headPre.getWidth().subtract(new BigDecimal("11"))) >= 0))
                        && (headNext == null || x.add(width).compareTo(headNext.getX().add(new BigDecimal("7"))) <= 0)) {
                    String headContent = head.getContent();
                    String content = textCode.getContent();
                    setItemModel(airEleTicketItem, headContent, content);
                    break;
                }
            }
        }
        // The matches are written to airEleTicket, not to the item, so every item row's call works
        // on the same ticket object.
        InvoiceReadUtils.setPatternMatchValue(airEleTicket, lineStrPre.toString(),"自:(?<placeOfDeparture>\\S*)", AirEleTicketConstants.DEPARTURE_KEYS);
        InvoiceReadUtils.setPatternMatchValue(airEleTicket, lineStrPre.toString(),"至:(?<destination>\\S*)", AirEleTicketConstants.DESTINATION_KEYS, true);
        return airEleTicketItem;
    }

    /**
     * Values are appended to what the field already holds, so several cells under one header join
     * into one string. Header texts not listed here are ignored.
     */
    private static void setItemModel(AirEleTicketItem airEleTicketItem, String headContent, String content) {
        content = StrUtil.nullToEmpty(content);
        if ("承运人".equals(headContent)) {
            airEleTicketItem.setCarrier(StrUtil.nullToEmpty(airEleTicketItem.getCarrier()) + content);
        } else if ("航班号".equals(headContent)) {
            airEleTicketItem.setFlightNum(StrUtil.nullToEmpty(airEleTicketItem.getFlightNum()) + content);
        } else if ("座位等级".equals(headContent)) {
            airEleTicketItem.setSeatGrade(StrUtil.nullToEmpty(airEleTicketItem.getSeatGrade()) + content);
        } else if ("日期".equals(headContent)) {
            airEleTicketItem.setInvoiceDate(StrUtil.nullToEmpty(airEleTicketItem.getInvoiceDate()) + content);
        } else if ("时间".equals(headContent)) {
            airEleTicketItem.setTakePlaneTime(StrUtil.nullToEmpty(airEleTicketItem.getTakePlaneTime()) + content);
        } else if ("客票级别/客票类别".equals(headContent)) {
            airEleTicketItem.setFareBasis(StrUtil.nullToEmpty(airEleTicketItem.getFareBasis()) + content);
        } else if ("客票生效日期".equals(headContent)) {
            airEleTicketItem.setEffectiveDate(StrUtil.nullToEmpty(airEleTicketItem.getEffectiveDate()) + content);
        } else if ("有效截止日期".equals(headContent)) {
            airEleTicketItem.setExpirationDate(StrUtil.nullToEmpty(airEleTicketItem.getExpirationDate()) + content);
        } else if ("免费行李".equals(headContent)) {
            airEleTicketItem.setFreeBaggageAllowance(StrUtil.nullToEmpty(airEleTicketItem.getFreeBaggageAllowance()) + content);
        }
    }

}
