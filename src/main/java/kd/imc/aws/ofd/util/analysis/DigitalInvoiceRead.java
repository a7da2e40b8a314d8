/*
 * Reads a digital invoice from parsed OFD pages into a VatInvoice and returns it wrapped in a JSON
 * result. The list-based readData walks the pages in order. For each page it builds rows of
 * positioned text pieces (TextCode lists) and a page JSON holding all text plus a map of anchor
 * labels. The per-page readData fills header and party data from the first page only, and reads
 * amounts, remark and item rows on every page into one shared invoice and item list. After the
 * last page the collected rows become invoice items, and for passenger or cargo transport invoices
 * a column table is read from the rows of all pages joined together.
 */
package kd.imc.aws.ofd.util.analysis;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.imc.aws.ofd.util.model.TextCode;
import kd.imc.rim.file.pdfanalysis.utils.ReUtil;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.CargoTransportItem;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.DigitalPdfConstants;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.InvoiceTypeEnum;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.PassengerTransportItem;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.SpecialCodeEnum;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.VatInvoice;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.VatInvoiceItem;
import kd.imc.rim.file.service.einvoicepdf.enums.SpecialTypeEnum;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

/**
 * 数电票ofd读取方法
 */
@SuppressWarnings("unchecked")
public class DigitalInvoiceRead implements IOfdRead {

    /**
     * Pages must be processed in list order, because the per-page reader treats index 0 as the
     * header page and appends rows to the shared initItemList.
     */
    @Override
    public JSONObject readData(List<Element> svgList, InvoiceTypeEnum invoiceTypeEnum) {
        // The type code comes from the caller's enum; setSpecialType may later switch an ordinary
        // digital invoice to the toll code.
        VatInvoice invoice = new VatInvoice(invoiceTypeEnum.getCode());
        List<VatInvoiceItem> initItemList = new ArrayList<>(8);
        // Each page's rows are kept here so that transport tables can be read once all pages are
        // known.
        List<List<List<TextCode>>> allContentLists = new ArrayList<>(8);
        for (int i = 0; i < svgList.size(); i++) {
            Element pageEle = svgList.get(i);
            List<List<TextCode>> codeList = OfdReadUtils.getListByMap(pageEle);
            // The page JSON supplies the "allText" and "specialMap" entries that the per-page
            // reader depends on.
            JSONObject pageContentJson = OfdReadUtils.getDataJsonByList(codeList);

            // 读取pdf每一页的内容写到发票实体中
            readData(invoice, initItemList, pageContentJson, codeList, svgList.size(), i);
            allContentLists.add(codeList);
        }

        // 将最终清单行对象转成明细行对象
        InvoiceReadUtils.setModelItemData(invoice, initItemList);
        // The special type is only known after the first page has been read. The rows of all pages
        // are flattened in page order, so a table whose rows run onto later pages is read as one
        // list.
        if (SpecialTypeEnum.PASSENGER_TRANSPORT.getValue().equals(invoice.getSpecialType())) {
            List<List<TextCode>> allContent = new ArrayList<>();
            for (List<List<TextCode>> pageContent : allContentLists) {
                allContent.addAll(pageContent);
            }
            setPassengerTransportItems(allContent, invoice);
        }
        if (SpecialTypeEnum.CARGO_TRANSPORT_SERVICE.getValue().equals(invoice.getSpecialType())) {
            List<List<TextCode>> allContent = new ArrayList<>();
            for (List<List<TextCode>> pageContent : allContentLists) {
                allContent.addAll(pageContent);
            }
            setCargoTransportItems(allContent, invoice);
        }
        // The filled invoice is passed with two null arguments to build the JSON that is returned.
        return OfdReadUtils.getReturnJson("2", null, null, invoice);
    }

