/*
 * Reads a VAT e-invoice from OFD pages and returns it as JSON with type code "1". Each page
 * becomes rows of positioned text pieces plus a JSON holding the joined text (allText) and a
 * specialMap of landmark pieces keyed by SpecialCodeEnum codes. Page 0 supplies header, amount,
 * buyer, seller and remark fields. When there is more than one page, item rows come only from the
 * later pages; a single page supplies both. Items from all pages collect in one shared list that
 * is attached to the invoice at the end, and the party and remark areas are boxes bounded by
 * landmark coordinates.
 */
package kd.imc.aws.ofd.util.analysis;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.imc.aws.ofd.util.model.TextCode;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.DigitalPdfConstants;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.InvoiceTypeEnum;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.SpecialCodeEnum;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.VatInvoice;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.VatInvoiceItem;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

public class VatInvoiceRead implements IOfdRead {
    @Override
    public JSONObject readData(List<Element> svgList, InvoiceTypeEnum invoiceTypeEnum) {

        // The type code from the enum may be null; setBasicData then tries to detect it from the
        // page text.
        VatInvoice invoice = new VatInvoice(invoiceTypeEnum.getCode());
        List<VatInvoiceItem> initItemList = new ArrayList<>();
        for (int i = 0; i < svgList.size(); i++) {
            Element pageEle = svgList.get(i);
            List<List<TextCode>> codeList = OfdReadUtils.getListByMap(pageEle);

            JSONObject pageContentJson = OfdReadUtils.getDataJsonByList(codeList);
            // Page count and index are passed so the overload below can decide, per page, between
            // header fields and item rows.
            readData(invoice, initItemList, pageContentJson, codeList, svgList.size(), i);
        }
        //明细 返回list
        InvoiceReadUtils.setModelItemData(invoice, initItemList);
        return OfdReadUtils.getReturnJson("1", null, null, invoice);
    }

    public void readData(VatInvoice invoice, List<VatInvoiceItem> initItemList, JSONObject dataJson, List<List<TextCode>> contentList, int totalNum, int pageIndex) {
        Map<String, TextCode> specialMap = (Map<String, TextCode>) dataJson.get("specialMap");

        //多页时第一页只读取基本信息，明细从后面页读取
        if (pageIndex == 0) {
            setBasicData(invoice, dataJson, contentList, specialMap);
            if (totalNum > 1) {
                return;
            }
        }
        // Reached for every page after the first, and for page 0 only when it is the only page.
        setInitItemList(initItemList, contentList, specialMap);
    }

    public void setBasicData(VatInvoice invoice, JSONObject dataJson, List<List<TextCode>> contentList, Map<String, TextCode> specialMap) {
        String allText = dataJson.getString("allText");
        // Only when no type was given: any run of non-space characters ending in 电子普通发票 sets the
        // ordinary e-invoice type, otherwise the type stays null.
        if (invoice.getInvoiceType() == null) {
            String invoiceTypeReg = "\\S*电子普通发票";
            Pattern invoiceTypeP = Pattern.compile(invoiceTypeReg);
            Matcher invoiceTypeM = invoiceTypeP.matcher(allText);
            if (invoiceTypeM.find()) {
                // 设置 普通发票
                invoice.setInvoiceType(InvoiceTypeEnum.VAT_ELE_INVOICE_ORDINARY.getCode());
            }
        }
        //发票头部
        InvoiceReadUtils.setPatternMatchValue(invoice, allText,
                DigitalPdfConstants.MACHINE_REG,
                DigitalPdfConstants.MACHINE_KEYS);

        //金额部分
        InvoiceReadUtils.setInvoiceAmount(invoice, allText);
        InvoiceReadUtils.setPatternMatchValue(invoice, allText, DigitalPdfConstants.AMOUNT_REG, DigitalPdfConstants.AMOUNT_KEYS);
        // The special amount pattern is tried only when the first one left totalAmount null; both
        // write the same keys.
        if (invoice.getTotalAmount() == null) {
            InvoiceReadUtils.setPatternMatchValue(invoice, allText, DigitalPdfConstants.AMOUNT_SPECIAL_REG, DigitalPdfConstants.AMOUNT_KEYS);
        }

        //后几项
        InvoiceReadUtils.setPatternMatchValue(invoice, allText,
                DigitalPdfConstants.LAST_REG, DigitalPdfConstants.LAST_KEYS);
        // The drawer falls back to the no-sign pattern only when LAST_REG left it empty.
        if (StringUtils.isEmpty(invoice.getDrawer())) {
            InvoiceReadUtils.setPatternMatchValue(invoice, allText,
                    DigitalPdfConstants.LAST_NO_SIGN, DigitalPdfConstants.LAST_KEYS);
        }
        //特殊处理数据
        setSpecialDataToInvoice(specialMap, invoice, contentList);
        //特殊处理时间
        invoice.setInvoiceDate(InvoiceReadUtils.formatDate(invoice.getInvoiceDate()));
    }

