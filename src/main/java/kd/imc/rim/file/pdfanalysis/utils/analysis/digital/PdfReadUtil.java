/*
 * Reads Chinese electronic invoice PDFs into JSON. The text of one page is pulled from PDFBox
 * through PDFTextStripperDigital as a map keyed by position. secondSort merges neighbouring glyphs
 * into runs, getListByMap flattens them into rows of PdfTextCode, and getInvoiceType checks those
 * rows to pick the IPdfRead that parses the document. The public helpers serve those readers: full
 * text plus a map of label positions, text between x bounds tracked through a shared param JSON,
 * totals and dates from regexes, and regex groups copied into fields by reflection. The
 * multi-invoice path groups pages by type, code and number, parses each group as its own document,
 * retries failed pages, and finally falls back to an iText page count.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lowagie.text.pdf.PdfReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.imc.aws.ofd.util.model.TextCode;
import kd.imc.rim.file.pdfanalysis.utils.ReUtil;
import kd.imc.rim.file.utils.DateUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * 数电发票PDF解析工具类。
 */
public class PdfReadUtil {

    private static Log log = LogFactory.getLog(PdfReadUtil.class);

    public static String EN_COMMA = ".";

    /**
     * 解析数电发票PDF文件。
     *
     * @param fileBytes PDF文件字节数组
     * @param more 是否返回多页结果
     * @return 解析结果JSON对象
     */
    public static JSONObject read(byte[] fileBytes, boolean more) {
        // Passing more as true asks the chosen reader for its array form through readArray;
        // otherwise read returns a single result.
        return readByPdfBox(fileBytes, more);
    }

    /**
     * 使用PDFBox解析PDF文件。
     *
     * @param fileBytes PDF文件字节数组
     * @param more 是否返回多页结果
     * @return 解析结果JSON对象
     */
    private static JSONObject readByPdfBox(byte[] fileBytes, boolean more) {
        // The document is closed when the reader returns. Any exception, from loading or from the
        // reader, becomes a "-1" result instead of propagating.
        try (PDDocument document = PDDocument.load(fileBytes)) {
            // Only page 1 decides the invoice type, and the reader is then handed the whole
            // document.
            List<List<PdfTextCode>> firstContentList = getContentListByPageNum(document, 1);
            InvoiceTypeEnum invoiceType = getInvoiceType(firstContentList);
            // An unrecognised type gives the same JSON shape as a failure, with the invoice set to
            // null.
            if (invoiceType == null) {
                return getReturnJson("-1", "发票类型不支持。", "发票类型不支持", null);
            }

            IPdfRead pdfRead = getPdfReadByType(invoiceType);
            return more ? pdfRead.readArray(document, invoiceType) : pdfRead.read(document, invoiceType);
        } catch (Exception e) {
            log.error("解析pdf出错", e);
            return getReturnJson("-1", "解析pdf出错。", "解析pdf出错", null);
        }
    }

    /**
     * 设置特殊开票日期。
     *
     * @param invoice 发票对象
     * @param allText 文本内容
     */
    public static void setSpecialInvoiceDate(VatInvoice invoice, String allText) {
        // A date that is already set is kept, so this only fills an invoice whose date is still
        // null.
        if (invoice.getInvoiceDate() != null) {
            return;
        }

        // SPECIAL_DATE_REG must declare named groups year, month and day, since Matcher.group
        // throws IllegalArgumentException for an unknown name. Only the first match is used, and
        // its parts are joined with hyphens.
        Pattern pattern = Pattern.compile(DigitalPdfConstants.SPECIAL_DATE_REG);
        Matcher matcher = pattern.matcher(allText);
        if (matcher.find()) {
            String invoiceDate = matcher.group("year") + "-" + matcher.group("month") + "-" + matcher.group("day");
            invoice.setInvoiceDate(invoiceDate);
        }
    }

    /**
     * 设置发票金额。
     *
     * @param invoice 发票对象
     * @param allText 文本内容
     */
    public static void setInvoiceAmount(VatInvoice invoice, String allText) {
        String totalAmount = DigitalPdfConstants.ZERO_STR;
        String totalTax = DigitalPdfConstants.ZERO_STR;
        // Collapsing the doubled yen sign and removing newlines lets a total that wraps across
        // rows match as one string. If that finds nothing, the retry runs on the original text
        // with only carriage returns removed.
        String thisAllText = allText.replace("¥¥", "¥");
        thisAllText = thisAllText.replace("\n", "");
        String totalAmountStr = ReUtil.get(DigitalPdfConstants.TOTAL_AMOUNT_REG, thisAllText, 1);
        if (StringUtils.isEmpty(totalAmountStr)) {
            // defaultString turns a missing match into an empty string, so the split below never
            // sees null.
            totalAmountStr = StringUtils.defaultString(ReUtil.get(DigitalPdfConstants.TOTAL_AMOUNT_REG, allText.replace("\r", ""), 1));
        }

        // "1000.00¥130.00" gives amount 1000.00 and tax 130.00. "1000.00***" gives amount 1000.00
        // and leaves tax at zero. Any other shape, or no total line, leaves both values at zero.
        String[] totalAmountArr = totalAmountStr.split("¥");
        if (totalAmountArr.length == 2) {
            totalAmount = totalAmountArr[0];
            totalTax = totalAmountArr[1];
        } else if (totalAmountStr.endsWith("***")) {
            totalAmount = totalAmountStr.substring(0, totalAmountStr.length() - 3);
        }

        // A leftover asterisk, for example a tax field printed as stars, forces the value to zero
        // instead of keeping the mask text.
        totalAmount = (totalAmount == null || totalAmount.contains("*")) ? DigitalPdfConstants.ZERO_STR : totalAmount;
        totalTax = (totalTax == null || totalTax.contains("*")) ? DigitalPdfConstants.ZERO_STR : totalTax;
        // Every occurrence of DigitalPdfConstants.EN_COMMA is stripped from both values before
        // they are stored as strings.
        totalAmount = totalAmount.replace(DigitalPdfConstants.EN_COMMA, "");
        totalTax = totalTax.replace(DigitalPdfConstants.EN_COMMA, "");
        invoice.setInvoiceAmount(totalAmount);
        invoice.setTotalTaxAmount(totalTax);
    }