    public void readData(VatInvoice invoice, List<VatInvoiceItem> initItemList, JSONObject dataJson, List<List<TextCode>> contentList, int totalNum, int pageIndex) {
        String allText = dataJson.getString("allText");
        // Anchor labels are keyed by SpecialCodeEnum codes and carry x/y positions. When an anchor
        // is missing, the position-based steps that need it return early.
        Map<String, TextCode> specialMap = (Map<String, TextCode>) dataJson.get("specialMap");
        // Basic data and buyer/seller data come only from the first page. The totals, remark and
        // item rows are read on every page, so the 合计 line of the last page sets the amounts.
        if (pageIndex == 0) {
            // 处理主数据
            setBasicData(invoice, allText);

            // 组装数据到发票对象中
            setSpecialDataToInvoice(specialMap, invoice, contentList);
        }

        // 合计金额、税额
        InvoiceReadUtils.setInvoiceAmount(invoice, allText);

        // 价税合计
        InvoiceReadUtils.setPatternMatchValue(invoice, allText, DigitalPdfConstants.AMOUNT_REG, DigitalPdfConstants.AMOUNT_KEYS);
        // The null check also covers earlier pages. Once any page has set a total, the alternative
        // pattern is not tried on later pages.
        if (invoice.getTotalAmount() == null) { // 没有空格或空格特殊，再次尝试
            InvoiceReadUtils.setPatternMatchValue(invoice, allText, DigitalPdfConstants.AMOUNT_SPECIAL_REG, DigitalPdfConstants.AMOUNT_KEYS);
        }

        // 备注
        setRemark(specialMap, invoice, contentList);

        // 设置清单数据
        setInitItemList(contentList, initItemList);
    }

    /**
     * 处理主数据
     */
    public void setBasicData(VatInvoice invoice, String allText) {
        // 特殊票种
        setSpecialType(invoice, allText);

        // 发票号码、开票日期
        InvoiceReadUtils.setPatternMatchValue(invoice, allText, DigitalPdfConstants.INVOICE_CODE_REG, DigitalPdfConstants.INVOICE_CODE_KEYS);

        // 开票人
        InvoiceReadUtils.setPatternMatchValue(invoice, allText, DigitalPdfConstants.DRAWER_REG, DigitalPdfConstants.DRAWER_KEYS);

        // 日期格式处理
        invoice.setInvoiceDate(InvoiceReadUtils.formatDate(invoice.getInvoiceDate()));
    }

