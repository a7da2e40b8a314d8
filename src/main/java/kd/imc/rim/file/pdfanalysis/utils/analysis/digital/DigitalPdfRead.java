/*
 * Parses a digital electronic invoice PDF into a VatInvoice and returns it wrapped in the JSON
 * that PdfReadUtil builds. Each page is first turned into rows of positioned text items.
 * setVatInvoice reads the header fields, totals and remark from those rows, and the three list
 * builders each scan the same rows for their own detail table. read merges every page into one
 * invoice. readArray splits the pages into several invoices, closing one each time its remark
 * becomes non-null. Any exception is logged and returned as an error JSON with no data instead of
 * being thrown.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.imc.rim.file.pdfanalysis.utils.ReUtil;
import kd.imc.rim.file.service.einvoicepdf.enums.SpecialTypeEnum;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

public class DigitalPdfRead implements IPdfRead {

    private static Log log = LogFactory.getLog(DigitalPdfRead.class);

    /**
     * Builds one invoice from all pages. Header fields come from page 1 only, while the goods,
     * passenger and cargo lists keep growing as later pages are read, so a table that continues
     * onto page 2 ends up in a single list.
     */
    @Override
    public JSONObject read(PDDocument document, InvoiceTypeEnum invoiceType) {
        try {
            int totalPageNum = document.getPages().getCount();
            VatInvoice invoice = new VatInvoice(invoiceType.getCode());
            List<VatInvoiceItem> initItemList = new ArrayList<>(8);
            List<PassengerTransportItem> passengerTransportItems = new ArrayList<>(8);
            List<CargoTransportItem> cargoTransportItems = new ArrayList<>(8);

            // Pages are numbered from 1 and i is passed as the page number, so setVatInvoice does
            // its first-page-only header parsing just once.
            for (int i = 1; i <= totalPageNum; i++) {
                List<List<PdfTextCode>> contentList = PdfReadUtil.getContentListByPageNum(document, i);
                setVatInvoice(invoice, contentList, i, totalPageNum);
                setFirstItemList(contentList, initItemList);
                setPassengerTransportItemList(contentList, passengerTransportItems);
                setCargoTransportItemList(contentList, cargoTransportItems);
            }

            // 发票号码必填
            if (StringUtils.isEmpty(invoice.getInvoiceNo())) {
                // If the document has zero pages the loop never runs, so an empty document fails
                // here. Otherwise setVatInvoice has already thrown on page 1 when the number was
                // missing.
                throw new KDException(ResManager.loadKDString("未识别到发票号码。", "DigitalPdfRead_2", "imc-rim-file"));
            }

            // The goods rows from all pages are handed over together, once, after the loop.
            DigitalPdfUtils.setModelItemData(invoice, initItemList);

            // The transport lists are attached only when they have rows, so invoices without those
            // tables keep the VatInvoice default.
            if (!passengerTransportItems.isEmpty()) {
                invoice.setPassengerTransportItems(passengerTransportItems);
            }

            if (!cargoTransportItems.isEmpty()) {
                invoice.setCargoTransportItems(cargoTransportItems);
            }

            // On success the message argument is null and the invoice is the payload. The error
            // branch below passes a message and null data instead.
            return PdfReadUtil.getReturnJson("2", ResManager.loadKDString("数电票", "DigitalPdfRead_0", "imc-rim-file"), null, invoice);
        } catch (Exception e) {
            log.error("解析数电pdf出错", e);
            return PdfReadUtil.getReturnJson("2", ResManager.loadKDString("数电票", "DigitalPdfRead_0", "imc-rim-file"),
                    ResManager.loadKDString("解析数电pdf出错", "DigitalPdfRead_1", "imc-rim-file"), null);
        }
    }

    /**
     * Splits a PDF holding several invoices. The signal that an invoice is finished is its remark
     * turning non-null, which setRemark causes as soon as it finds a remark region on a page.
     */
    @Override
    public JSONObject readArray(PDDocument document, InvoiceTypeEnum invoiceType) {
        List<VatInvoice> invoiceList = new ArrayList<>();
        try {
            int currentPageNo = 1;
            int totalPageNum = document.getPages().getCount();

            VatInvoice invoice = new VatInvoice(invoiceType.getCode());
            List<VatInvoiceItem> initItemList = new ArrayList<>();

            for (int i = 1; i <= totalPageNum; i++) {
                List<List<PdfTextCode>> contentList = PdfReadUtil.getContentListByPageNum(document, i);
                // Once the current invoice has a remark its header is never parsed again.
                // currentPageNo, not i, decides whether the page counts as that invoice's first
                // page.
                if (invoice.getRemark() == null) {
                    setVatInvoice(invoice, contentList, currentPageNo, totalPageNum);
                }
                setFirstItemList(contentList, initItemList);
                currentPageNo++;

                // Example: an invoice whose remark first appears on page 2 is closed there. Page 3
                // then starts a fresh invoice as its page 1.
                if (invoice.getRemark() != null) {
                    DigitalPdfUtils.setModelItemData(invoice, initItemList);
                    invoiceList.add(invoice);
                    invoice = new VatInvoice(invoiceType.getCode());
                    initItemList.clear();
                    // Resetting to 1 makes the next page parse header fields for the new invoice.
                    currentPageNo = 1;
                }
            }

            return PdfReadUtil.getReturnJson("2", ResManager.loadKDString("数电票", "DigitalPdfRead_0", "imc-rim-file"), null, invoiceList);
        } catch (Exception e) {
            log.error("解析全电pdf出错", e);
            return PdfReadUtil.getReturnJson("2", ResManager.loadKDString("数电票", "DigitalPdfRead_0", "imc-rim-file"),
                    ResManager.loadKDString("解析数电pdf出错", "DigitalPdfRead_1", "imc-rim-file"), null);
        }
    }

    /**
     * 数电PDF货物运输明细数据处理
     *
     * @param contentList        页面文本集合
     * @param cargoTransportItems 全电货运明细
     */
    public void setCargoTransportItemList(List<List<PdfTextCode>> contentList, List<CargoTransportItem> cargoTransportItems) {
        // Rows before the cargo header row are skipped. The header row is kept as headList so each
        // later row's items can be matched to columns. Rows after it are parsed until a terminator
        // row appears.
        boolean detailFlag = false;
        List<PdfTextCode> headList = null;
        for (List<PdfTextCode> xList : contentList) {
            PdfTextCode pdfTextCode = xList.get(0);
            if (pdfTextCode == null) {
                continue;
            }

            String everyFirstContent = DigitalPdfUtils.replaceSpaceToEmpty(pdfTextCode.getContent());

            // The header row itself is never parsed as an item. A second header row on the same
            // page restarts the column mapping.
            if (everyFirstContent.contains(DigitalPdfConstants.getCargoTransportTypeComment())) {
                detailFlag = true;
                headList = DigitalPdfUtils.getItemHeadList(xList);
                continue;
            }

            if (!detailFlag) {
                continue;
            }
            //货物清单判断逻辑与固定标识判断
            if (isDetailEnd(xList, everyFirstContent) || everyFirstContent.contains("价税合计") || everyFirstContent.contains("开票人") ||
                    everyFirstContent.contains(DigitalPdfConstants.getSmallWriteComment()) || everyFirstContent.contains(DigitalPdfConstants.getBigWriteComment()) ||
                    everyFirstContent.contains("¥")) {
                // The first total, subtotal, drawer, amount-in-words or ¥ row ends the table for
                // this page. Nothing below it is read.
                break;
            }

            CargoTransportItem item = DigitalPdfUtils.getCargoTransportItem(xList, headList);
            // Rows that yield no transported goods, such as wrapped continuation fragments, are
            // dropped.
            if (item != null && StringUtils.isNotBlank(item.getTransportGoods())) {
                cargoTransportItems.add(item);
            }
        }
    }


    /**
     * 数电PDF乘车人数据处理
     *
     * @param contentList 页面文本集合
     */
    public void setPassengerTransportItemList(List<List<PdfTextCode>> contentList, List<PassengerTransportItem> passengerTransportItems) {
        // Uses the same scan as the cargo list, but with the traveler header as the start marker.
        boolean detailFlag = false;
        List<PdfTextCode> headList = null;
        for (List<PdfTextCode> xList : contentList) {
            PdfTextCode pdfTextCode = xList.get(0);
            if (pdfTextCode == null) {
                continue;
            }

            String everyFirstContent = DigitalPdfUtils.replaceSpaceToEmpty(pdfTextCode.getContent());

            if (everyFirstContent.contains(DigitalPdfConstants.getTravelerComment())) {
                detailFlag = true;
                headList = DigitalPdfUtils.getItemHeadList(xList);
                continue;
            }
            if (!detailFlag) {
                continue;
            }
            //货物清单判断逻辑与固定标识判断
            if (isDetailEnd(xList, everyFirstContent) || everyFirstContent.contains("价税合计") || everyFirstContent.contains("开票人") ||
                    everyFirstContent.contains(DigitalPdfConstants.getSmallWriteComment()) || everyFirstContent.contains(DigitalPdfConstants.getBigWriteComment()) ||
                    everyFirstContent.contains("¥")) {

                break;
            }
            PassengerTransportItem item = DigitalPdfUtils.getPassengerTransportItem(xList, headList);
            // Only rows with a non-blank traveler are kept.
            if (item != null && StringUtils.isNotBlank(item.getTraveler())) {
                passengerTransportItems.add(item);
            }
        }
    }


    /**
     * 数电PDF货物服务明细数据处理
     *
     * @param contentList  页面文本集合
     * @param initItemList 明细数据
     */
    public void setFirstItemList(List<List<PdfTextCode>> contentList, List<VatInvoiceItem> initItemList) {
        // Starts at the row whose first item contains the project name header and stops only at a
        // subtotal or total row (isDetailEnd). Unlike the transport lists, the amount rows do not
        // end it.
        boolean detailFlag = false;
        List<PdfTextCode> headList = null;
        for (List<PdfTextCode> xList : contentList) {
            // Spaces are removed first, so a header printed as separated characters still matches.
            String everyFirstContent = DigitalPdfUtils.replaceSpaceToEmpty(xList.get(0).getContent());
            if (everyFirstContent.contains("项目名称")) {
                detailFlag = true;
                headList = DigitalPdfUtils.getItemHeadList(xList);
                continue;
            }
            if (!detailFlag) {
                continue;
            }

            if (isDetailEnd(xList, everyFirstContent)) {
                break;
            }

            VatInvoiceItem item = DigitalPdfUtils.getItemByXList(xList, headList, false);
            //货物名称为空 且 商品金额和税额都为0.00的 则过滤
            if (StringUtils.isEmpty(item.getGoodsName())
                    && "0.00".equals(item.getDetailAmount())
                    && "0.00".equals(item.getTaxAmount())) {
                // A row is dropped only when all three tests hold, for example name "", amount
                // "0.00" and tax "0.00". The check is an exact string match, so an amount of "0"
                // keeps the row.
                continue;
            }
            initItemList.add(item);
        }
    }

    /**
     * 判断是否明细结尾
     *
     * @param xList   明细行集合
     * @param content 每行第一个元素文本
     * @return 是否明细区结尾
     */
    public boolean isDetailEnd(List<PdfTextCode> xList, String content) {
        // content has already had its spaces removed, so "合 计" inside one item arrives as "合计" and
        // matches here.
        if (content.equals("小计") || content.equals("合计")) {
            return true;
        } else if ("小".equals(content) || "合".equals(content)) {
            if (xList.size() <= 1) {
                return false;
            }
            PdfTextCode nextPdfTextCode = xList.get(1);
            String nextContent = DigitalPdfUtils.replaceSpaceToEmpty(nextPdfTextCode.getContent());
            return "计".equals(nextContent);
        } else {
            return false;
        }
    }

    /**
     * 通过二维关系生成数电发票表单数据
     *
     * @param lastContentList 页面文本集合
     * @param invoice         数电发票
     */
    public void setVatInvoice(VatInvoice invoice, List<List<PdfTextCode>> lastContentList, int pageNo, int totalPageNum) {
        // dataJson supplies allText, the page text joined line by line, and specialMap, which maps
        // label codes to the text item where each label was found.
        JSONObject dataJson = PdfReadUtil.getDataJsonByList(lastContentList);
        Map<String, PdfTextCode> specialMap = (Map<String, PdfTextCode>) dataJson.get("specialMap");
        String allText = dataJson.getString("allText");
        //发票号前不允许存在“原”字，避免误取“原发票号码”
        if (pageNo == 1) {
            // Only the first page of an invoice fills these fields. Later pages just refresh the
            // total amount and append to the remark.
            setSpecialType(invoice, allText);
            PdfReadUtil.setPatternMatchValue(invoice, allText, DigitalPdfConstants.INVOICE_CODE_REG, DigitalPdfConstants.INVOICE_CODE_KEYS);
            PdfReadUtil.setSpecialInvoiceDate(invoice, allText);//特殊处理开票日期
            PdfReadUtil.setInvoiceAmount(invoice, allText);
            PdfReadUtil.setPatternMatchValue(invoice, allText, DigitalPdfConstants.DRAWER_REG, DigitalPdfConstants.DRAWER_KEYS);
            // The date is normalised after both date extractors above have run.
            invoice.setInvoiceDate(DigitalPdfUtils.formatDate(invoice.getInvoiceDate()));
            setSpecialDataToInvoice(specialMap, invoice, lastContentList);
        }
        // This runs on every page, but the number is only ever filled on page 1. So a missing
        // number fails on the first page and stops all further parsing.
        if (StringUtils.isEmpty(invoice.getInvoiceNo())) {
            throw new KDException(ResManager.loadKDString("未识别到发票号码。", "DigitalPdfRead_2", "imc-rim-file"));
        }

        //有小写金额取小写金额 作为价税合计
        PdfReadUtil.setPatternMatchValue(invoice, allText, DigitalPdfConstants.AMOUNT_REG, DigitalPdfConstants.AMOUNT_KEYS);
        // A fallback pattern is tried when the first pattern found nothing or only "0".
        if (invoice.getTotalAmount() == null || "0".equals(invoice.getTotalAmount())) {
            PdfReadUtil.setPatternMatchValue(invoice, allText, DigitalPdfConstants.AMOUNT_SPECIAL_REG, DigitalPdfConstants.AMOUNT_KEYS);
        }
        if (invoice.getTotalAmount() != null) {
            String totalAmount = invoice.getTotalAmount()
                    .replace(DigitalPdfConstants.EN_COMMA, "")
                    .replace(DigitalPdfConstants.EN_COLON, "")
                    .replace("¥", "");
            // Strips separators and the currency sign. For example "¥1,234.50" becomes "1234.50".
            invoice.setTotalAmount(totalAmount);
        }

        // The remark is appended to on each call, so in read the remark text from several pages is
        // joined together.
        setRemark(specialMap, invoice, lastContentList);

        //价税合计金额没有时，由税额与金额计算求得
        try {
            // Example: a tax of "13.00" and an amount of "100.00" give "113.00". A sum of zero is
            // not written. Text that is not a number throws inside BigDecimal, and the empty catch
            // leaves the total unchanged.
            if ((StringUtils.isEmpty(invoice.getTotalAmount()) || "0".equals(invoice.getTotalAmount()))
                    && StringUtils.isNotEmpty(invoice.getTotalTaxAmount()) && StringUtils.isNotEmpty(invoice.getInvoiceAmount())) {
                BigDecimal totalTaxAmount = new BigDecimal(invoice.getTotalTaxAmount());
                BigDecimal invoiceAmount = new BigDecimal(invoice.getInvoiceAmount());
                BigDecimal totalAmount = totalTaxAmount.add(invoiceAmount);
                if (BigDecimal.ZERO.compareTo(totalAmount) != 0) {
                    invoice.setTotalAmount(totalAmount.toPlainString());
                }
            }
        } catch (Exception e) {
            //do nothing
        }

    }

    /**
     * Sets the special-type marker from the first line that matches a SpecialTypeEnum value. A
     * type that is already set is kept. If nothing matches, the search stops at line index 7, so
     * only the top eight lines are checked.
     */
    private static void setSpecialType(VatInvoice invoice, String allText) {
        try {
            if (StringUtils.isNotEmpty(invoice.getSpecialType())) {
                return;
            }
            if (StringUtils.isNotEmpty(allText)) {
                String[] lineTextArr = allText.split(System.lineSeparator());
                int searchLineMax = 6;
                for (int i = 0; i < lineTextArr.length; i++) {
                    String lineText = lineTextArr[i];
                    SpecialTypeEnum specialTypeEnum = SpecialTypeEnum.getSpecialTypeByContainValue(lineText);
                    if (specialTypeEnum != null) {
                        invoice.setSpecialType(specialTypeEnum.getValue());
                        invoice.setSpecialTypeMarkName(specialTypeEnum.getMsg());
                        // An ordinary digital invoice that carries the toll marker is retyped as
                        // the toll variant of the digital ordinary invoice.
                        if (InvoiceTypeEnum.DIGITAL_ELE_INVOICE_ORDINARY.getCode().equals(invoice.getInvoiceType()) && SpecialTypeEnum.TOLL == specialTypeEnum) {
                            invoice.setInvoiceType(InvoiceTypeEnum.DIGITAL_ELE_INVOICE_ORDINARY_TOLL.getCode());
                        }
                        return;
                    } else if (i > searchLineMax) {
                        return;
                    }
                }
            } else {
                return;
            }

        } catch (Exception e) {
            //ignore exception
        }
    }

    /**
     * The remark is taken from every row below a top boundary, using only the text to the right of
     * the buyer-info label's right edge (x + width), until a row begins with the drawer label.
     */
    private static void setRemark(Map<String, PdfTextCode> specialMap, VatInvoice invoice, List<List<PdfTextCode>> contentList) {
        if (specialMap == null || specialMap.isEmpty()) {
            return;
        }
        PdfTextCode buyerInfoCode = specialMap.get(SpecialCodeEnum.BUYER_INFO.getCode());
        PdfTextCode totalAmountCode = specialMap.get(SpecialCodeEnum.TOTAL_AMOUNT.getCode());
        if (buyerInfoCode == null || buyerInfoCode.getX() == null) {
            return;
        }
        BigDecimal remarkLeftX = buyerInfoCode.getX().add(buyerInfoCode.getWidth());
        BigDecimal remarkTopY = totalAmountCode != null ? totalAmountCode.getY() : null;
        // The method gives up unless either the total-amount label or the remark label was found.
        if (remarkTopY == null && specialMap.get(SpecialCodeEnum.REMARK.getCode()) == null) {
            return;
        }// 无价税合计位置时以购买方税号下边界为备注上边界
        // Example: a page with no total-amount label but with a buyer tax-info bottom marker uses
        // that marker's y as the top boundary.
        if (remarkTopY == null) {
            PdfTextCode taxNoCode = specialMap.get(SpecialCodeEnum.BUYER_TAX_INFO_BOTTOM.getCode());
            remarkTopY = taxNoCode != null ? taxNoCode.getY() : null;
        }
        if (remarkTopY == null) {
            return;
        }
        // Reaching this point always leaves the remark non-null, even when no row is appended.
        // readArray relies on this to close the current invoice.
        String remarkPre = invoice.getRemark();
        remarkPre = remarkPre == null ? "" : remarkPre;
        StringBuilder remarkBuilder = new StringBuilder(remarkPre);
        for (List<PdfTextCode> pdfTextCodeList : contentList) {
            PdfTextCode pdfTextCode = pdfTextCodeList.get(0);
            BigDecimal y = pdfTextCode.getY();
            // Only rows whose first item's y is greater than the top boundary count as part of the
            // remark.
            if (y.compareTo(remarkTopY) <= 0) {
                continue;
            }
            String lineContent = PdfReadUtil.getLineText(pdfTextCodeList, remarkLeftX, null, false, null);
            if (StringUtils.isBlank(lineContent)) {
                continue;
            }
            if (lineContent.startsWith("开票人")) {// 开票人行起不再属于备注
                break;
            }
            remarkBuilder.append(lineContent);
        }
        invoice.setRemark(remarkBuilder.toString());
    }


    /**
     * Reads buyer and seller names and tax numbers. The band used lies between the invoice-date
     * label's y and the tax-rate label's y. The buyer column runs from the buyer label's x to the
     * seller label's x, and the seller column runs from the seller label's x with no right limit.
     * All four labels must be found, otherwise nothing is set.
     */
    private void setSpecialDataToInvoice(Map<String, PdfTextCode> specialMap, VatInvoice invoice, List<List<PdfTextCode>> contentList) {
        PdfTextCode buyerInfoCode = specialMap.get(SpecialCodeEnum.BUYER_INFO.getCode());
        PdfTextCode salerInfoCode = specialMap.get(SpecialCodeEnum.SALER_INFO.getCode());
        PdfTextCode invoiceDateCode = specialMap.get(SpecialCodeEnum.INVOICE_DATE.getCode());
        PdfTextCode taxRateCode = specialMap.get(SpecialCodeEnum.TAX_RATE.getCode());
        if (buyerInfoCode != null && salerInfoCode != null && invoiceDateCode != null && taxRateCode != null) {
            BigDecimal buyerLeftX = buyerInfoCode.getX();
            BigDecimal buyerRightX = salerInfoCode.getX();
            BigDecimal topY = invoiceDateCode.getY();
            BigDecimal bottomY = taxRateCode.getY();
            StringBuilder buyerNameBuilder = new StringBuilder();
            StringBuilder saleNameBuilder = new StringBuilder();
            boolean buyerNameContinuing = false;
            boolean saleNameContinuing = false;
            for (List<PdfTextCode> pdfTextCodeList : contentList) {
                if (pdfTextCodeList.isEmpty()) {
                    continue;
                }
                BigDecimal y = pdfTextCodeList.get(0).getY();
                if (y.compareTo(topY) > 0 && y.compareTo(bottomY) < 0) {
                    // 处理名称
                    buyerNameContinuing = setInfoData(invoice, pdfTextCodeList, buyerLeftX, buyerRightX, true, buyerNameBuilder, buyerNameContinuing);
                    saleNameContinuing = setInfoData(invoice, pdfTextCodeList, buyerRightX, null, false, saleNameBuilder, saleNameContinuing);
                }
            }

        }
    }

    /**
     * Handles one row in one column and returns the new continuation state. A name match replaces
     * the name and starts a continuation. A tax-number match sets the tax number and ends the
     * continuation. Any other text, while a continuation is active, is treated as the next wrapped
     * piece of the name.
     */
    private static boolean setInfoData(VatInvoice invoice, List<PdfTextCode> pdfTextCodeList, BigDecimal leftX, BigDecimal rightX, boolean buyerFlag, StringBuilder nameBuilder, boolean nameContinuing) {
        String lineContent = PdfReadUtil.getLineText(pdfTextCodeList, leftX, rightX, true, null);
        if (StringUtils.isBlank(lineContent)) {
            return nameContinuing;
        }
        String name = ReUtil.get(DigitalPdfConstants.NAME_REG, lineContent, 1);
        if (name != null) {
            nameBuilder.setLength(0);
            nameBuilder.append(name);
            setPartyName(invoice, name, buyerFlag);
            return true;
        }

        String taxNo = ReUtil.get(DigitalPdfConstants.TAX_NO_REG, lineContent, 1);
        if (taxNo != null) {
            setPartyTaxNo(invoice, taxNo, buyerFlag);
            return false;
        }
        // Rows that mention a tax number, address or phone never extend the name, even while a
        // continuation is active.
        if (nameContinuing && !lineContent.contains("纳税人识别号") && !lineContent.contains("地址") && !lineContent.contains("电话")) {
            String lineContentTrim = lineContent.trim();
            // A lone character from the vertically printed buyer/seller info labels is skipped,
            // and the continuation stays open.
            if ("购".equals(lineContentTrim) || "买".equals(lineContentTrim) || "方".equals(lineContentTrim) || "信".equals(lineContentTrim) || "息".equals(lineContentTrim)
                    || "销".equals(lineContentTrim) || "售".equals(lineContentTrim)) {
                return true;
            }
            // Example: a name line with the regex-matched name "某某科技有限" followed by a line "公司"
            // gives "某某科技有限公司", written again to the invoice each time.
            nameBuilder.append(lineContent.trim());
            setPartyName(invoice, nameBuilder.toString(), buyerFlag);
            return true;
        }
        return nameContinuing;
    }

    /**
     * The flag picks which party's name field is written. The name setters are the only ones used,
     * so any separate plain name field is left untouched.
     */
    private static void setPartyName(VatInvoice invoice, String name, boolean buyerFlag) {
        if (buyerFlag) {
            invoice.setMoreBuyerName(name);
        } else {
            invoice.setMoreSalerName(name);
        }
    }

    /**
     * Uses the same buyer-or-seller routing as setPartyName, but for the tax number.
     */
    private static void setPartyTaxNo(VatInvoice invoice, String taxNo, boolean buyerFlag) {
        if (buyerFlag) {
            invoice.setBuyerTaxNo(taxNo);
        } else {
            invoice.setSalerTaxNo(taxNo);
        }
    }


}
