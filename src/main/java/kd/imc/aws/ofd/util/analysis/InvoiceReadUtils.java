/*
 * Turns positioned text pulled from an invoice file into VatInvoice and item models. Header fields
 * come from named-group regex matches that are written into same-named fields by reflection, and
 * totals come from the text after the total marker. Item rows are built in three steps:
 * getItemHeadList turns header texts into column bounds, getItemByXList places each cell by its X,
 * and setModelItemData joins rows that wrapped onto several lines. Line text is assembled from
 * codes inside an X range, while a caller-owned JSONObject carries startX/endX from one call to
 * the next. sliceOriginalByMatch maps a match on cleaned text back onto the raw text.
 */
package kd.imc.aws.ofd.util.analysis;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.imc.aws.ofd.util.model.TextCode;
import kd.imc.rim.file.pdfanalysis.utils.ReUtil;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.DigitalPdfConstants;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.ReflectUtil;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.VatInvoice;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.VatInvoiceItem;
import kd.imc.rim.file.service.einvoicepdf.enums.ZeroTaxRateFlagEnum;
import kd.imc.rim.file.utils.StrUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * <p> Title : 文件识别通用工具类 </p>
 *
 * <p> Desc : 将通用方法，通用计算 </p>
 */
@SuppressWarnings("all")
public class InvoiceReadUtils {

	/**
	 * Same as the five-argument form with repeatFlag false, so a field that already has a value is
	 * never overwritten.
	 */
	public static boolean setPatternMatchValue(final Object invoice, String allText, final String reg, String[] keys) {
		return setPatternMatchValue(invoice, allText, reg, keys, false);
	}