    private void setSpecialDataToInvoice(Map<String, TextCode> specialMap, VatInvoice invoice, List<List<TextCode>> contentList) {
        TextCode buyerAccountCode = specialMap.get(SpecialCodeEnum.BUYER_ACCOUNT.getCode());
        // 设置购方信息
        BigDecimal centerX = buyerAccountCode.getX().subtract(new BigDecimal("3.9"));
        TextCode codeAreaCode = specialMap.get(SpecialCodeEnum.CODE_AREA.getCode());
        TextCode machineCode = specialMap.get(SpecialCodeEnum.MACHINE_NO.getCode());
        TextCode taxRateCode = specialMap.get(SpecialCodeEnum.TAX_RATE.getCode());
        TextCode remarkCode = specialMap.get(SpecialCodeEnum.REMARK.getCode());

        BigDecimal rightX = codeAreaCode.getX();
        BigDecimal upY = machineCode.getY();
        BigDecimal downY = taxRateCode.getY();
        setInfoData(invoice, contentList, centerX, rightX, upY, downY, true);
        // 设置销方信息
        TextCode totalAmountCode = specialMap.get(SpecialCodeEnum.TOTAL_AMOUNT.getCode());
        TextCode salerAccountCode = specialMap.get(SpecialCodeEnum.SALER_ACCOUNT.getCode());
        upY = totalAmountCode.getY();
        // The seller box runs from the total-amount y to 3.9 beyond the seller-account y, and its
        // right edge is the remark piece's x when present, else the code-area x.
        downY = salerAccountCode.getY().add(new BigDecimal("3.9"));

        BigDecimal leftX = rightX;
        if (remarkCode != null) {
            leftX = remarkCode.getX();
        }

        setInfoData(invoice, contentList, centerX, leftX, upY, downY, false);

        // 备注区域在销方信息右边
        leftX = leftX.add(new BigDecimal("5"));
        setRemarkData(invoice, contentList, leftX, upY, downY);
    }

    private void setInfoData(VatInvoice invoice, List<List<TextCode>> contentList, BigDecimal centerX, BigDecimal rightX, BigDecimal upY, BigDecimal downY, boolean buyerFlag) {
        StringBuilder sb = new StringBuilder();
        StringBuilder originalSb = new StringBuilder();
        JSONObject param = new JSONObject();
        // startX is the start of the first non-blank line in the box, and a later line starting
        // within 20 units of it closes the current field. Example: startX 30, a line at 45 (diff
        // 15) flushes the block, while a line at 60 (diff 30) is appended as a continuation.
        BigDecimal startX = null;
        for (int i = 0; i < contentList.size(); i++) {
            List<TextCode> pdfTextCodeList = contentList.get(i);
            TextCode pdfTextCode = pdfTextCodeList.get(0);
            BigDecimal y = pdfTextCode.getY();
            // Only the y of a row's first piece is checked, and both bounds are exclusive.
            if (y.compareTo(upY) <= 0 || y.compareTo(downY) >= 0) {
                continue;
            }
            // 传入并更新存储的上一行终点x
            BigDecimal endXBefore = param.getBigDecimal("endX");

            String lineContent = InvoiceReadUtils.getLineText(pdfTextCodeList, centerX, rightX, param);
            if (StringUtils.isBlank(lineContent)) {
                continue;
            }

            JSONObject originalParam = new JSONObject();
            if (endXBefore != null) {
                originalParam.put("endX", endXBefore);
            }
            String originalLine = InvoiceReadUtils.getOriginalLineText(pdfTextCodeList, centerX, rightX, originalParam);
            if (startX == null) {
                startX = param.getBigDecimal("startX");
            }
            BigDecimal currentFirstX = param.getBigDecimal("currentStartX");
            // The sb.length() check stops the first line from flushing an empty block.
            if (sb.length() > 0 && currentFirstX.subtract(startX).abs().compareTo(new BigDecimal("20")) <= 0) {
                setInfoDataByReg(invoice, sb.toString(), originalSb.toString(), buyerFlag);
                sb = new StringBuilder();
                originalSb = new StringBuilder();
            }

            sb.append(lineContent);
            originalSb.append(originalLine);
        }
        // This flushes the last block, even when no line fell in the box.
        setInfoDataByReg(invoice, sb.toString(), originalSb.toString(), buyerFlag);
    }