    /**
     * 获取数据JSON。
     *
     * @param contentList 内容列表
     * @return 数据JSON
     */
    public static JSONObject getDataJsonByList(List<List<PdfTextCode>> contentList) {
        // specialMap is first seeded column by column through getSpecialMap. The row loop below
        // can only add codes that are still absent, because it uses putIfAbsent.
        JSONObject dataJson = new JSONObject();
        Map<String, PdfTextCode> specialMap = getSpecialMap(contentList);
        StringBuilder allText = new StringBuilder();

        contentList.forEach(list -> {
            // subX and minY hold the first code of the row, and zero means not yet set. If the
            // first code sits at x exactly 0, the next code becomes the row start.
            BigDecimal subX = BigDecimal.ZERO;
            BigDecimal minY = BigDecimal.ZERO;
            BigDecimal maxWidth = BigDecimal.ZERO;
            StringBuilder subStr = new StringBuilder();

            for (PdfTextCode code : list) {
                if (subX.compareTo(BigDecimal.ZERO) == 0) {
                    subX = code.getX();
                    minY = code.getY();
                }

                String specialCode = null;
                String content = code.getContent();
                BigDecimal currentX = code.getX();
                // Single-character markers are placed by position: "密" counts only right of x 300,
                // "购" and the buyer tax label only left of x 60, and "销" anywhere.
                if ("密".equals(content) && currentX.compareTo(new BigDecimal("300")) > 0) {
                    specialCode = SpecialCodeEnum.CODE_AREA.getCode();
                } else if ("购".equals(content) && currentX.compareTo(new BigDecimal("60")) < 0) {
                    specialCode = SpecialCodeEnum.BUYER_INFO.getCode();
                } else if ("销".equals(content)) {
                    specialCode = SpecialCodeEnum.SALER_INFO.getCode();
                } else if (content.contains(SpecialCodeEnum.BUYER_TAX_INFO_BOTTOM.getDesc()) && currentX.compareTo(new BigDecimal("60")) < 0) {
                    specialCode = SpecialCodeEnum.BUYER_TAX_INFO_BOTTOM.getCode();
                }

                if (specialCode != null) {
                    // The stored width is maxWidth from before this code, which is the row extent
                    // up to the previous code. Only the first occurrence of each marker is kept.
                    specialMap.putIfAbsent(specialCode, new PdfTextCode(code.getX(), code.getY(), maxWidth, content));
                }

                // Right edge of the current code minus the row start. For example, subX 20 with a
                // code at x 100 and width 12 gives 92.
                maxWidth = code.getX().add(code.getWidth()).subtract(subX);
                // Once the row text begins with the combined-total label, every following fragment
                // gets a leading yen sign if it lacks one. Amounts therefore come out delimited by
                // yen signs, the form setInvoiceAmount splits on.
                if (subStr.toString().startsWith(SpecialCodeEnum.COMBINE_TOTAL.getDesc()) && !content.startsWith("¥")) {
                    content = "¥" + content;
                }

                subStr.append(content);
            }

            // The whole row text is also tried as a label through the five-argument setSpecialMap,
            // positioned at the row start with its full width.
            setSpecialMap(specialMap, subStr.toString(), subX, minY, maxWidth);
            // Rows are joined with CRLF, which is why setInvoiceAmount removes "\n" first and
            // later retries with "\r" removed.
            allText.append(subStr).append("\r\n");
        });

        dataJson.put("allText", allText.toString());
        dataJson.put("specialMap", specialMap);
        return dataJson;
    }

    /**
     * 获取指定范围的行文本。
     *
     * @param pdfTextCodeList 文本编码列表
     * @param leftX 左边X坐标
     * @param rightX 右边X坐标
     * @param param 参数JSON
     * @return 行文本
     */
    public static String getLineText(List<PdfTextCode> pdfTextCodeList, BigDecimal leftX, BigDecimal rightX, JSONObject param) {
        // Collects codes strictly right of leftX plus 3 and strictly left of rightX, where a null
        // rightX means no right bound. For example, with leftX 100 a code at 103 is skipped and
        // one at 103.5 is taken. Once param holds an endX, codes beyond it pass only if they lie
        // within 20 of the right edge of the last accepted code.
        StringBuilder sb = new StringBuilder();
        BigDecimal startX = BigDecimal.ZERO;
        BigDecimal width = BigDecimal.ZERO;
        BigDecimal lastRightX = BigDecimal.ZERO;

        for (PdfTextCode code : pdfTextCodeList) {
            BigDecimal x = code.getX();
            if (x.compareTo(leftX.add(new BigDecimal("3"))) > 0
                    && (rightX == null || x.compareTo(rightX) < 0)
                    && (!checkMoreThanEnd(param, x) || x.subtract(lastRightX).abs().compareTo(new BigDecimal("20")) <= 0)) {
                if (startX.compareTo(BigDecimal.ZERO) == 0) {
                    startX = x;
                }

                sb.append(code.getContent());
                // width sums the widths of accepted codes rather than measuring their span, so any
                // gaps between codes are left out of the end recorded below.
                width = width.add(code.getWidth());
                lastRightX = x.add(code.getWidth());
            }
        }

        if (sb.length() > 0) {
            // param is updated only when something was collected, so an empty line leaves startX
            // and endX unchanged for the next call that shares param.
            setParamJsom(param, startX, startX.add(width));
        }

        return sb.toString();
    }