    /**
     * 识别特殊票种
     *
     * @param invoice 发票对象
     * @param allText 所有文本
     */
    private void setSpecialType(VatInvoice invoice, String allText) {
        // Any exception during detection is swallowed, so the invoice keeps whatever special type
        // it had.
        try {
            // 存在值
            if (StringUtils.isNotEmpty(invoice.getSpecialType())) {
                // A special type that is already set is kept, so detection from the text runs at
                // most once per invoice.
                return;
            }
            // 未知来源数电增值税普通发票，通过文件内容识别
            if (StringUtils.isNotEmpty(allText)) {
                // Lines are split on the platform line separator, so allText must use that same
                // separator or it stays one line.
                String[] lineTextArr = allText.split(System.lineSeparator());
                int searchLineMax = 6;
                for (int i = 0; i < lineTextArr.length; i++) {
                    String lineText = lineTextArr[i];
                    SpecialTypeEnum specialTypeEnum = SpecialTypeEnum.getSpecialTypeByContainValue(lineText);
                    if (specialTypeEnum != null) {
                        invoice.setSpecialType(specialTypeEnum.getValue());
                        invoice.setSpecialTypeMarkName(specialTypeEnum.getMsg());
                        // Only an ordinary digital invoice with the toll special type is moved to
                        // the toll invoice type; other types keep their code.
                        if (InvoiceTypeEnum.DIGITAL_ELE_INVOICE_ORDINARY.getCode().equals(invoice.getInvoiceType())) {
                            if (SpecialTypeEnum.TOLL == specialTypeEnum) {
                                invoice.setInvoiceType(InvoiceTypeEnum.DIGITAL_ELE_INVOICE_ORDINARY_TOLL.getCode());
                            }
                        }
                        // The first matching line wins, and no later lines are checked.
                        return;
                    } else if (i > searchLineMax) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // 识别失败时不设置特殊票种
        }

    }

    /**
     * 备注
     */
    private void setRemark(Map<String, TextCode> specialMap, VatInvoice invoice, List<List<TextCode>> contentList) {
        TextCode buyerInfoCode = specialMap.get(SpecialCodeEnum.BUYER_INFO.getCode());
        TextCode totalAmountCode = specialMap.get(SpecialCodeEnum.TOTAL_AMOUNT.getCode());
        // A page with neither the total amount line nor the remark label has no remark area.
        if (buyerInfoCode == null || totalAmountCode == null && specialMap.get(SpecialCodeEnum.REMARK.getCode()) == null) {
            return;
        }
        // The remark's left bound is the right edge of the buyer info label. For example, a label
        // at x=10 with width 8 gives a bound of 18, which is passed to getLineText.
        BigDecimal remarkLeftX = buyerInfoCode.getX().add(buyerInfoCode.getWidth());
        // Without a total amount anchor (so only when the remark label is present), the remark
        // area starts 40 units below the buyer info label.
        BigDecimal remarkTopY = totalAmountCode == null ? buyerInfoCode.getY().add(new BigDecimal("40")) : totalAmountCode.getY();
        // The text is appended to any existing remark. Because this runs on every page, remark
        // lines from several pages join in page order.
        StringBuilder remarkBuilder = new StringBuilder(StringUtils.defaultString(invoice.getRemark()));
        for (List<TextCode> pdfTextCodeList : contentList) {
            // The row's y comes from its first piece, so each row must hold at least one TextCode.
            TextCode pdfTextCode = pdfTextCodeList.get(0);
            BigDecimal y = pdfTextCode.getY();
            // Rows whose y is not greater than the top anchor's y are skipped; only rows with a
            // larger y than the anchor are collected.
            if (y.compareTo(remarkTopY) <= 0) {
                continue;
            }
            String lineContent = InvoiceReadUtils.getLineText(pdfTextCodeList, remarkLeftX, null, null);
            if (StringUtils.isBlank(lineContent)) {
                continue;
            }
            // A line beginning with the drawer label ends the remark area, and nothing after it is
            // appended.
            if (lineContent.startsWith("开票人")) {
                break;
            }
            remarkBuilder.append(lineContent);
        }
        invoice.setRemark(remarkBuilder.toString());
    }

    /**
     * 设置其它数据到发票对象中
     *
     * @param specialMap  特殊关键字数据
     * @param invoice     发票
     * @param contentList 内容
     */
    private void setSpecialDataToInvoice(Map<String, TextCode> specialMap, VatInvoice invoice, List<List<TextCode>> contentList) {
        // All four anchors are required. If any is missing, no buyer or seller name or tax number
        // is read from this page.
        TextCode buyerInfoCode = specialMap.get(SpecialCodeEnum.BUYER_INFO.getCode());
        TextCode salerInfoCode = specialMap.get(SpecialCodeEnum.SALER_INFO.getCode());
        TextCode invoiceDateCode = specialMap.get(SpecialCodeEnum.INVOICE_DATE.getCode());
        TextCode taxRateCode = specialMap.get(SpecialCodeEnum.TAX_RATE.getCode());
        if (buyerInfoCode == null || salerInfoCode == null || invoiceDateCode == null || taxRateCode == null) {
            return;
        }
        // The buyer column spans from the buyer label's x up to the seller label's x. The seller
        // column starts at the seller label's x and has no right bound.
        BigDecimal buyerLeftX = buyerInfoCode.getX();
        BigDecimal buyerRightX = salerInfoCode.getX();
        // Only rows strictly between the invoice date label's y and the tax rate label's y are
        // read as party information.
        BigDecimal topY = invoiceDateCode.getY();
        BigDecimal bottomY = taxRateCode.getY();
        StringBuilder buyerNameBuilder = new StringBuilder();
        StringBuilder saleNameBuilder = new StringBuilder();
        // The continuation flags carry over from row to row, so a name that wraps onto the next
        // row is appended to the same party's name.
        boolean buyerNameContinuing = false;
        boolean saleNameContinuing = false;
        for (List<TextCode> pdfTextCodeList : contentList) {
            if (pdfTextCodeList.isEmpty()) {
                continue;
            }
            BigDecimal y = pdfTextCodeList.get(0).getY();
            if (y.compareTo(topY) > 0 && y.compareTo(bottomY) < 0) {
                // Each row in the band is offered to both parties, and each party clips the row to
                // its own x range.
                buyerNameContinuing = setInfoData(invoice, pdfTextCodeList, buyerLeftX, buyerRightX, true, buyerNameBuilder, buyerNameContinuing);
                saleNameContinuing = setInfoData(invoice, pdfTextCodeList, buyerRightX, null, false, saleNameBuilder, saleNameContinuing);
            }
        }
    }

    /**
     * 按字符数计算单字宽度
     */
    private BigDecimal getBuyerOrSalerWidth(TextCode textCode) {
        String content = textCode.getContent();
        BigDecimal width = textCode.getWidth();
        if (content != null && width != null && content.length() > 1) {
            width = width.divide(new BigDecimal(content.length()), 2, RoundingMode.HALF_UP);
        }
        return width;
    }

    /**
     * 处理购销方信息
     *
     * @param invoice         发票
     * @param pdfTextCodeList XY值对象
     * @param leftX           设置的边界范围么left
     * @param rightX          设置的边界范围么right
     * @param buyerFlag       购买方或销售方
     * @param nameBuilder     名称
     */
    private static boolean setInfoData(VatInvoice invoice, List<TextCode> pdfTextCodeList, BigDecimal leftX, BigDecimal rightX, boolean buyerFlag, StringBuilder nameBuilder, boolean nameContinuing) {
        // 带默认空格
        String lineContent = InvoiceReadUtils.getLineText(pdfTextCodeList, leftX, rightX, true, null);
        // A blank clipped line leaves the continuation state unchanged, so empty rows between name
        // fragments do not break a wrapped name.
        if (StringUtils.isBlank(lineContent)) {
            return nameContinuing;
        }
        // The original line text is what sliceOriginalByMatch cuts the name from, using the
        // group-1 match found in the normalized lineContent.
        String originalLine = InvoiceReadUtils.getOriginalLineText(pdfTextCodeList, leftX, rightX, true, null);
        Matcher nameMatcher = Pattern.compile(DigitalPdfConstants.NAME_REG, Pattern.DOTALL).matcher(lineContent);
        if (nameMatcher.find()) {
            String name = InvoiceReadUtils.sliceOriginalByMatch(originalLine, lineContent, nameMatcher, 1);
            // A new name line clears the builder, so a second name label replaces the earlier name
            // instead of being appended to it. Returning true starts continuation for the next
            // rows.
            nameBuilder.setLength(0);
            nameBuilder.append(name);
            setPartyName(invoice, name, buyerFlag);
            return true;
        }
        String taxNo = ReUtil.get(DigitalPdfConstants.TAX_NO_REG, lineContent, 1);
        // A tax number line stores the number for the party and ends name continuation.
        if (taxNo != null) {
            setPartyTaxNo(invoice, taxNo, buyerFlag);
            return false;
        }
        // 名称续行：排除纳税人识别号、地址、电话及单字标题后追加到名称
        if (nameContinuing && !lineContent.contains("纳税人识别号")
                && !lineContent.contains("地址") && !lineContent.contains("电话")) {
            String lineContentTrim = lineContent.trim();
            // Single characters of the vertical party title are ignored, but continuation stays on
            // so the next real fragment still joins the name.
            if ("购".equals(lineContentTrim) || "买".equals(lineContentTrim)
                    || "方".equals(lineContentTrim) || "信".equals(lineContentTrim)
                    || "息".equals(lineContentTrim) || "销".equals(lineContentTrim)
                    || "售".equals(lineContentTrim)) {
                return true;
            }
            // The original text is preferred when available, and the invoice name is updated after
            // every fragment, so it always holds the joined name so far.
            nameBuilder.append((originalLine != null ? originalLine : lineContent).trim());
            setPartyName(invoice, nameBuilder.toString(), buyerFlag);
            return true;
        }
        // Other lines, such as address or phone lines, leave the flag as it was.
        return nameContinuing;
    }

    /**
     * Routes the name to the buyer or the seller setter, chosen by buyerFlag.
     */
    private static void setPartyName(VatInvoice invoice, String name, boolean buyerFlag) {
        if (buyerFlag) {
            invoice.setMoreBuyerName(name);
        } else {
            invoice.setMoreSalerName(name);
        }
    }

    /**
     * Routes the tax number to the buyer or the seller setter, chosen by buyerFlag.
     */
    private static void setPartyTaxNo(VatInvoice invoice, String taxNo, boolean buyerFlag) {
        if (buyerFlag) {
            invoice.setBuyerTaxNo(taxNo);
        } else {
            invoice.setSalerTaxNo(taxNo);
        }
    }

    /**
     * 组装发票明细,读取表头的时候不需要对内容进行合并
     *
     * @param contentList  Map数据内容
     * @param initItemList 明细list
     */
    public void setInitItemList(List<List<TextCode>> contentList, List<VatInvoiceItem> initItemList) {
        // Both flags are local to one call, and this runs once per page. Each page therefore needs
        // its own header row before any of its rows are collected as items.
        boolean detailFlag = false;
        List<TextCode> headList = null;
        for (List<TextCode> xList : contentList) {
            // 第一个内容
            TextCode firstContent = xList.get(0);
            // 内容去空处理
            String everyFirstContent = InvoiceReadUtils.replaceSpaceToEmpty(firstContent.getContent());
            // 标识可以开始
            if (everyFirstContent.contains("项目名称")) {
                // The header row itself is never added as an item; its pieces become headList,
                // which maps later pieces to columns.
                detailFlag = true;
                // 发票明细表头行解析
                headList = InvoiceReadUtils.getItemHeadList(xList);
                continue;
            }
            if (!detailFlag) {
                continue;
            }
            // Collection stops at the first subtotal or total row, so rows below it on the page
            // are ignored.
            if (isDetailEnd(xList, everyFirstContent)) {
                break;
            }
            //进入行解析清单行
            initItemList.add(InvoiceReadUtils.getItemByXList(xList, headList, false));
        }
    }

    /**
     * 判断明细是否结束
     *
     * @param xList   每行的明细集合
     * @param content 每行的第一个字符
     * @return 是否满足结束条件
     */
    public boolean isDetailEnd(List<TextCode> xList, String content) {
        // The content arrives with spaces already removed, so a padded label still compares equal
        // here.
        if (content.equals("小计") || content.equals("合计")) {
            return true;
        }
        //部分客户数电pdf开票小计拆成两个字；只有一个"小"或"合"的行（如折行名称的末字）不是结尾
        if (("小".equals(content) || "合".equals(content)) && xList.size() > 1) {
            // A row whose pieces are "合" and then "计" ends the detail. A row with "合" followed by
            // any other piece does not.
            TextCode nextTextCode = xList.get(1);
            String nextContent = InvoiceReadUtils.replaceSpaceToEmpty(nextTextCode.getContent());
            return "计".equals(nextContent);
        }
        return false;
    }

    // ===== 客运发票 & 货物运输服务发票 =====

    private static final String[] PASSENGER_HEAD_KEYWORDS = {
        DigitalPdfConstants.getTravelerComment(), DigitalPdfConstants.getCardNoComment(),
        DigitalPdfConstants.getTravelDateComment(), DigitalPdfConstants.getStartPlaceComment(),
        DigitalPdfConstants.getEndPlaceComment(), DigitalPdfConstants.getSeatClassComment(),
        DigitalPdfConstants.getTransportTypeComment()
    };

    /**
     * These are the cargo column labels that buildHeadList looks for when it merges header pieces
     * split into several TextCodes. The end place label is shared with the passenger table.
     */
    private static final String[] CARGO_HEAD_KEYWORDS = {
        DigitalPdfConstants.getCargoTransportTypeComment(), DigitalPdfConstants.getCargoLicensePlateComment(),
        DigitalPdfConstants.getCargoStartPlaceComment(), DigitalPdfConstants.getEndPlaceComment(),
        DigitalPdfConstants.getCargoGoodsComment()
    };

    /**
     * The header is the first row containing both the traveler and travel date labels. A row is
     * kept when it has a traveler or a card number, and place pieces in the same column are
     * concatenated.
     */
    private void setPassengerTransportItems(List<List<TextCode>> contentList, VatInvoice invoice) {
        List<PassengerTransportItem> items = extractTransportItems(contentList, PASSENGER_HEAD_KEYWORDS,
            new String[]{DigitalPdfConstants.getTravelerComment(), DigitalPdfConstants.getTravelDateComment()},
            (xList, headList) -> {
                PassengerTransportItem item = new PassengerTransportItem();
                for (TextCode code : xList) {
                    String content = code.getContent();
                    if (StringUtils.isBlank(content)) continue;
                    // Each piece is assigned to a column by its x position alone, and pieces
                    // outside every column range are dropped.
                    String col = matchHeadContent(headList, code.getX());
                    if (col == null) continue;
                    if (DigitalPdfConstants.getTravelerComment().equals(col)) { item.setTraveler(content); }
                    else if (DigitalPdfConstants.getCardNoComment().equals(col)) { item.setCardNo(content); }
                    else if (DigitalPdfConstants.getTravelDateComment().equals(col)) { item.setTravelDate(content); }
                    else if (DigitalPdfConstants.getStartPlaceComment().equals(col)) { item.setStartPlace(StringUtils.defaultString(item.getStartPlace()) + content); }
                    else if (DigitalPdfConstants.getEndPlaceComment().equals(col)) { item.setEndPlace(StringUtils.defaultString(item.getEndPlace()) + content); }
                    else if (DigitalPdfConstants.getSeatClassComment().equals(col)) { item.setSeatClass(content); }
                    else if (DigitalPdfConstants.getTransportTypeComment().equals(col)) { item.setTransportType(content); }
                }
                return item;
            },
            item -> StringUtils.isNotBlank(item.getTraveler()) || StringUtils.isNotBlank(item.getCardNo()));
        // The invoice's passenger list is set only when at least one row was kept.
        if (!items.isEmpty()) {
            invoice.setPassengerTransportItems(items);
        }
    }

    /**
     * The header is the first row containing both the start and end place labels. A row is kept
     * when it has a start place or goods, and place and goods pieces are concatenated per column.
     */
    private void setCargoTransportItems(List<List<TextCode>> contentList, VatInvoice invoice) {
        List<CargoTransportItem> items = extractTransportItems(contentList, CARGO_HEAD_KEYWORDS,
            new String[]{DigitalPdfConstants.getCargoStartPlaceComment(), DigitalPdfConstants.getEndPlaceComment()},
            (xList, headList) -> {
                CargoTransportItem item = new CargoTransportItem();
                for (TextCode code : xList) {
                    String content = code.getContent();
                    if (StringUtils.isBlank(content)) continue;
                    String col = matchHeadContent(headList, code.getX());
                    if (col == null) continue;
                    if (DigitalPdfConstants.getCargoTransportTypeComment().equals(col)) { item.setTransportType(content); }
                    else if (DigitalPdfConstants.getCargoLicensePlateComment().equals(col)) { item.setLicensePlate(content); }
                    else if (DigitalPdfConstants.getCargoStartPlaceComment().equals(col)) { item.setStartPlace(StringUtils.defaultString(item.getStartPlace()) + content); }
                    else if (DigitalPdfConstants.getEndPlaceComment().equals(col)) { item.setEndPlace(StringUtils.defaultString(item.getEndPlace()) + content); }
                    else if (DigitalPdfConstants.getCargoGoodsComment().equals(col)) { item.setTransportGoods(StringUtils.defaultString(item.getTransportGoods()) + content); }
                }
                return item;
            },
            item -> StringUtils.isNotBlank(item.getStartPlace()) || StringUtils.isNotBlank(item.getTransportGoods()));
        // The invoice's cargo list is set only when at least one row was kept.
        if (!items.isEmpty()) {
            invoice.setCargoTransportItems(items);
        }
    }

    /**
     * This shared scan detects the header, builds each row with itemBuilder and filters rows with
     * isValid. Only the first detected header is used, even when contentList spans several pages.
     */
    private <T> List<T> extractTransportItems(List<List<TextCode>> contentList, String[] headKeywords,
            String[] detectKeywords, BiFunction<List<TextCode>, List<TextCode>, T> itemBuilder, Predicate<T> isValid) {
        List<T> items = new ArrayList<>();
        List<TextCode> headList = null;
        for (List<TextCode> xList : contentList) {
            if (xList == null || xList.isEmpty()) continue;
            // Until a header is found, rows are only tested for detection. The header row itself
            // is skipped as an item.
            if (headList == null) {
                String lineText = xList.stream().map(TextCode::getContent).collect(Collectors.joining()).replace(" ", "");
                boolean detected = true;
                for (String kw : detectKeywords) {
                    if (!lineText.contains(kw)) { detected = false; break; }
                }
                if (detected) {
                    headList = buildHeadList(xList, headKeywords);
                }
                continue;
            }
            String firstContent = xList.get(0).getContent();
            // The first row whose first piece contains a total, subtotal or remark label ends the
            // table.
            if (firstContent != null && (firstContent.contains("合计") || firstContent.contains("小计") || firstContent.contains("备注"))) break;
            T item = itemBuilder.apply(xList, headList);
            if (isValid.test(item)) items.add(item);
        }
        return items;
    }

    /**
     * Two or three consecutive pieces are merged when their joined space-free text equals a
     * keyword. For example, pieces "AB" (width 20) and "C" (width 10) become one head "ABC" of
     * width 30, placed at the first piece's x and y.
     */
    private List<TextCode> buildHeadList(List<TextCode> xList, String[] keywords) {
        List<TextCode> result = new ArrayList<>();
        for (int i = 0; i < xList.size(); i++) {
            TextCode code = xList.get(i);
            String content = code.getContent().replace(" ", "");
            boolean merged = false;
            // A two-piece join is tried before a three-piece one, so the shorter matching keyword
            // wins.
            for (int len = 2; len <= 3 && i + len - 1 < xList.size(); len++) {
                StringBuilder sb = new StringBuilder(content);
                BigDecimal totalWidth = code.getWidth();
                for (int j = 1; j < len; j++) {
                    TextCode textCode = xList.get(i + j);
                    if (textCode != null) {
                        sb.append(textCode.getContent().replace(" ", ""));
                        totalWidth = totalWidth.add(textCode.getWidth());
                    }
                }
                String candidate = sb.toString();
                for (String kw : keywords) {
                    if (kw.equals(candidate)) {
                        result.add(new TextCode(code.getX(), code.getY(), totalWidth, candidate));
                        // The pieces that were merged are skipped by advancing the index past
                        // them.
                        i += len - 1;
                        merged = true;
                        break;
                    }
                }
                if (merged) break;
            }
            if (!merged) {
                // An unmerged piece has its spaces removed in place, so the caller's TextCode
                // object is changed too.
                code.setContent(content);
                result.add(code);
            }
        }
        return result;
    }

    /**
     * Column bounds are midpoints between neighbouring head x values, rounded half-up to whole
     * numbers. With heads at 100, 205 and 300, the middle column is [153, 253), the first starts
     * at 0 and the last ends at 99999.
     */
    private String matchHeadContent(List<TextCode> headList, BigDecimal x) {
        if (headList == null || headList.size() == 0 || x == null) return null;
        for (int i = 0; i < headList.size(); i++) {
            TextCode head = headList.get(i);
            if (head == null || head.getX() == null) continue;
            BigDecimal prevX = (i == 0) ? null : (headList.get(i - 1) != null ? headList.get(i - 1).getX() : null);
            BigDecimal nextX = (i < headList.size() - 1) ? (headList.get(i + 1) != null ? headList.get(i + 1).getX() : null) : null;
            BigDecimal colStart = (i == 0 || prevX == null) ? BigDecimal.ZERO : prevX.add(head.getX()).divide(new BigDecimal("2"), 0, RoundingMode.HALF_UP);
            BigDecimal colEnd = (i < headList.size() - 1 && nextX != null) ? head.getX().add(nextX).divide(new BigDecimal("2"), 0, RoundingMode.HALF_UP) : new BigDecimal("99999");
            // The start bound is inclusive and the end bound exclusive. An x exactly on a midpoint
            // therefore belongs to the column on its right.
            if (x.compareTo(colStart) >= 0 && x.compareTo(colEnd) < 0) {
                return head.getContent();
            }
        }
        return null;
    }
}