    private void setRemarkData(VatInvoice invoice, List<List<TextCode>> contentList, BigDecimal leftX, BigDecimal upY, BigDecimal downY) {
        StringBuilder sb = new StringBuilder();
        for (List<TextCode> pdfTextCodeList : contentList) {
            TextCode pdfTextCode = pdfTextCodeList.get(0);
            BigDecimal y = pdfTextCode.getY();
            // Pieces in the band right of leftX are joined with no separators across rows, and the
            // remark is set even when it ends up empty.
            if (y.compareTo(upY) > 0 && y.compareTo(downY) < 0) {
                for (TextCode code : pdfTextCodeList) {
                    BigDecimal x = code.getX();
                    if (x.compareTo(leftX) < 0) {
                        continue;
                    }
                    sb.append(code.getContent());
                }
            }
        }
        invoice.setRemark(sb.toString());
    }

    private boolean setInfoDataByReg(VatInvoice invoice, String text, String originalText, boolean buyerFlag) {
        boolean flag = false;
        // Each match may set fields, and a later match overwrites earlier values for any group it
        // captures; the return value reports whether anything matched.
        Pattern pattern = Pattern.compile(DigitalPdfConstants.INFO_REG);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            flag = true;
            // The name is cut from the original-line text at this match's positions, not taken
            // from the processed group. Each field is parsed on its own, so only the group that
            // took part is set and the fields read from earlier lines are kept.
            String name = InvoiceReadUtils.sliceOriginalByMatch(originalText, text, matcher, "name");
            String taxNo = matcher.group("taxNo");
            String addressPhone = matcher.group("addressPhone");
            String bankAccount = matcher.group("bankAccount");
            if (buyerFlag) {
                invoice.setBuyerName(StringUtils.defaultString(name, invoice.getBuyerName()));
                invoice.setBuyerTaxNo(StringUtils.defaultString(taxNo, invoice.getBuyerTaxNo()));
                invoice.setBuyerAccount(StringUtils.defaultString(bankAccount, invoice.getBuyerAccount()));
                invoice.setBuyerAddressPhone(StringUtils.defaultString(addressPhone, invoice.getBuyerAddressPhone()));
            } else {
                invoice.setSalerName(StringUtils.defaultString(name, invoice.getSalerName()));
                invoice.setSalerTaxNo(StringUtils.defaultString(taxNo, invoice.getSalerTaxNo()));
                invoice.setSalerAccount(StringUtils.defaultString(bankAccount, invoice.getSalerAccount()));
                invoice.setSalerAddressPhone(StringUtils.defaultString(addressPhone, invoice.getSalerAddressPhone()));
            }
        }
        return flag;
    }

    private void setInitItemList(List<VatInvoiceItem> initItemList, List<List<TextCode>> contentList, Map<String, TextCode> specialMap) {
        // 设置商品信息
        TextCode taxRateCode = specialMap.get(SpecialCodeEnum.TAX_RATE.getCode());
        // The item area ends at the combined-total piece, or at the subtotal piece when there is
        // none.
        TextCode totalCode = specialMap.get(SpecialCodeEnum.COMBINE_TOTAL.getCode());
        if (totalCode == null) {
            totalCode = specialMap.get(SpecialCodeEnum.SUB_TOTAL.getCode());
        }
        // 商品区域：税率下方到合计上方
        BigDecimal upY = taxRateCode.getY();
        BigDecimal downY = totalCode.getY();
        // 是否设置表头行
        boolean headFlag = true;
        List<TextCode> headList = null;
        for (List<TextCode> pdfTextCodeList : contentList) {
            TextCode pdfTextCode = pdfTextCodeList.get(0);
            BigDecimal y = pdfTextCode.getY();
            // Rows from the tax-rate y (inclusive) to the total y (exclusive) are read. The first
            // such row gives the column header, and each later row becomes one item placed by the
            // x positions of that header.
            if (y.compareTo(upY) < 0 || y.compareTo(downY) >= 0) {
                continue;
            }
            if (headFlag) {
                headList = InvoiceReadUtils.getItemHeadList(pdfTextCodeList);
                headFlag = false;
                continue;
            }
            initItemList.add(InvoiceReadUtils.getItemByXList(pdfTextCodeList, headList, true));
        }
    }
}