    /**
     * 获取指定范围的行文本（考虑数字名称标志）。
     *
     * @param pdfTextCodeList 文本编码列表
     * @param leftX 左边X坐标
     * @param rightX 右边X坐标
     * @param digitalNameFlag 数字名称标志
     * @param param 参数JSON
     * @return 行文本
     */
    public static String getLineText(List<PdfTextCode> pdfTextCodeList, BigDecimal leftX, BigDecimal rightX, boolean digitalNameFlag, JSONObject param) {
        // Same selection as the four-argument overload, except that digitalNameFlag also admits
        // codes from leftX itself up to leftX plus 3, which the plain rule skips.
        StringBuilder sb = new StringBuilder();
        BigDecimal startX = BigDecimal.ZERO;
        BigDecimal width = BigDecimal.ZERO;
        BigDecimal lastRightX = BigDecimal.ZERO;

        for (PdfTextCode code : pdfTextCodeList) {
            BigDecimal x = code.getX();
            if (((digitalNameFlag && x.compareTo(leftX) >= 0) || x.compareTo(leftX.add(new BigDecimal("3"))) > 0)
                    && (rightX == null || x.compareTo(rightX) < 0)
                    && (!checkMoreThanEnd(param, x) || x.subtract(lastRightX).abs().compareTo(new BigDecimal("20")) <= 0)) {
                if (startX.compareTo(BigDecimal.ZERO) == 0) {
                    startX = x;
                }

                sb.append(code.getContent());
                width = width.add(code.getWidth());
                lastRightX = x.add(code.getWidth());
            }
        }

        if (sb.length() > 0) {
            setParamJsom(param, startX, startX.add(width));
        }

        return sb.toString();
    }

    /**
     * 检查是否超过结束位置。
     *
     * @param param 参数JSON
     * @param x X坐标
     * @return 是否超过结束位置
     */
    private static boolean checkMoreThanEnd(JSONObject param, BigDecimal x) {
        // With no param or no endX yet, no x counts as beyond the end, so the gap rule in
        // getLineText never applies.
        if (param == null || param.getBigDecimal("endX") == null) {
            return false;
        }

        BigDecimal endX = param.getBigDecimal("endX");
        return x.compareTo(endX) > 0;
    }

    /**
     * 设置参数JSON。
     *
     * @param param 参数JSON
     * @param x X坐标
     * @param currentEndX 当前结束位置
     */
    private static void setParamJsom(JSONObject param, BigDecimal x, BigDecimal currentEndX) {
        // A null param means callers that do not track bounds skip all bookkeeping.
        if (param == null) {
            return;
        }

        // startX is recorded once, from the first non-empty line. currentStartX is overwritten on
        // every call.
        if (!param.containsKey("startX")) {
            param.put("startX", x);
        }

        param.put("currentStartX", x);
        BigDecimal endX = param.getBigDecimal("endX");
        // endX only ever grows. For example, an endX of 200 stays 200 after a line ending at 180
        // and becomes 230 after a line ending at 230.
        if (endX == null || currentEndX.compareTo(endX) > 0) {
            param.put("endX", currentEndX);
        }
    }

    /**
     * 获取特殊标记映射。
     *
     * @param contentList 内容列表
     * @return 特殊标志映射
     */
    private static Map<String, PdfTextCode> getSpecialMap(List<List<PdfTextCode>> contentList) {
        // Picks out codes whose content is a listed key, groups them into columns by x, and reads
        // each column top to bottom in row order. This recovers labels whose characters are
        // stacked vertically on the page.
        Map<String, PdfTextCode> specialMap = new HashMap<>();
        // A TreeMap keyed by column x, so columns are visited from left to right.
        Map<BigDecimal, List<PdfTextCode>> xCodeMap = new TreeMap<>();

        contentList.forEach(codeList -> codeList.forEach(code -> {
            String content = code.getContent();
            if (DigitalPdfConstants.SPECIAL_KEYS.contains(content) || DigitalPdfConstants.SPECIAL_STR_KEYS.contains(content)) {
                setXcodeMap(xCodeMap, code);
            }
        }));

        for (Map.Entry<BigDecimal, List<PdfTextCode>> listEntry : xCodeMap.entrySet()) {
            StringBuilder contentBuilder = new StringBuilder();
            BigDecimal lastY = BigDecimal.ZERO;
            List<PdfTextCode> currentList = listEntry.getValue();
            // Each segment is stored at the position of its first character.
            PdfTextCode firstCode = currentList.get(0);

            for (PdfTextCode textCode : currentList) {
                // A jump of more than 50 in y between consecutive characters in a column closes
                // the current segment and starts a new one. lastY of zero means no character has
                // been seen yet.
                if (lastY.compareTo(BigDecimal.ZERO) != 0 && lastY.subtract(textCode.getY()).abs().compareTo(new BigDecimal("50")) > 0) {
                    setSpecialMap(specialMap, contentBuilder.toString(), firstCode);
                    contentBuilder = new StringBuilder();
                    firstCode = textCode;
                }

                contentBuilder.append(textCode.getContent());
                lastY = textCode.getY();
            }

            // Flushes the final segment of the column, which the gap check above never reaches.
            setSpecialMap(specialMap, contentBuilder.toString(), firstCode);
        }

        return specialMap;
    }

    /**
     * 设置特殊标记映射。
     *
     * @param specialMap 特殊标志映射
     * @param content 内容
     * @param code 文本编码
     */
    private static void setSpecialMap(Map<String, PdfTextCode> specialMap, String content, PdfTextCode code) {
        // The first enum in SPECIAL_ENUMS order whose description prefixes the content wins.
        // Because put overwrites, a later column replaces an earlier one for the same code.
        for (SpecialCodeEnum specialCodeEnum : DigitalPdfConstants.SPECIAL_ENUMS) {
            if (content.startsWith(specialCodeEnum.getDesc())) {
                specialMap.put(specialCodeEnum.getCode(), code);
                break;
            }
        }
    }

