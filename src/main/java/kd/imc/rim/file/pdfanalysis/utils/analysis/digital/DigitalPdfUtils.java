/*
 * Turns positioned text fragments from a digital invoice PDF into rows, columns and invoice item
 * models. sortMap regroups a Y-to-X map of PdfTextCode fragments, and through setSortContentData a
 * fragment joins an existing row lying up to 5 units above it in Y. getItemHeadList rewrites each
 * header fragment's width as its right edge plus a margin. getItemByXList,
 * getPassengerTransportItem and getCargoTransportItem read that width as a right edge when they
 * place each fragment of a line into a column, so header lists should pass through getItemHeadList
 * first. setModelItemData then folds continuation rows into the item above them, sums amounts and
 * fills any missing invoice totals.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.imc.rim.file.service.einvoicepdf.enums.ZeroTaxRateFlagEnum;
import kd.imc.rim.file.utils.DateUtil;
import kd.imc.rim.file.utils.StrUtil;

import org.apache.commons.lang3.StringUtils;

public class DigitalPdfUtils {
    /**
     * Parses the text with DateUtil using the pattern "yyyy年MM月dd" and re-emits it as yyyy-MM-dd.
     * If parsing or formatting throws, the original string is returned unchanged, and null returns
     * null. SimpleDateFormat is not thread-safe, which is why a new instance is built on each call
     * rather than shared.
     */
    public static String formatDate(String oriDate) {
        if (oriDate == null) {
            return null;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateFormat.format(DateUtil.parseDate("yyyy年MM月dd", oriDate));
        } catch (Exception e) {
            return oriDate;
        }
    }

    /**
     * Only values containing "%" are converted. The sign is removed and the number is divided by
     * 100 at scale 6 with HALF_UP, then trailing zeros are stripped: "13%" gives 0.130000, then
     * 0.13, then "0.13", and "0%" gives "0". Values without "%", including null, come back
     * untouched, and non-numeric text before the "%" makes the BigDecimal constructor throw.
     */
    public static String getTaxRate(String taxRate) {
        if (taxRate != null && taxRate.contains("%")) {
            String taxRateStr = taxRate.replace("%", "");
            BigDecimal taxRateBig = new BigDecimal(taxRateStr).divide(new BigDecimal("100"), 6, RoundingMode.HALF_UP).stripTrailingZeros();
            taxRate = taxRateBig.toPlainString();
        }
        return taxRate;
    }

    /**
     * Adds one fragment to a row map keyed by Y, then by X. Blank content is ignored. A fragment
     * at y=103 with dis=5 probes keys 103, 102, 101 and 100, and if row 100 exists it is stored
     * there with Y 100. A fragment never joins a row with a larger Y.
     */
    public static void setSortContentData(Map<BigDecimal, Map<BigDecimal, PdfTextCode>> currentMap, BigDecimal x, BigDecimal y, BigDecimal width, String content, int dis) {
        if (StringUtils.isBlank(content)) {
            return;
        }
        Map<BigDecimal, PdfTextCode> mapX = currentMap.get(y);
        BigDecimal oriY = y;
        // Probes move down in whole units from y, so a fractional y such as 100.5 only matches
        // keys like 99.5 or 98.5.
        for (int i = 1; i <= dis && mapX == null; i++) {
            oriY = y.subtract(new BigDecimal(i));
            mapX = currentMap.get(oriY);
        }
        if (mapX != null) {
            for (Map.Entry<BigDecimal, PdfTextCode> entry : mapX.entrySet()) {
                PdfTextCode value = entry.getValue();
                // A found row holding any INFO_KEYS text is not joined. If that row was found at
                // exactly y, though, computeIfAbsent below returns the same row, so this check
                // only blocks merging into a nearby row.
                if (DigitalPdfConstants.INFO_KEYS.contains(value.getContent())) {
                    mapX = null;
                    break;
                }
            }
        }
        if (mapX == null) {
            mapX = currentMap.computeIfAbsent(y, k -> new TreeMap<>());
            oriY = y;
        }
        // The stored fragment carries the Y of the row it joined. A second fragment at the same x
        // in that row replaces the first.
        mapX.put(x, new PdfTextCode(x, oriY, width, content));
    }

    /**
     * 按纵坐标重新归并各行文本，结果为Map<纵坐标,Map<横坐标,PdfTextCode>>
     */
    public static Map<BigDecimal, Map<BigDecimal, PdfTextCode>> sortMap(Map<BigDecimal, Map<BigDecimal, PdfTextCode>> coordinateMap) {
        // The TreeMap keeps rows sorted by ascending Y, whatever order the input map iterates in.
        Map<BigDecimal, Map<BigDecimal, PdfTextCode>> currentData = new TreeMap<>();
        for (Map.Entry<BigDecimal, Map<BigDecimal, PdfTextCode>> entryY : coordinateMap.entrySet()) {
            Map<BigDecimal, PdfTextCode> mapX = entryY.getValue();
            // Holds the previous kept fragment's average width per character, rounded to an
            // integer. It starts at 0 for each row.
            BigDecimal pre = BigDecimal.ZERO;
            for (Map.Entry<BigDecimal, PdfTextCode> entryX : mapX.entrySet()) {
                PdfTextCode pdfTextCode = entryX.getValue();
                String content = pdfTextCode.getContent();
                BigDecimal currentWidth = pdfTextCode.getWidth();
                // Drops a lone "发" of width exactly 7 when it starts the row or when the previous
                // kept fragment averaged 20 per character. For example, a preceding "发票" of width
                // 40 gives 40/2 = 20, so a following 7-wide "发" is skipped.
                if ("发".equals(content) && currentWidth.compareTo(BigDecimal.valueOf(7)) == 0 && (pre.compareTo(BigDecimal.valueOf(20)) == 0 || pre.compareTo(BigDecimal.ZERO) == 0)) {
                    continue;
                }
                pre = currentWidth.divide(BigDecimal.valueOf(content.length()), 0, RoundingMode.HALF_UP);
                // A tolerance of 5 lets fragments drawn slightly lower in Y join the row above.
                DigitalPdfUtils.setSortContentData(currentData, pdfTextCode.getX(), pdfTextCode.getY(), pdfTextCode.getWidth(), pdfTextCode.getContent(), 5);
            }
        }
        return currentData;
    }

    /**
     * Mutates the given fragments in place and returns those same objects. A header whose text is
     * a single character once spaces are removed absorbs the next fragment, which is consumed
     * through ++i and has its width added. The last element is never joined with anything.
     */
    public static List<PdfTextCode> getItemHeadList(List<PdfTextCode> keyValue) {
        List<PdfTextCode> headKey = new ArrayList<>(keyValue.size());
        for (int i = 0; i < keyValue.size(); i++) {
            PdfTextCode pdfTextCode = keyValue.get(i);
            BigDecimal currentLength = pdfTextCode.getWidth();
            //去空格
            String content = replaceSpaceToEmpty(pdfTextCode.getContent());
            if (content != null && content.length() == 1 && i < keyValue.size() - 1) {
                //加1字符
                PdfTextCode nextPdfTextCode = keyValue.get(++i);
                content += replaceSpaceToEmpty(nextPdfTextCode.getContent());
                currentLength = currentLength.add(nextPdfTextCode.getWidth());
            }
            // From here on, width means right edge: a header at x=300 built from "单" and "价", each
            // 10 wide, becomes "单价" with width 300 + 20 + 4 = 324.
            pdfTextCode.setWidth(currentLength.add(pdfTextCode.getX()).add(new BigDecimal("4")));
            pdfTextCode.setContent(content);
            headKey.add(pdfTextCode);
        }
        return headKey;
    }

    /**
     * Each fragment goes to the first header column whose bounds admit it, and fragments that fit
     * no column are dropped. With headers A(x=10, right edge 40), B(x=60, right edge 90) and
     * C(x=120, right edge 150), a fragment at x=50 with width 5 fails A because 50 is not below
     * 40. It then passes B, because 50 ≥ 40 − 3 and 55 < 120.
     */
    public static VatInvoiceItem getItemByXList(List<PdfTextCode> line, List<PdfTextCode> headList, boolean isVatInvoice) {
        VatInvoiceItem vatInvoiceItem = new VatInvoiceItem();
        for (PdfTextCode pdfTextCode : line) {
            BigDecimal x = pdfTextCode.getX();
            for (int i = 0; i < headList.size(); i++) {
                PdfTextCode headBefore = null;
                PdfTextCode headAfter = null;
                if (i > 0) {
                    headBefore = headList.get(i - 1);
                }
                if (i < headList.size() - 1) {
                    headAfter = headList.get(i + 1);
                }

                PdfTextCode head = headList.get(i);
                // The first column accepts x below its own right edge. Every later column only
                // requires x to be at least 3 units left of the previous header's right edge, and
                // it never checks against its own right edge.
                if ((headBefore == null && x.compareTo(head.getWidth()) < 0) || (headBefore != null && x.compareTo(headBefore.getWidth().subtract(new BigDecimal("3"))) >= 0)) {
                    // The fragment's right end must stop before the next header starts. The last
                    // column has no such limit.
                    if (headAfter == null || x.add(pdfTextCode.getWidth()).compareTo(headAfter.getX()) < 0) {
                        //进入key
                        String headContent = head.getContent();
                        String content = pdfTextCode.getContent();
                        setItemModel(vatInvoiceItem, headContent, content ,isVatInvoice);
                        break;
                    }
                }
            }
        }
        return vatInvoiceItem;
    }

    /**
     * Text fields such as name, spec, plate and unit are appended, so several fragments in one
     * column concatenate, while numeric fields are overwritten. The order of checks matters: for
     * VAT invoices any header containing "名称", including "建筑项目名称", goes to the goods name before
     * the unit branch can see it.
     */
    private static void setItemModel(VatInvoiceItem vatInvoiceItem, String headContent, String content, boolean isVatInvoice) {
        content = StrUtil.nullToEmpty(content);
        if ("项目名称".equals(headContent) || isVatInvoice && headContent.contains("名称")) {
            vatInvoiceItem.setGoodsName(StrUtil.nullToEmpty(vatInvoiceItem.getGoodsName()) + content);
        } else if ("规格型号".equals(headContent) || headContent.contains("产权证号") || headContent.contains("建筑服务发生地")
                || headContent.contains("类型") || headContent.contains(DigitalPdfConstants.getTollSpecModelJdc())) {
            vatInvoiceItem.setSpecModel(StrUtil.nullToEmpty(vatInvoiceItem.getSpecModel()) + content);
        } else if (headContent.contains("车牌号")) {
            vatInvoiceItem.setVehPlate(StrUtil.nullToEmpty(vatInvoiceItem.getVehPlate()) + content);
        } else if (headContent.contains("单位") || headContent.contains("建筑项目名称")) {
            vatInvoiceItem.setUnit(StrUtil.nullToEmpty(vatInvoiceItem.getUnit()) + content);
        } else if ("数量".equals(headContent)) {
            vatInvoiceItem.setNum(content);
        } else if ("单价".equals(headContent)) {
            // Removes EN_COMMA so that setModelItemData can later parse the amount as a
            // BigDecimal.
            content = content.replace(DigitalPdfConstants.EN_COMMA, "");
            vatInvoiceItem.setUnitPrice(content);
        } else if (headContent.contains("税率")) {
            setTaxRate(vatInvoiceItem, content);
        } else if ("金额".equals(headContent)) {
            content = content.replace(DigitalPdfConstants.EN_COMMA, "");
            vatInvoiceItem.setDetailAmount(content);
        } else if ("通行日期起".equals(headContent)) {
            vatInvoiceItem.setStartDate(formatDateTime(content));
        } else if ("通行日期止".equals(headContent)) {
            vatInvoiceItem.setEndDate(formatDateTime(content));
        } else if ("税额".equals(headContent)) {
            // Any "*" in the tax amount turns the whole value into "0".
            if(content.contains("*")){
                content = "0";
            }
            content = content.replace(DigitalPdfConstants.EN_COMMA, "");
            vatInvoiceItem.setTaxAmount(content);
        }
    }

    /**
     * Inserts a space when the date and time are run together. A 18-character value of the form
     * yyyy-MM-ddHH:mm:ss becomes its first 10 characters, a space, and the remaining 8. Anything
     * else, including empty or null input, is returned as is.
     */
    public static String formatDateTime(String content) {
        if (StrUtil.isEmpty(content)) {
            return content;
        }
        if (content.matches("^\\d{4}-\\d{2}-\\d{2}\\d{2}:\\d{2}:\\d{2}$")) {
            return content.substring(0, 10) + " " + content.substring(10);
        }
        return content;
    }

    /**
     * A text label recognised by ZeroTaxRateFlagEnum sets that flag and a rate of "0". Otherwise
     * the percent is converted, and only an exact "0" result, such as from "0%", sets ZERO_RATE. A
     * value like "0.00" without "%" stays "0.00" and gets no flag.
     */
    private static void setTaxRate(VatInvoiceItem vatInvoiceItem, String content) {
        ZeroTaxRateFlagEnum zeroTaxRateFlagEnum = ZeroTaxRateFlagEnum.getZeroTaxRateFlagByMsg(content);
        if (zeroTaxRateFlagEnum != null) {
            vatInvoiceItem.setZeroTaxRateFlag(zeroTaxRateFlagEnum.getValue());
            vatInvoiceItem.setTaxRate("0");
        } else {
            String taxRate = DigitalPdfUtils.getTaxRate(content);
            if ("0".equals(taxRate)) {
                vatInvoiceItem.setZeroTaxRateFlag(ZeroTaxRateFlagEnum.ZERO_RATE.getValue());
            }
            vatInvoiceItem.setTaxRate(taxRate);
        }
    }

    public static void setModelItemData(VatInvoice vatInvoice, List<VatInvoiceItem> itemList) {
        //去除金额为空的行
        List<VatInvoiceItem> list = new ArrayList<>();

        BigDecimal invoiceAmountCalc = BigDecimal.ZERO;
        BigDecimal totalTaxAmountCalc = BigDecimal.ZERO;
        for (int i = 0; i < itemList.size(); i++) {
            VatInvoiceItem vatInvoiceItem = itemList.get(i);
            // Keeps merging following rows into the current item until both the current item and
            // the next row have an amount, or the list ends. Each merge advances i, so merged rows
            // are not visited again by the outer loop. Tax amount, plate and dates are not carried
            // over from merged rows.
            for (; ; ) {
                // On the last row, an amount containing "¥" is treated as the summary line and is
                // not emitted.
                if (i == itemList.size() - 1) {
                    String detailAmount = vatInvoiceItem.getDetailAmount();
                    if (detailAmount != null && detailAmount.contains("¥")) {
                        break;
                    }
                    setDiDiItemName(vatInvoiceItem);
                    list.add(vatInvoiceItem);
                    break;
                }
                // For example, take A(name and amount "30.00"), B(name only) and C("¥30.00"). B's
                // name is appended to A and i moves to 1. C has an amount, so A is emitted. C, the
                // last row, is then dropped because of the "¥".
                VatInvoiceItem vatInvoiceItemNext = itemList.get(i + 1);
                //判断是有金额,有金额跳出
                if (vatInvoiceItemNext.getDetailAmount() != null && vatInvoiceItem.getDetailAmount() != null) {
                    setDiDiItemName(vatInvoiceItem);
                    list.add(vatInvoiceItem);
                    break;
                }
                if (vatInvoiceItemNext.getGoodsName() != null) {
                    vatInvoiceItem.setGoodsName(StringUtils.stripToEmpty(vatInvoiceItem.getGoodsName()) + vatInvoiceItemNext.getGoodsName());
                }
                if (vatInvoiceItemNext.getSpecModel() != null) {
                    vatInvoiceItem.setSpecModel(StringUtils.stripToEmpty(vatInvoiceItem.getSpecModel()) + vatInvoiceItemNext.getSpecModel());
                }
                if (vatInvoiceItemNext.getUnit() != null) {
                    vatInvoiceItem.setUnit(StringUtils.stripToEmpty(vatInvoiceItem.getUnit()) + vatInvoiceItemNext.getUnit());
                }
                if (vatInvoiceItemNext.getNum() != null) {
                    vatInvoiceItem.setNum(StringUtils.stripToEmpty(vatInvoiceItem.getNum()) + vatInvoiceItemNext.getNum());
                }
                if (vatInvoiceItemNext.getUnitPrice() != null) {
                    vatInvoiceItem.setUnitPrice(StringUtils.stripToEmpty(vatInvoiceItem.getUnitPrice()) + vatInvoiceItemNext.getUnitPrice());
                }
                if (vatInvoiceItemNext.getDetailAmount() != null) {
                    vatInvoiceItem.setDetailAmount(StringUtils.stripToEmpty(vatInvoiceItem.getDetailAmount()) + vatInvoiceItemNext.getDetailAmount());
                }
                if (vatInvoiceItemNext.getTaxRate() != null) {
                    vatInvoiceItem.setTaxRate(StringUtils.stripToEmpty(vatInvoiceItem.getTaxRate()) + vatInvoiceItemNext.getTaxRate());
                }
                i++;
            }
            // Sums are taken once per emitted or merged item after merging, and values containing
            // "¥" are skipped. Amounts were comma-stripped in setItemModel so that they parse
            // here.
            if (StringUtils.isNotEmpty(vatInvoiceItem.getDetailAmount()) && !vatInvoiceItem.getDetailAmount().contains("¥")) {
                invoiceAmountCalc = invoiceAmountCalc.add(new BigDecimal(vatInvoiceItem.getDetailAmount()));
            }
            if (StringUtils.isNotEmpty(vatInvoiceItem.getTaxAmount()) && !vatInvoiceItem.getTaxAmount().contains("¥")) {
                totalTaxAmountCalc = totalTaxAmountCalc.add(new BigDecimal(vatInvoiceItem.getTaxAmount()));
            }
        }
        // The invoice totals are overwritten only when they are empty or exactly "0", so "0.00" is
        // kept. The total amount is the summed tax plus the summed amount.
        if (StringUtils.isEmpty(vatInvoice.getInvoiceAmount()) || "0".equals(vatInvoice.getInvoiceAmount())) {
            vatInvoice.setInvoiceAmount(invoiceAmountCalc.toPlainString());
        }
        if (StringUtils.isEmpty(vatInvoice.getTotalTaxAmount()) || "0".equals(vatInvoice.getTotalTaxAmount())) {
            vatInvoice.setTotalTaxAmount(totalTaxAmountCalc.toPlainString());
        }
        if (StringUtils.isEmpty(vatInvoice.getTotalAmount()) || "0".equals(vatInvoice.getTotalAmount())) {
            vatInvoice.setTotalAmount(totalTaxAmountCalc.add(invoiceAmountCalc).toPlainString());
        }

        vatInvoice.setItem(list);
    }

    /**
     * 滴滴电子发票处理
     */
    private static void setDiDiItemName(VatInvoiceItem vatInvoiceItem) {
        // Runs on every item emitted by setModelItemData and changes only that exact substring of
        // the goods name.
        String goodsName = vatInvoiceItem.getGoodsName();
        if (goodsName != null) {
            goodsName = goodsName.replace("*运输服*客运服费", "*运输服务*客运服务费");
            vatInvoiceItem.setGoodsName(goodsName);
        }
    }

    /**
     * Uses the same column matching as getItemByXList. It returns null when no fragment fitted a
     * column, so callers can tell empty lines apart. Fields are overwritten, so the last fragment
     * matched in a column wins.
     */
    public static PassengerTransportItem getPassengerTransportItem(List<PdfTextCode> line, List<PdfTextCode> headList) {
        PassengerTransportItem passengerTransportItem = new PassengerTransportItem();
        boolean hasData = false;
        for (PdfTextCode pdfTextCode : line) {
            BigDecimal x = pdfTextCode.getX();
            for (int i = 0; i < headList.size(); i++) {
                PdfTextCode headBefore = null;
                PdfTextCode headAfter = null;
                if (i > 0) {
                    headBefore = headList.get(i - 1);
                }
                if (i < headList.size() - 1) {
                    headAfter = headList.get(i + 1);
                }

                PdfTextCode head = headList.get(i);
                if ((headBefore == null && x.compareTo(head.getWidth()) < 0) || (headBefore != null && x.compareTo(headBefore.getWidth().subtract(new BigDecimal("3"))) >= 0)) {
                    if (headAfter == null || x.add(pdfTextCode.getWidth()).compareTo(headAfter.getX()) < 0) {
                        String content = pdfTextCode.getContent();
                        String headContent = head.getContent();
                        setPassengerTransportItemField(passengerTransportItem, headContent, content);
                        hasData = true;
                        break;
                    }
                }
            }
        }
        return hasData ? passengerTransportItem : null;
    }

    /**
     * Same matching and null result as getPassengerTransportItem, but it fills cargo fields.
     */
    public static CargoTransportItem getCargoTransportItem(List<PdfTextCode> line, List<PdfTextCode> headList) {
        CargoTransportItem cargoTransportItem = new CargoTransportItem();
        boolean hasData = false;
        for (PdfTextCode pdfTextCode : line) {
            BigDecimal x = pdfTextCode.getX();
            for (int i = 0; i < headList.size(); i++) {
                PdfTextCode headBefore = null;
                PdfTextCode headAfter = null;
                if (i > 0) {
                    headBefore = headList.get(i - 1);
                }
                if (i < headList.size() - 1) {
                    headAfter = headList.get(i + 1);
                }

                PdfTextCode head = headList.get(i);
                if ((headBefore == null && x.compareTo(head.getWidth()) < 0) || (headBefore != null && x.compareTo(headBefore.getWidth().subtract(new BigDecimal("3"))) >= 0)) {
                    if (headAfter == null || x.add(pdfTextCode.getWidth()).compareTo(headAfter.getX()) < 0) {
                        String content = pdfTextCode.getContent();
                        String headContent = head.getContent();
                        setCargoTransportItemField(cargoTransportItem, headContent, content);
                        hasData = true;
                        break;
                    }
                }
            }
        }
        return hasData ? cargoTransportItem : null;
    }

    private static void setCargoTransportItemField(CargoTransportItem cargoTransportItem, String headContent, String content) {
        content = StrUtil.nullToEmpty(content);
        // The first header text contained in headContent wins. The destination check uses the same
        // constant that the passenger setter uses.
        if (headContent.contains(DigitalPdfConstants.getCargoTransportTypeComment())) {
            cargoTransportItem.setTransportType(content);
        } else if (headContent.contains(DigitalPdfConstants.getCargoLicensePlateComment())) {
            cargoTransportItem.setLicensePlate(content);
        } else if (headContent.contains(DigitalPdfConstants.getCargoStartPlaceComment())) {
            cargoTransportItem.setStartPlace(content);
        } else if (headContent.contains(DigitalPdfConstants.getEndPlaceComment())) {
            cargoTransportItem.setEndPlace(content);
        } else if (headContent.contains(DigitalPdfConstants.getCargoGoodsComment())) {
            cargoTransportItem.setTransportGoods(content);
        }
    }

    private static void setPassengerTransportItemField(PassengerTransportItem passengerTransportItem, String headContent, String content) {
        content = StrUtil.nullToEmpty(content);
        // Checks run in order and the first match wins. The travel date is normalised through
        // formatDate, so unparseable dates are stored as they were read.
        if (headContent.contains(DigitalPdfConstants.getTravelerComment())) {
            passengerTransportItem.setTraveler(content);
        } else if (headContent.contains(DigitalPdfConstants.getCardNoComment())) {
            passengerTransportItem.setCardNo(content);
        } else if (headContent.contains(DigitalPdfConstants.getTravelDateComment())) {
            passengerTransportItem.setTravelDate(formatDate(content));
        } else if (headContent.contains(DigitalPdfConstants.getStartPlaceComment())) {
            passengerTransportItem.setStartPlace(content);
        } else if (headContent.contains(DigitalPdfConstants.getEndPlaceComment())) {
            passengerTransportItem.setEndPlace(content);
        } else if (headContent.contains(DigitalPdfConstants.getSeatClassComment())) {
            passengerTransportItem.setSeatClass(content);
        } else if (headContent.contains(DigitalPdfConstants.getTransportTypeComment())) {
            passengerTransportItem.setTransportType(content);
        }
    }

    /**
     * Only the ASCII space character is removed; tabs and other whitespace remain.
     */
    public static String replaceSpaceToEmpty(String str) {
        if (str != null) {
            str = str.replace(" ", "");
        }
        return str;
    }

    /**
     * Replaces every CN_COLON with EN_COLON; null passes through unchanged.
     */
    public static String execColon(String str) {
        if (str != null) {
            str = str.replace(DigitalPdfConstants.CN_COLON, DigitalPdfConstants.EN_COLON);
        }
        return str;
    }
}