	/**
	 * 设置实体值
	 *
	 * @param invoice
	 * @param allText
	 * @param reg
	 * @param keys
	 *            key的顺序不能乱
	 * @param repeatFlag
	 *            表示是否有连续字段重复了，比如 第一个字符<br/>
	 *            如果重复,
	 *            key的顺序不同的话，会导致重新赋值，错误覆盖正确值出现问题
	 */
	public static boolean setPatternMatchValue(final Object invoice, String allText, final String reg, String[] keys,
			boolean repeatFlag) {

		// Each key must name a group in reg, because Matcher.group(String) throws
		// IllegalArgumentException for an unknown name. The result is true when any field was
		// written, across every match.
		boolean isMatch = false;
		final Pattern pattern = Pattern.compile(reg);
		final Matcher matcher = pattern.matcher(allText);
		// Every find() is processed, so with repeatFlag false the first match that fills a field
		// wins and later matches only fill fields that are still null.
		while (matcher.find()) {
			// groupCount counts every group in reg, named or not, so this early stop only fires
			// when the keys cover all groups.
			final int matchNum = matcher.groupCount();
			int valueNum = 0;
			for (final String key : keys) {
				if (matcher.group(key) != null) {
					final String value = matcher.group(key);
					final Field field = ReflectUtil.getField(invoice.getClass(), key);
					if (field != null) {
						final Object fieldValue = ReflectUtil.getFieldValue(invoice, field);
						// && binds tighter than ||, so a field is written when it is null, or when
						// repeatFlag is on and the captured value is not empty.
						if (fieldValue == null || repeatFlag && !StrUtil.isEmpty(value)) {
							ReflectUtil.setFieldValue(invoice, field, value.trim());
							isMatch = true;
							if (++valueNum == matchNum) {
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
	 * @param invoice
	 * @param allText
	 */
	public static void setInvoiceAmount(final VatInvoice invoice, String allText) {

		// Both defaults survive only when no branch below assigns them, for example the tax in the
		// "***" branch.
		String totalAmount = DigitalPdfConstants.ZERO_STR;
		String totalTax = DigitalPdfConstants.ZERO_STR;
		// Newlines are removed so a total broken across lines still matches after "合计¥". A page
		// without a total line gives an empty capture.
		String totalAmountStr = StringUtils.defaultString(ReUtil.get(DigitalPdfConstants.TOTAL_AMOUNT_REG, allText.replace("\n", ""), 1));
		// Splitting on ¥ picks the layout. "100.00¥13.00" has 2 parts. With "1¥234.00¥¥30.00" the
		// 4 parts are ["1","234.00","","30.00"], which gives amount 1234.00 and tax 30.00 because
		// digits before a sign are put back in front.
		String[] totalAmountArr = totalAmountStr.split("¥");
		if (totalAmountArr.length == 2) {
			totalAmount = totalAmountArr[0];
			totalTax = totalAmountArr[1];
		} else if (totalAmountArr.length == 4) {
			totalAmount = totalAmountArr[1];
			if (StringUtils.isNotEmpty(totalAmountArr[0])) {
				totalAmount = totalAmountArr[0] + totalAmount;
			}
			totalTax = totalAmountArr[3];
			if (StringUtils.isNotEmpty(totalAmountArr[2])) {
				totalTax = totalAmountArr[2] + totalTax;
			}
		} else if (totalAmountStr.endsWith("***")) {
			totalAmount = totalAmountStr.substring(0, totalAmountStr.length() - 3);
		} else { // 金额和税额一起的情况，要右边XX.XX，左边XX.XX 提取出来
			// Covers captures that have no usable ¥ layout. An empty capture ends in the
			// one-element branch and sets the amount to an empty string.
			String[] totalAmountSplit = getTotalAmount(totalAmountStr);
			if (totalAmountSplit.length == 2) {
				totalAmount = totalAmountSplit[0];
				totalTax = totalAmountSplit[1];
			} else if (totalAmountSplit.length == 1) {
				totalAmount = totalAmountSplit[0];
			}
		}
		// Masked values are stored as "0" so they stay numeric.
		totalAmount = totalAmount.replace("***", "0");
		totalTax = totalTax.replace("***", "0");
		invoice.setInvoiceAmount(totalAmount);
		invoice.setTotalTaxAmount(totalTax);

	}

	/**
	 * 拆分合在一起的金额和税额，提取其中的数字（小数部分可选两位），按出现顺序返回
	 * 
	 * @param amountStr
	 * @return
	 */
	private static String[] getTotalAmount(String amountStr) {

		// The signs are removed first, so "¥100.00¥13.00" becomes "100.0013.00". The greedy
		// pattern then finds "100.00" (\d+ takes "100", the optional part takes ".00") and then
		// "13.00".
		amountStr = amountStr.replace("¥", "");
		final String regex = "(\\d+(\\.\\d{2})?)";
		final Pattern pattern = Pattern.compile(regex);
		final Matcher matcher = pattern.matcher(amountStr);

		StringBuilder amounts = new StringBuilder();

		while (matcher.find()) {
			final String amount = matcher.group();
			amounts.append(amount).append(" ");
		}

		// With no digits this returns a single empty element, not an empty array.
		return amounts.toString().trim().split(" ");
	}

	/**
	 * 将头部数据，X,Y按照顺序放到list中，并将数据合并，合并的结果放入数据中
	 *
	 * @param xList
	 * @return
	 */
	public static List<TextCode> getItemHeadList(final List<TextCode> xList) {
		// The TextCode objects are changed in place, so a list must go through here only once or
		// the widths grow again.
		final List<TextCode> headList = new ArrayList<>(4);
		for (int i = 0; i < xList.size(); i++) {
			final TextCode pdfTextCode = xList.get(i);
			BigDecimal xLength = pdfTextCode.getWidth();
			String content = replaceSpaceToEmpty(pdfTextCode.getContent());
			// A one-character header is joined with the next code (for example 单 + 价 gives 单价) and
			// their widths are added. The next code is skipped, so it never becomes a header of
			// its own.
			if (content != null && content.length() == 1 && i < xList.size() - 1) {
				i++;
				final TextCode nextTextCode = xList.get(i);
				content = content + replaceSpaceToEmpty(nextTextCode.getContent());
				xLength = xLength.add(nextTextCode.getWidth());
			}
			// From here on, width holds the header's right bound, which is x + width + 4. For
			// example x 100 and width 20 give 124. getItemByXList compares against this value.
			pdfTextCode.setWidth(xLength.add(pdfTextCode.getX()).add(new BigDecimal("4")));
			pdfTextCode.setContent(content);
			headList.add(pdfTextCode);
		}
		return headList;
	}

	/**
	 * 将数据渲染到item中
	 *
	 * @param xList
	 * @param headList
	 * @return
	 */
	public static VatInvoiceItem getItemByXList(final List<TextCode> xList, final List<TextCode> headList,
			boolean vatFlag) {
		final VatInvoiceItem vatInvoiceItem = new VatInvoiceItem();
		// Each cell goes to the first column whose bounds fit it. Headers come from
		// getItemHeadList, so their width is a right bound.
		for (final TextCode pdfTextCode : xList) {
			final BigDecimal x = pdfTextCode.getX();
			// headPre代表当前头部项目的前一项目

			for (int i = 0; i < headList.size(); i++) {
				TextCode headPre = null;
				TextCode headNext = null;
				if (i > 0) {
					headPre = headList.get(i - 1);
				}
				if (i < headList.size() - 1) {
					headNext = headList.get(i + 1);
				}
				// head是当前头部项目
				final TextCode head = headList.get(i);
				// The first column takes x below its own right bound. A later column takes x at or
				// past the previous header's right bound minus 3. Either way the cell's right edge
				// must lie before the next header's x. Example with headers at x 10 (bound 40) and
				// x 110: a cell at x 45 with width 10 fails column 0, then passes column 1 because
				// 45 >= 37 and 55 < 110.
				if ((headPre == null && x.compareTo(head.getWidth()) < 0
						|| headPre != null && x.compareTo(headPre.getWidth().subtract(new BigDecimal("3"))) >= 0)
						&& (headNext == null || x.add(pdfTextCode.getWidth()).compareTo(headNext.getX()) < 0)) {

					final String headContent = head.getContent();
					final String content = pdfTextCode.getContent();
					setItemModel(vatInvoiceItem, headContent, content, vatFlag);
					break;
				}
			}
		}
		return vatInvoiceItem;
	}

	/**
	 * 将数据设置到对应的字段
	 *
	 * @param vatInvoiceItem
	 *            item
	 * @param headContent
	 *            字段位置
	 * @param content
	 *            字段值
	 */
	private static void setItemModel(final VatInvoiceItem vatInvoiceItem, final String headContent, String content,
			boolean vatFlag) {
		// Text fields are appended so that a cell wrapped over several codes joins up, while
		// numeric fields keep only the last value.
		content = StrUtil.nullToEmpty(content);
		// The checks run in order. With vatFlag, a header such as 建筑项目名称 matches the name test
		// before the unit test.
		if ("项目名称".equals(headContent)
				|| (vatFlag && headContent.contains("名称"))) {
			vatInvoiceItem.setGoodsName(StrUtil.nullToEmpty(vatInvoiceItem.getGoodsName()) + content);
		} else if ("规格型号".equals(headContent)
				|| headContent.contains("产权证号")
				|| headContent.contains("建筑服务发生地")
				|| headContent.contains("类型")) {
			vatInvoiceItem.setSpecModel(StrUtil.nullToEmpty(vatInvoiceItem.getSpecModel()) + content);
		} else if (headContent.contains("车牌号")) {
			vatInvoiceItem.setVehPlate(StrUtil.nullToEmpty(vatInvoiceItem.getVehPlate()) + content);
		} else if (headContent.contains("单位")
				|| headContent.contains("建筑项目名称")) {
			vatInvoiceItem.setUnit(StrUtil.nullToEmpty(vatInvoiceItem.getUnit()) + content);
		} else if ("数量".equals(headContent)) {
			vatInvoiceItem.setNum(content);
		} else if ("单价".equals(headContent)) {
			vatInvoiceItem.setUnitPrice(content);
		} else if (headContent.contains("税率")) {
			setTaxRate(vatInvoiceItem, content);
		} else if ("金额".equals(headContent)) {
			vatInvoiceItem.setDetailAmount(content);
		} else if ("通行日期起".equals(headContent)) {
			vatInvoiceItem.setStartDate(formatDateTime(content));
		} else if ("通行日期止".equals(headContent)) {
			vatInvoiceItem.setEndDate(formatDateTime(content));
		} else if ("税额".equals(headContent)) {
			if ("***".equals(content)) {
				content = "0";
			}
			vatInvoiceItem.setTaxAmount(content);
		}
	}

	/**
	 * 将通行日期开始和结束重复值都处理掉
	 *
	 * @param dateTimeStr
	 * @return
	 */
	public static String formatDateTime(final String dateTimeStr) {
		// Null or empty input is returned unchanged.
		if (StrUtil.isEmpty(dateTimeStr)) {
			return dateTimeStr;
		}
		// A date stuck to its time, in the form yyyy-MM-ddHH:mm:ss, gets a space at index 10,
		// giving yyyy-MM-dd HH:mm:ss.
		if (dateTimeStr.matches("^\\d{4}-\\d{2}-\\d{2}\\d{2}:\\d{2}:\\d{2}$")) {
			return dateTimeStr.substring(0, 10) + " " + dateTimeStr.substring(10);
		}
		return dateTimeStr;
	}

	/**
	 * 设置税率
	 *
	 * @param vatInvoiceItem
	 * @param taxRate
	 */
	private static void setTaxRate(final VatInvoiceItem vatInvoiceItem, final String taxRate) {
		// A label the enum knows takes priority and is stored as rate "0". Otherwise "0%" goes
		// through getTaxRate to "0" and gets ZERO_RATE.
		final ZeroTaxRateFlagEnum zeroTaxRateFlag = ZeroTaxRateFlagEnum.getZeroTaxRateFlagByMsg(taxRate);
		if (zeroTaxRateFlag != null) {
			vatInvoiceItem.setZeroTaxRateFlag(zeroTaxRateFlag.getValue());
			vatInvoiceItem.setTaxRate("0");
			return;
		}
		final String taxRateNum = getTaxRate(taxRate);
		if ("0".equals(taxRateNum)) {
			vatInvoiceItem.setZeroTaxRateFlag(ZeroTaxRateFlagEnum.ZERO_RATE.getValue());
		}
		vatInvoiceItem.setTaxRate(taxRateNum);
	}

	/**
	 * 对各个项目数据做合并重复处理<br>
	 * 合并的前提是：当前项或下一项的税额为null
	 * 
	 * @param vatInvoice
	 * @param itemList
	 */
	public static void setModelItemData(final VatInvoice vatInvoice, final List<VatInvoiceItem> itemList) {
		// The index i is shared with the inner loop, so rows that get merged in are skipped by the
		// outer loop.
		final List<VatInvoiceItem> finalItemList = new ArrayList<>();
		int i = 0;
		for (; i < itemList.size(); i++) {
			VatInvoiceItem vatInvoiceItem = itemList.get(i);
			while (true) {
				// The last row is dropped when its amount contains ¥, which is the form a total
				// line takes. If earlier rows were merged into it, the test applies to the merged
				// row.
				if (i == itemList.size() - 1) {
					final String detailAmount = vatInvoiceItem.getDetailAmount();
					if (detailAmount == null || !detailAmount.contains("¥")) {
						finalItemList.add(vatInvoiceItem);
					}
					break;
				}

				final VatInvoiceItem vatInvoiceItemNext = itemList.get(i + 1);

				// When either row has no tax amount, the next row is a continuation. Its text is
				// appended to the current row, i moves on, and the merged row is tested against
				// the following one. The tax amount, plate and dates of the row being absorbed are
				// not copied.
				if (vatInvoiceItemNext.getTaxAmount() == null || vatInvoiceItem.getTaxAmount() == null) {

					if (vatInvoiceItemNext.getGoodsName() != null) {
						vatInvoiceItem.setGoodsName(StringUtils.stripToEmpty(vatInvoiceItem.getGoodsName())
								+ vatInvoiceItemNext.getGoodsName());
					}
					if (vatInvoiceItemNext.getSpecModel() != null) {
						vatInvoiceItem.setSpecModel(StringUtils.stripToEmpty(vatInvoiceItem.getSpecModel())
								+ vatInvoiceItemNext.getSpecModel());
					}
					if (vatInvoiceItemNext.getUnit() != null) {
						vatInvoiceItem
								.setUnit(StringUtils.stripToEmpty(vatInvoiceItem.getUnit()) + vatInvoiceItemNext.getUnit());
					}
					if (vatInvoiceItemNext.getNum() != null) {
						vatInvoiceItem
								.setNum(StringUtils.stripToEmpty(vatInvoiceItem.getNum()) + vatInvoiceItemNext.getNum());
					}
					if (vatInvoiceItemNext.getUnitPrice() != null) {
						vatInvoiceItem.setUnitPrice(
								StringUtils.stripToEmpty(vatInvoiceItem.getUnitPrice()) + vatInvoiceItemNext.getUnitPrice());
					}
					if (vatInvoiceItemNext.getDetailAmount() != null) {
						vatInvoiceItem.setDetailAmount(StringUtils.stripToEmpty(vatInvoiceItem.getDetailAmount())
								+ vatInvoiceItemNext.getDetailAmount());
					}
					if (vatInvoiceItemNext.getTaxRate() != null) {
						vatInvoiceItem.setTaxRate(
								StringUtils.stripToEmpty(vatInvoiceItem.getTaxRate()) + vatInvoiceItemNext.getTaxRate());
					}
					i++;
					continue;
				}
				finalItemList.add(vatInvoiceItem);
				break;
			}
		}

		vatInvoice.setItem(finalItemList);
	}

	/**
	 * 对文本内容进行截取获取
	 *
	 * @param pdfTextCodeList
	 * @param leftX
	 * @param rightX
	 * @param param
	 *            通过传入引用参数param获取数据的起始位置的开始和结束
	 * @return
	 */
	public static String getLineText(final List<TextCode> pdfTextCodeList, final BigDecimal leftX,
			final BigDecimal rightX, final JSONObject param) {
		// The clean-text forms also record the span they find into param.
		return buildLineText(pdfTextCodeList, leftX, rightX, false, param, false);
	}

	public static String getLineText(final List<TextCode> pdfTextCodeList, final BigDecimal leftX,
			final BigDecimal rightX, final boolean digitalNameFlag, final JSONObject param) {
		return buildLineText(pdfTextCodeList, leftX, rightX, digitalNameFlag, param, false);
	}

	/**
	 * 获取由原始内容（getOriginalContent）拼成的行文本。
	 */
	public static String getOriginalLineText(final List<TextCode> pdfTextCodeList, final BigDecimal leftX,
			final BigDecimal rightX, final JSONObject param) {
		// The raw-text forms filter codes in the same way but never write to param.
		return buildLineText(pdfTextCodeList, leftX, rightX, false, param, true);
	}

	public static String getOriginalLineText(final List<TextCode> pdfTextCodeList, final BigDecimal leftX,
			final BigDecimal rightX, final boolean digitalNameFlag, final JSONObject param) {
		return buildLineText(pdfTextCodeList, leftX, rightX, digitalNameFlag, param, true);
	}

	/**
	 * 基于清洗后内容的正则命中结果，到原始行中切片捕获组的原始文本。
	 * <p>
	 * 前提：原始行与清洗行长度一致。长度不一致或下标越界时降级：返回清洗串的捕获组。
	 * </p>
	 *
	 * @param originalLine 原始行文本
	 * @param normalizedLine 清洗行文本
	 * @param matcher 用 normalizedLine 建立的匹配器（已 find()）
	 * @param group 捕获组序号，从 1 起；0 表示整段匹配
	 */
	public static String sliceOriginalByMatch(final String originalLine, final String normalizedLine,
			final Matcher matcher, final int group) {
		// A group that did not take part in the match gives null before any offsets are read.
		final String normalizedValue = matcher.group(group);
		if (normalizedValue == null) {
			return null;
		}
		final int start = matcher.start(group);
		final int end = matcher.end(group);
		// Offsets found on the cleaned line are valid for the raw line only when both have the
		// same length. Otherwise the cleaned capture is returned instead.
		if (originalLine == null || normalizedLine == null
				|| originalLine.length() != normalizedLine.length()
				|| start < 0 || end > originalLine.length() || start > end) {
			return normalizedValue;
		}
		return originalLine.substring(start, end);
	}

	/**
	 * Same as the index form, but the group is looked up by name.
	 */
	public static String sliceOriginalByMatch(final String originalLine, final String normalizedLine,
			final Matcher matcher, final String groupName) {
		final String normalizedValue = matcher.group(groupName);
		if (normalizedValue == null) {
			return null;
		}
		final int start = matcher.start(groupName);
		final int end = matcher.end(groupName);
		if (originalLine == null || normalizedLine == null
				|| originalLine.length() != normalizedLine.length()
				|| start < 0 || end > originalLine.length() || start > end) {
			return normalizedValue;
		}
		return originalLine.substring(start, end);
	}

	/**
	 * 行文本拼装公共方法。
	 * <p>
	 * useOriginal 语义：
	 * <ul>
	 *   <li>false（清洗模式）：使用 {@code code.getContent()}</li>
	 *   <li>true（原始模式）：使用 {@code code.getOriginalContent()}</li>
	 * </ul>
	 * 两种模式共享 startX/width/lastRightX 与 checkMoreThanEnd 的位置/区间判定。
	 */
	private static String buildLineText(final List<TextCode> pdfTextCodeList, final BigDecimal leftX,
			final BigDecimal rightX, final boolean digitalNameFlag, final JSONObject param,
			final boolean useOriginal) {
		final StringBuilder sb = new StringBuilder();
		BigDecimal startX = BigDecimal.ZERO;
		BigDecimal width = BigDecimal.ZERO;
		BigDecimal lastRightX = BigDecimal.ZERO;
		// Codes are taken in list order, so the text follows that order rather than being sorted
		// by X.
		for (final TextCode code : pdfTextCodeList) {
			final BigDecimal x = code.getX();
			// A code is kept when x is more than 3 past leftX, or at or past leftX when
			// digitalNameFlag is set. It must also lie before rightX when rightX is given. Past
			// param's endX it is kept only within 20 of the previous kept code's right edge, which
			// stops text from a neighbouring column.
			if ((digitalNameFlag && x.compareTo(leftX) >= 0 || x.compareTo(leftX.add(new BigDecimal("3"))) > 0)
					&& (rightX == null || x.compareTo(rightX) < 0)
					&& (!checkMoreThanEnd(param, x) || x.subtract(lastRightX).abs().compareTo(new BigDecimal("20")) <= 0)) {
				// startX is the first kept code's x. The end written to param is startX plus the
				// summed widths, so gaps between codes are not counted.
				if (startX.compareTo(BigDecimal.ZERO) == 0) {
					startX = x;
				}
				sb.append(useOriginal ? code.getOriginalContent() : code.getContent());
				width = width.add(code.getWidth());
				lastRightX = x.add(code.getWidth());
			}
		}
		// param 区间只在清洗模式下写入
		if (!useOriginal && sb.length() > 0) {
			setParamJsom(param, startX, startX.add(width));
		}
		return sb.toString();
	}

	/**
	 * 检查文本X的位置是否已经大于合计的X
	 *
	 * @param param
	 * @param x
	 * @return
	 */
	private static boolean checkMoreThanEnd(final JSONObject param, final BigDecimal x) {
		// Without a param or an endX, no code counts as past the end.
		if (param != null && param.getBigDecimal("endX") != null) {
			final BigDecimal endX = param.getBigDecimal("endX");
			return x.compareTo(endX) > 0;
		}
		return false;
	}

	/**
	 * 记录当前 X 值，做为合计的起始位置和结束位置
	 *
	 * @param param
	 * @param x
	 */
	private static void setParamJsom(final JSONObject param, final BigDecimal x, final BigDecimal currentEndX) {
		// startX is set only on the first call, currentStartX always follows the latest line, and
		// endX only grows. Reusing one param across lines therefore tracks the widest span.
		if (param != null) {
			if (!param.containsKey("startX")) {
				param.put("startX", x);
			}
			param.put("currentStartX", x);
			final BigDecimal endX = param.getBigDecimal("endX");
			if (endX == null || currentEndX.compareTo(endX) > 0) {
				param.put("endX", currentEndX);
			}
		}
	}

	/**
	 * 删除空格
	 *
	 * @param str
	 * @return
	 */
	public static String replaceSpaceToEmpty(String str) {
		if (str != null) {
			str = str.replace(" ", "");
		}
		return str;
	}

	/**
	 * 获取税率的值
	 *
	 * @param taxRate
	 * @return
	 */
	public static String getTaxRate(String taxRate) {
		// For example "13%" becomes 13 / 100 = 0.130000, which is stripped to "0.13". "0%" gives
		// "0". Text that contains % but is not numeric makes BigDecimal throw
		// NumberFormatException.
		if (taxRate != null && taxRate.contains("%")) {
			final String taxRateStr = taxRate.replace("%", "");
			final BigDecimal taxRateBig = new BigDecimal(taxRateStr).divide(new BigDecimal("100"), 6,
					RoundingMode.HALF_UP).stripTrailingZeros();
			taxRate = taxRateBig.toPlainString();
		}
		return taxRate;
	}

	/**
	 * 将时间格式化
	 *
	 * @param str
	 * @return
	 */
	public static String formatDate(String str) {
		if (str == null) {
			return null;
		}
		// New formatters are made on each call because SimpleDateFormat keeps state while parsing.
		// A string that does not start with the yyyy年MM月dd日 pattern gives null.
		final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy年MM月dd日");
		final SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
		// 解析输入字符串为Date对象
		Date date;
		try {
			date = inputFormat.parse(str);
			// 格式化Date对象为输出字符串
			return outputFormat.format(date);
		} catch (final ParseException e) {
			return null;
		}
	}

	/**
	 * 传入的是火车票对象
	 * 
	 * @param invoice
	 * @param allText
	 * @param reg
	 * @param keys
	 * @return
	 */
	public static boolean setPatternMatchValueTrain(final Object invoice, String allText, final String reg,
			String[] keys) {
		// Like setPatternMatchValue, but the captured value is stored without trimming.
		return setPatternMatchValueTrain(invoice, allText, reg, keys, false);
	}

	public static boolean setPatternMatchValueTrain(final Object invoice, String allText, final String reg,
			String[] keys, boolean repeatFlag) {

		boolean isMatch = false;
		final Pattern pattern = Pattern.compile(reg);
		final Matcher matcher = pattern.matcher(allText);
		while (matcher.find()) {
			final int matchNum = matcher.groupCount();
			int valueNum = 0;
			for (final String key : keys) {
				if (matcher.group(key) != null) {
					final String value = matcher.group(key);
					final Field field = ReflectUtil.getField(invoice.getClass(), key);
					if (field != null) {
						final Object fieldValue = ReflectUtil.getFieldValue(invoice, field);
						if (fieldValue == null || repeatFlag && !StrUtil.isEmpty(value)) {
							// The group is read again here and stored as captured, so any
							// surrounding whitespace stays.
							ReflectUtil.setFieldValue(invoice, field, matcher.group(key));
							isMatch = true;
							if (++valueNum == matchNum) {
								break;
							}
						}
					}
				}
			}
		}

		return isMatch;
	}
}