    /**
     * 设置X坐标映射。
     *
     * @param xCodeMap X坐标映射
     * @param code 文本编码
     */
    private static void setXcodeMap(Map<BigDecimal, List<PdfTextCode>> xCodeMap, PdfTextCode code) {
        // Looks for an existing column key at offsets 0 to 5, trying plus i before minus i. Only
        // whole-unit offsets hit: with a key of 100, a code at x 103 joins it (103 minus 3), but a
        // code at 102.5 starts its own column.
        BigDecimal x = code.getX();
        List<PdfTextCode> list = null;

        for (int i = 0; i < 6; i++) {
            list = xCodeMap.get(x.add(new BigDecimal(i)));
            if (list != null) {
                // The code joins the found column under that column's original key, so the key
                // stays the x of the column's first code.
                x = x.add(new BigDecimal(i));
                break;
            }

            list = xCodeMap.get(x.subtract(new BigDecimal(i)));
            if (list != null) {
                x = x.subtract(new BigDecimal(i));
                break;
            }
        }

        // No nearby key was found, so a new column is opened at the code's own x.
        if (list == null) {
            list = new ArrayList<>();
        }

        list.add(code);
        xCodeMap.put(x, list);
    }

    /**
     * 设置特殊标记映射。
     *
     * @param specialMap 特殊标志映射
     * @param str 字符串
     * @param x X坐标
     * @param y Y坐标
     * @param width 宽度
     */
    public static void setSpecialMap(Map<String, PdfTextCode> specialMap, String str, BigDecimal x, BigDecimal y, BigDecimal width) {
        // Blank row text is ignored before the lookup by description.
        if (StringUtils.isBlank(str)) {
            return;
        }

        SpecialCodeEnum specialCode = SpecialCodeEnum.getByDesc(str);
        if (specialCode != null) {
            PdfTextCode pdfTextCode = new PdfTextCode(x, y, width, str);
            String code = specialCode.getCode();

            // The first bank-account row seen becomes the buyer account and any later one the
            // seller account. Because putIfAbsent is used, a third such row changes nothing.
            if (SpecialCodeEnum.BANK_ACCOUNT == specialCode) {
                if (!specialMap.containsKey(SpecialCodeEnum.BUYER_ACCOUNT.getCode())) {
                    code = SpecialCodeEnum.BUYER_ACCOUNT.getCode();
                } else {
                    code = SpecialCodeEnum.SALER_ACCOUNT.getCode();
                }
            }

            specialMap.putIfAbsent(code, pdfTextCode);
        }
    }

    /**
     * 设置模式匹配值。
     *
     * @param invoice 发票对象
     * @param allText 文本内容
     * @param reg 正则表达式
     * @param keys 属性名数组
     * @return 是否匹配到值
     */
    public static boolean setPatternMatchValue(Object invoice, String allText, String reg, String[] keys) {
        // For each match, each key names both a regex group and a field. A group must exist under
        // every key, or Matcher.group throws IllegalArgumentException. A field is filled only
        // while it is still null, and the method returns true if any field was set.
        boolean isMatch = false;
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(allText);

        while (matcher.find()) {
            // groupCount counts all capturing groups in the regex. Once that many fields are set
            // within one match, the rest of the keys are skipped for that match.
            int matchNum = matcher.groupCount();
            int valueNum = 0;

            for (String key : keys) {
                if (matcher.group(key) != null) {
                    Field field = ReflectUtil.getField(invoice, key);
                    if (field != null) {
                        Object fieldValue = ReflectUtil.getFieldValue(invoice, field.getName());
                        if (fieldValue == null) {
                            ReflectUtil.setFieldValue(invoice, field.getName(), matcher.group(key));
                            valueNum++;
                            isMatch = true;
                            if (valueNum == matchNum) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return isMatch;
    }

    /**
     * 设置模式匹配值。
     *
     * @param invoice 发票对象
     * @param allText 文本内容
     * @param reg 正则表达式
     * @param keys 属性名数组
     * @param flag 标志
     */
    public static void setPatternMatchValue(Object invoice, String allText, String reg, String[] keys, boolean flag) {
        // With flag true this behaves like the four-argument overload and only fills null fields.
        // With flag false fields are overwritten, so the last match that captures a group wins.
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(allText);

        while (matcher.find()) {
            int matchNum = matcher.groupCount();
            int valueNum = 0;

            for (String key : keys) {
                if (matcher.group(key) != null) {
                    Field field = ReflectUtil.getField(invoice, key);
                    if (field != null) {
                        Object fieldValue = ReflectUtil.getFieldValue(invoice, field.getName());
                        // With flag false the existing value is ignored, so a later match
                        // overwrites a field that an earlier match set.
                        if (fieldValue == null || !flag) {
                            ReflectUtil.setFieldValue(invoice, field.getName(), matcher.group(key));
                            valueNum++;
                            if (valueNum == matchNum) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取指定页的内容列表。
     *
     * @param document PDF文档
     * @param pageNum 页码
     * @return 内容列表
     * @throws IOException IO异常
     */
    public static List<List<PdfTextCode>> getContentListByPageNum(PDDocument document, int pageNum) throws IOException {
        // A new stripper for each call keeps the coordinate map limited to the single 1-based page
        // requested, with text sorted by position.
        PDFTextStripperDigital stripper = new PDFTextStripperDigital();
        stripper.setSortByPosition(true);
        stripper.setStartPage(pageNum);
        stripper.setEndPage(pageNum);

        // The written text goes to a discarded in-memory buffer. Only the coordinate map gathered
        // during writeText is used.
        Writer dummy = new OutputStreamWriter(new ByteArrayOutputStream());
        stripper.writeText(document, dummy);

        Map<BigDecimal, Map<BigDecimal, PdfTextCode>> coordinateMap = stripper.getCoordinateMap();
        return secondSortAndMap(coordinateMap);
    }

    /**
     * 获取指定页的内容列表，以OFD读取的行类型给出，供PDF读取复用OFD读取的行处理逻辑。
     *
     * @param document PDF文档
     * @param pageNum 页码
     * @return 内容列表
     */
    public static List<List<TextCode>> getTextCodeListByPageNum(PDDocument document, int pageNum) {
        // Each row is copied into a List of TextCode, which requires PdfTextCode to be a TextCode.
        List<List<TextCode>> contentList = new ArrayList<>();
        try {
            for (List<PdfTextCode> line : getContentListByPageNum(document, pageNum)) {
                contentList.add(new ArrayList<>(line));
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked so callers that do not declare it can still
            // use this method.
            throw new UncheckedIOException(e);
        }
        return contentList;
    }

    /**
     * 二次排序和映射。
     *
     * @param coordinateMap 坐标映射
     * @return 排序后的列表
     */
    private static List<List<PdfTextCode>> secondSortAndMap(Map<BigDecimal, Map<BigDecimal, PdfTextCode>> coordinateMap) {
        // Glyphs are merged into runs first, then the map is flattened into rows.
        Map<BigDecimal, Map<BigDecimal, PdfTextCode>> secondSortMap = secondSort(coordinateMap);
        return getListByMap(secondSortMap);
    }

    /**
     * 二次排序。
     *
     * @param firstSortMap 一次排序映射
     * @return 二次排序映射
     */
    public static Map<BigDecimal, Map<BigDecimal, PdfTextCode>> secondSort(Map<BigDecimal, Map<BigDecimal, PdfTextCode>> firstSortMap) {
        // Within each y row, walks the glyphs in x order and merges them into one run while the
        // gap stays small. Each glyph's width is padded by 1. The gap allowed is 0.5 points, or 5
        // after a colon or period.
        Map<BigDecimal, Map<BigDecimal, PdfTextCode>> secondSortMap = new TreeMap<>();

        for (Map.Entry<BigDecimal, Map<BigDecimal, PdfTextCode>> firstMapEntry : firstSortMap.entrySet()) {
            BigDecimal yKey = firstMapEntry.getKey();
            Map<BigDecimal, PdfTextCode> xMap = firstMapEntry.getValue();

            StringBuilder everyContent = new StringBuilder();
            BigDecimal xFirst = BigDecimal.ZERO;
            BigDecimal lastX = BigDecimal.ZERO;
            BigDecimal lastWidth = BigDecimal.ZERO;
            BigDecimal totalWidth = BigDecimal.ZERO;

            for (Map.Entry<BigDecimal, PdfTextCode> xMapEntry : xMap.entrySet()) {
                BigDecimal xKey = xMapEntry.getKey();
                PdfTextCode pdfTextCode = xMapEntry.getValue();
                BigDecimal width = pdfTextCode.getWidth().add(BigDecimal.ONE);
                String content = pdfTextCode.getContent();

                // A "发" that directly follows a run ending in "增值税电子" is dropped and never added
                // to any run.
                if ("发".equals(content) && everyContent.toString().endsWith("增值税电子")) {
                    continue;
                }

                // A totalWidth of zero marks the start of a run, so its x becomes the run
                // position.
                if (totalWidth.compareTo(BigDecimal.ZERO) == 0) {
                    xFirst = xKey;
                }

                BigDecimal diffBig = (everyContent.toString().endsWith(DigitalPdfConstants.EN_COLON)
                        || everyContent.toString().endsWith(DigitalPdfConstants.CN_COLON)
                        || everyContent.toString().endsWith(DigitalPdfConstants.EN_PERIOD))
                        ? new BigDecimal("5") : new BigDecimal("0.5");
                // For example, lastX 100 with glyph width 10, padded to 11, allows up to x 111.5
                // to join the run, and 111.6 starts a new one. After a colon the limit is 116.
                if (lastX.compareTo(BigDecimal.ZERO) != 0 && lastX.add(lastWidth).add(diffBig).compareTo(xKey) < 0) {
                    // The finished run is stored through DigitalPdfUtils.setSortContentData before
                    // the next run starts.
                    DigitalPdfUtils.setSortContentData(secondSortMap, xFirst, yKey, totalWidth, everyContent.toString(), 5);
                    everyContent = new StringBuilder();
                    totalWidth = BigDecimal.ZERO;
                    xFirst = xKey;
                }

                everyContent.append(content);
                totalWidth = totalWidth.add(width);
                lastX = xKey;
                lastWidth = width;
            }

            // A trailing run is flushed only if it is not blank, while runs split mid-row are
            // flushed regardless.
            if (StringUtils.isNotBlank(everyContent.toString())) {
                DigitalPdfUtils.setSortContentData(secondSortMap, xFirst, yKey, totalWidth, everyContent.toString(), 5);
            }
        }

        return secondSortMap;
    }

    /**
     * 将映射转换为列表。
     *
     * @param secondSortMap 二次排序映射
     * @return 列表
     */
    public static List<List<PdfTextCode>> getListByMap(Map<BigDecimal, Map<BigDecimal, PdfTextCode>> secondSortMap) {
        // Rows come out in the iteration order of secondSortMap, and codes within a row in the
        // order of their inner map.
        List<List<PdfTextCode>> list = new ArrayList<>(secondSortMap.size());

        for (Map.Entry<BigDecimal, Map<BigDecimal, PdfTextCode>> secondSortEntry : secondSortMap.entrySet()) {
            Map<BigDecimal, PdfTextCode> xMap = secondSortEntry.getValue();
            List<PdfTextCode> xList = new ArrayList<>(xMap.size());

            for (Map.Entry<BigDecimal, PdfTextCode> xMapEntry : xMap.entrySet()) {
                xList.add(xMapEntry.getValue());
            }

            list.add(xList);
        }

        return list;
    }

    /**
     * 获取发票类型。
     *
     * @param pdfTextCodeList 文本编码列表
     * @return 发票类型
     */
    private static InvoiceTypeEnum getInvoiceType(List<List<PdfTextCode>> pdfTextCodeList) {
        // Returns the type of the first row whose joined text InvoiceTypeEnum.getByDesc
        // recognises, or null when no row matches.
        for (List<PdfTextCode> pdfTextCodes : pdfTextCodeList) {
            StringBuilder content = new StringBuilder();

            for (PdfTextCode textCode : pdfTextCodes) {
                content.append(textCode.getContent());
            }

            InvoiceTypeEnum invoiceType = InvoiceTypeEnum.getByDesc(content.toString());
            if (invoiceType != null) {
                return invoiceType;
            }
        }

        return null;
    }

    /**
     * 根据发票类型获取PDF读取器。
     *
     * @param invoiceTypeEnum 发票类型
     * @return PDF读取器
     */
    private static IPdfRead getPdfReadByType(InvoiceTypeEnum invoiceTypeEnum) {
        // Checks use reference equality, so any type not listed here, and null, falls through to
        // VatPdfRead.
        if (InvoiceTypeEnum.DIGITAL_ELE_INVOICE_ORDINARY == invoiceTypeEnum
                || InvoiceTypeEnum.DIGITAL_ELE_INVOICE_SPECIAL == invoiceTypeEnum) {
            return new DigitalPdfRead();
        } else if (InvoiceTypeEnum.DIGITAL_ELE_AIR_TRANSPORT_TICKET_ITINERARY == invoiceTypeEnum) {
            return new AirEleTicketPdfRead();
        } else if (InvoiceTypeEnum.DIGITAL_ELE_RAILWAY_TICKET == invoiceTypeEnum) {
            return new TrainEleTicketPdfRead();
        } else if (InvoiceTypeEnum.DIGITAL_ELE_CAR_VEHICLE == invoiceTypeEnum
                || InvoiceTypeEnum.DIGITAL_ELE_USER_CAR == invoiceTypeEnum) {
            return new EleCarPdfRead();
        }

        return new VatPdfRead();
    }

    /**
     * 构造返回JSON对象。
     *
     * @param type 类型
     * @param description 描述
     * @param error 错误信息
     * @param data 数据
     * @return 返回JSON对象
     */
    public static JSONObject getReturnJson(String type, String description, String error, Object data) {
        // addInvoiceToResult reads the "invoice" key set here, so a null data value keeps a result
        // out of the multi-invoice output.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("description", description);
        jsonObject.put("error", error);
        jsonObject.put("invoice", data);
        return jsonObject;
    }

    /**
     * 替换特殊字符（全角符号、康熙部首等替换为常用字符）。
     *
     * @param str 字符串
     * @return 替换后的字符串
     */
    public static String replaceSpecailChar(String str) {
        // Blank input, including null, is returned unchanged.
        if (StringUtils.isBlank(str)) {
            return str;
        }

        // Removes ordinary, ideographic and no-break spaces, and maps fullwidth parentheses, yen
        // sign, colon and asterisk to their common forms. Code points from the radical blocks
        // become the matching unified ideographs. replaceAll treats each target as a regex, which
        // works here because the targets are plain characters.
        str = str.replaceAll(" ", "").replaceAll("\u3000", "").replaceAll("\uff08", "(")
                .replaceAll("\uff09", ")").replaceAll("\uffe5", "\u00a5").replaceAll("\uff1a", ":")
                .replaceAll("\u00a0", "").replaceAll("\uff0a", "*").replaceAll("\u2f08", "\u4eba")
                .replaceAll("\u2f47", "\u65e5").replaceAll("\u2f6c", "\u76ee").replaceAll("\u2fa6", "\u91d1")
                .replaceAll("\u2f29", "\u5c0f").replaceAll("\u2f45", "\u65b9").replaceAll("\u4fe1", "\u4fe1")
                .replaceAll("\u2f24", "\u5927").replaceAll("\u2ec6", "\u89d2").replaceAll("\u2ecb", "\u8f66")
                .replaceAll("\u2ed4", "\u95e8").replaceAll("\u2f34", "\u5e7f").replaceAll("\u2f3e", "\u6237")
                .replaceAll("\u2f8f", "\u884c").replaceAll("\u2f2f", "\u5de5").replaceAll("\u2fa5", "\u91cc")
                .replaceAll("\u2fbc", "\u9ad8").replaceAll("\u2ee9", "\u9ec4").replaceAll("\u2f64", "\u7528")
                .replaceAll("\u2ef0", "\u9f99").replaceAll("\u2f6f", "\u77f3").replaceAll("\u2f69", "\u767d")
                .replaceAll("\u2f40", "\u652f").replaceAll("\u2f65", "\u7530").replaceAll("\u2f54", "\u6c34")
                .replaceAll("\u2ea0", "\u6c11").replaceAll("\u2f9a", "\u8d64").replaceAll("\u2fa6", "\u91d1")
                .replaceAll("\u2ec1", "\u864e").replaceAll("\u2fcd", "\u9f0e").replaceAll("\u2ee2", "\u9a6c")
                .replaceAll("\u2ed8", "\u9752").replaceAll("\u2f3c", "\u5fc3").replaceAll("\u2f7a", "\u7f8a")
                .replaceAll("\u2f26", "\u5b50");

        return str;
    }

    /**
     * 解析多种类型的发票。
     *
     * @param fileBytes PDF文件字节数组
     * @return 解析结果JSON数组
     */
    public static JSONArray readMultipleInvoiceTypes(byte[] fileBytes) {
        // PDFBox grouping runs first and any failed pages get a second pass. Results are returned
        // as soon as at least one invoice was produced. An empty result, or an exception that was
        // only logged at debug level, falls through to the iText path.
        List<Integer> failedPages = new ArrayList<>();
        try (PDDocument document = PDDocument.load(fileBytes)) {
            JSONArray resultArray = parseWithPdfBox(document, failedPages);
            if (!failedPages.isEmpty()) {
                reparseFailedPages(resultArray, fileBytes, failedPages);
            }
            if (!resultArray.isEmpty()) {
                return resultArray;
            }
        } catch (Exception e) {
            log.debug("PDFBox解析失败，尝试iText");
        }

        return parseWithItext(fileBytes);
    }

    /**
     * 使用PDFBox解析文档。
     *
     * @param document PDF文档
     * @param failedPages 失败页面列表
     * @return 解析结果JSON数组
     */
    private static JSONArray parseWithPdfBox(PDDocument document, List<Integer> failedPages) {
        // Pages that fail during grouping are kept apart and appended to failedPages after the
        // pages of groups that failed to parse.
        JSONArray resultArray = new JSONArray();
        List<Integer> groupingFailedPages = new ArrayList<>();

        try {
            Map<String, List<Integer>> invoiceGroupMap = groupInvoicePages(
                    document.getNumberOfPages(),
                    pageNum -> getContentListByPageNum(document, pageNum),
                    groupingFailedPages
            );

            for (Map.Entry<String, List<Integer>> entry : invoiceGroupMap.entrySet()) {
                List<Integer> pageList = entry.getValue();
                if (pageList.isEmpty()) {
                    continue;
                }

                try {
                    // The invoice type code is the part of the group key before the first
                    // underscore.
                    InvoiceTypeEnum invoiceType = InvoiceTypeEnum.getByCode(entry.getKey().split("_")[0]);
                    try (PDDocument groupDocument = new PDDocument()) {
                        for (Integer pageNum : pageList) {
                            // getPage is zero-based while page numbers here start at 1.
                            groupDocument.addPage(document.getPage(pageNum - 1));
                        }
                        // Each group is parsed as its own document made of only its pages.
                        addInvoiceToResult(resultArray, pageList, getPdfReadByType(invoiceType).read(groupDocument, invoiceType));
                    }
                } catch (Exception e) {
                    log.warn("PDFBox解析分组{}出错: {}", entry.getKey(), e.getMessage());
                    // A failed group sends all of its pages back for reparseFailedPages.
                    failedPages.addAll(pageList);
                }
            }
        } catch (Exception e) {
            log.error("PDFBox解析多票种PDF出错", e);
        }

        // If grouping itself throws, this list may hold only the failures recorded before that
        // point.
        failedPages.addAll(groupingFailedPages);
        return resultArray;
    }

    /**
     * 重新分组并补充解析失败页面。
     *
     * @param resultArray 结果数组
     * @param fileBytes PDF文件字节数组
     * @param fallbackPages 回退页面列表
     */
    private static void reparseFailedPages(JSONArray resultArray, byte[] fileBytes, List<Integer> fallbackPages) {
        // Loads a fresh document from the bytes and regroups only the failed pages with the same
        // key rules as groupInvoicePages. Each group is then parsed again and appended to the
        // existing results.
        try (PDDocument document = PDDocument.load(fileBytes)) {
            Map<String, List<Integer>> groupMap = new LinkedHashMap<>();

            for (Integer pageNum : fallbackPages) {
                try {
                    List<List<PdfTextCode>> contentList = getContentListByPageNum(document, pageNum);
                    InvoiceTypeEnum invoiceType = getInvoiceType(contentList);
                    if (invoiceType == null) {
                        continue;
                    }

                    // A missing code defaults to an empty string, while a missing number leaves
                    // the number out of the key. For example, a code 1234567890 and number
                    // 12345678 give the key "type_1234567890_12345678", and no code or number
                    // gives "type_".
                    String invoiceCode = extractByPattern(contentList,
                            Pattern.compile("发票代码[：:]*\\s*(\\d{10,12})|代码[：:]*\\s*(\\d{10,12})"), "");
                    String invoiceNo = extractByPattern(contentList,
                            Pattern.compile("No[.:]?\\s*(\\d{8,})|发票号码[：:]*\\s*(\\d{8,})|号码[：:]*\\s*(\\d{8,})"), null);
                    String groupKey = StringUtils.isNotBlank(invoiceNo)
                            ? String.format("%s_%s_%s", invoiceType.getCode(), invoiceCode, invoiceNo)
                            : String.format("%s_%s", invoiceType.getCode(), invoiceCode);
                    // Pages with the same key share a group even when they are not next to each
                    // other.
                    groupMap.computeIfAbsent(groupKey, k -> new ArrayList<>()).add(pageNum);
                } catch (Exception e) {
                    // A page that fails again is only logged and then dropped.
                    log.warn("第{}页重新分组失败: {}", pageNum, e.getMessage());
                }
            }

            for (Map.Entry<String, List<Integer>> entry : groupMap.entrySet()) {
                try {
                    InvoiceTypeEnum invoiceType = InvoiceTypeEnum.getByCode(entry.getKey().split("_")[0]);
                    try (PDDocument groupDocument = new PDDocument()) {
                        for (Integer pageNum : entry.getValue()) {
                            groupDocument.addPage(document.getPage(pageNum - 1));
                        }
                        addInvoiceToResult(resultArray, entry.getValue(), getPdfReadByType(invoiceType).read(groupDocument, invoiceType));
                    }
                } catch (Exception e) {
                    log.error("补充解析分组{}失败", entry.getKey(), e);
                }
            }
        } catch (Exception e) {
            log.error("补充解析失败", e);
        }
    }

    /**
     * 使用iText获取页数后解析PDF文件。
     *
     * @param fileBytes PDF文件字节数组
     * @return 解析结果JSON数组
     */
    private static JSONArray parseWithItext(byte[] fileBytes) {
        // iText is used only to count pages. Its reader is closed and set to null at once so the
        // finally block does not close it twice. Text still comes from PDFBox.
        JSONArray resultArray = new JSONArray();
        PdfReader pdfReader = null;

        try {
            pdfReader = new PdfReader(fileBytes);
            int totalPages = pdfReader.getNumberOfPages();
            pdfReader.close();
            pdfReader = null;

            try (PDDocument document = PDDocument.load(fileBytes)) {
                Map<String, List<Integer>> invoiceGroupMap = groupInvoicePages(
                        totalPages,
                        pageNum -> getContentListByPageNum(document, pageNum),
                        null
                );

                for (Map.Entry<String, List<Integer>> entry : invoiceGroupMap.entrySet()) {
                    if (entry.getValue().isEmpty()) {
                        continue;
                    }

                    try {
                        InvoiceTypeEnum invoiceType = InvoiceTypeEnum.getByCode(entry.getKey().split("_")[0]);
                        try (PDDocument groupDocument = new PDDocument()) {
                            for (Integer pageNum : entry.getValue()) {
                                groupDocument.addPage(document.getPage(pageNum - 1));
                            }
                            addInvoiceToResult(resultArray, entry.getValue(), getPdfReadByType(invoiceType).read(groupDocument, invoiceType));
                        }
                    } catch (Exception e) {
                        log.error("解析发票分组{}出错", entry.getKey(), e);
                    }
                }
            }
        } catch (Exception e) {
            log.error("iText解析PDF失败", e);
        } finally {
            if (pdfReader != null) {
                pdfReader.close();
            }
        }

        return resultArray;
    }

    /**
     * 分组发票页面。
     *
     * @param totalPages 总页数
     * @param contentExtractor 内容提取器
     * @param failedPages 失败页面列表
     * @return 分组映射
     */
    private static Map<String, List<Integer>> groupInvoicePages(int totalPages, PageContentExtractor contentExtractor, List<Integer> failedPages) {
        // A LinkedHashMap keeps groups in the order of each group's first page. Pages with an
        // unrecognised type are skipped without being counted as failed.
        Map<String, List<Integer>> groupMap = new LinkedHashMap<>();

        for (int pageNum = 1; pageNum <= totalPages; pageNum++) {
            try {
                List<List<PdfTextCode>> contentList = contentExtractor.extract(pageNum);
                InvoiceTypeEnum invoiceType = getInvoiceType(contentList);
                if (invoiceType == null) {
                    log.warn("第{}页无法识别发票类型", pageNum);
                    continue;
                }

                String invoiceCode = extractByPattern(contentList,
                        Pattern.compile("发票代码[：:]*\\s*(\\d{10,12})|代码[：:]*\\s*(\\d{10,12})"), "");
                String invoiceNo = extractByPattern(contentList,
                        Pattern.compile("No[.:]?\\s*(\\d{8,})|发票号码[：:]*\\s*(\\d{8,})|号码[：:]*\\s*(\\d{8,})"), null);
                String groupKey = StringUtils.isNotBlank(invoiceNo)
                        ? String.format("%s_%s_%s", invoiceType.getCode(), invoiceCode, invoiceNo)
                        : String.format("%s_%s", invoiceType.getCode(), invoiceCode);
                // Pages with equal keys join the same group, so the pages of one invoice are
                // parsed together.
                groupMap.computeIfAbsent(groupKey, k -> new ArrayList<>()).add(pageNum);
            } catch (Exception e) {
                log.warn("第{}页解析出错: {}", pageNum, e.getMessage());
                if (failedPages != null) {
                    // Only pages whose extraction or matching threw are recorded, and only when a
                    // list was supplied.
                    failedPages.add(pageNum);
                }
            }
        }

        return groupMap;
    }

    /**
     * 根据模式提取内容。
     *
     * @param contentList 内容列表
     * @param pattern 模式
     * @param defaultValue 默认值
     * @return 提取的内容
     */
    private static String extractByPattern(List<List<PdfTextCode>> contentList, Pattern pattern, String defaultValue) {
        // Each row is joined and all colons, ASCII and fullwidth, are removed before matching, so
        // the optional colon parts of the patterns always match nothing. For example,
        // "发票号码：12345678" becomes "发票号码12345678", and the second alternative returns "12345678".
        for (List<PdfTextCode> pdfTextCodes : contentList) {
            String lineText = pdfTextCodes.stream()
                    .map(PdfTextCode::getContent)
                    .collect(Collectors.joining());

            if (StringUtils.isNotEmpty(lineText)) {
                lineText = lineText.replace(":", "").replace("：", "");
            }

            Matcher matcher = pattern.matcher(lineText);
            if (matcher.find()) {
                // Alternatives sit in separate groups, so the first group that is not null holds
                // the value from whichever alternative matched.
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    if (matcher.group(i) != null) {
                        return matcher.group(i);
                    }
                }
            }
        }

        // Returned only when no row matches, so callers choose between an empty string and null.
        return defaultValue;
    }

    /**
     * 将发票添加到结果数组。
     *
     * @param resultArray 结果数组
     * @param pageList 页面列表
     * @param invoiceJson 发票JSON
     */
    private static void addInvoiceToResult(JSONArray resultArray, List<Integer> pageList, JSONObject invoiceJson) {
        // Results without an invoice object are dropped. Kept results carry the page numbers of
        // their group.
        if (invoiceJson != null && invoiceJson.getString("invoice") != null) {
            invoiceJson.put("pageNumbers", pageList);
            resultArray.add(invoiceJson);
        }
    }

    /**
     * 格式化日期。
     *
     * @param dateStr 日期字符串
     * @return 格式化后的日期
     */
    public static String formatDate(String dateStr) {
        // Turns yyyy-MM-dd into yyyyMMdd. Empty or null input, and any input that throws while
        // parsing or formatting, come back unchanged.
        try {
            if (StringUtils.isEmpty(dateStr)) {
                return dateStr;
            } else {
                Date dateTime = DateUtil.parseDate("yyyy-MM-dd", dateStr);
                return DateUtil.formatDate("yyyyMMdd", dateTime);
            }
        } catch (Exception ignored) {
            return dateStr;
        }
    }

    /**
     * Lets groupInvoicePages read pages through a lambda that may throw IOException, whichever
     * loaded document backs it.
     */
    @FunctionalInterface
    private interface PageContentExtractor {
        /**
         * 提取指定页的内容。
         *
         * @param pageNum 页码
         * @return 内容列表
         * @throws IOException IO异常
         */
        List<List<PdfTextCode>> extract(int pageNum) throws IOException;
    }

}
