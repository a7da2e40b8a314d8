/*
 * Extracts invoice data from an OFD file by rendering it to SVG and rebuilding its positioned text
 * into rows of TextCode cells. firstSort turns each SVG text element, or each run of closely
 * spaced tspans, into a cell keyed by pixel y and then x. secondSort joins cells in a row whose
 * gaps are small into longer strings. Both send every insertion through setSortContentData, which
 * snaps a cell onto a nearby row and appends it to an adjacent cell. The first page's cells decide
 * the invoice type, which picks the reader given every svg page; getListByMap and
 * getDataJsonByList expose the same row structure, and getReturnJson gives results and failures
 * one JSON shape.
 */
package kd.imc.aws.ofd.util.analysis;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.resource.ResManager;
import kd.imc.aws.ofd.util.model.TextCode;
import kd.imc.aws.ofd.util.ofd.OfdConvertUtil;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.DigitalPdfConstants;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.InvoiceTypeEnum;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.SpecialCodeEnum;
import kd.imc.rim.file.utils.StrUtil;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class OfdReadUtils {

	/***
	 * 读取OFD文件数据
	 * 
	 * @param fileBytes
	 * @return
	 */
	public static JSONObject readData(byte[] fileBytes) {
		// Every failure path below reports type "-1"; a successful result comes only from the
		// type-specific reader.
		String type = "-1";
		try {
			// The root's svg children are read as pages; a conversion or XML parse failure is
			// caught below and becomes an error result.
			String svgStr = OfdConvertUtil.ofdToSvgStr(fileBytes, false, -1);
			Document documents = DocumentHelper.parseText(svgStr);
			List<Element> svgList = documents.getRootElement().elements("svg");
			if (svgList == null || svgList.isEmpty()) {
				return getReturnJson("-1", ResManager.loadKDString("当前文件不支持解析。", "OfdReadUtils_0", "imc-rim-file"),
						ResManager.loadKDString("当前文件不支持解析。", "OfdReadUtils_1", "imc-rim-file"), null);
			}
			// Only the first svg is sorted here, for type detection, but the whole list is passed
			// on to the reader.
			Element firstPageEle = svgList.get(0);

			Map<BigDecimal, Map<BigDecimal, TextCode>> coordinateMap = firstSort(firstPageEle);

			Map<BigDecimal, Map<BigDecimal, TextCode>> secondSortMap = secondSort(coordinateMap);

			// The first matching cell in row order decides the type; null means no cell's text
			// matched any known description.
			InvoiceTypeEnum invoiceTypeEnum = getInvoiceType(secondSortMap);
			if (invoiceTypeEnum == null) {
				return getReturnJson(type, ResManager.loadKDString("当前类型的文件不支持解析。", "OfdReadUtils_2", "imc-rim-file"),
						ResManager.loadKDString("当前类型的文件不支持解析。", "OfdReadUtils_3", "imc-rim-file"), null);
			}
			// Any recognised type not handled by an explicit branch falls back to VatInvoiceRead.
			IOfdRead ofdReadByType = getOfdReadByType(invoiceTypeEnum);

			return ofdReadByType.readData(svgList, invoiceTypeEnum);
		} catch (Exception e) {
			// The exception message is placed in the error field and the description is left null.
			return getReturnJson(type, null, String.format(
					ResManager.loadKDString("文件解析出错%1$s", "OfdReadUtils_4", "imc-rim-file"), e.getMessage()), null);
		}
	}

	private static IOfdRead getOfdReadByType(InvoiceTypeEnum invoiceTypeEnum) {
		if (InvoiceTypeEnum.DIGITAL_ELE_INVOICE_ORDINARY == invoiceTypeEnum
				|| InvoiceTypeEnum.DIGITAL_ELE_INVOICE_SPECIAL == invoiceTypeEnum) {
			return new DigitalInvoiceRead();
		} else if (InvoiceTypeEnum.DIGITAL_ELE_AIR_TRANSPORT_TICKET_ITINERARY == invoiceTypeEnum) {
			return new AirEleTicketOfdRead();
		} else if (InvoiceTypeEnum.DIGITAL_ELE_RAILWAY_TICKET == invoiceTypeEnum) {
			return new TrainEleTicketOfdRead();
		} else if (InvoiceTypeEnum.DIGITAL_ELE_CAR_VEHICLE == invoiceTypeEnum
				|| InvoiceTypeEnum.DIGITAL_ELE_USER_CAR == invoiceTypeEnum) {
			return new EleCarOfdRead();
		}
		return new VatInvoiceRead();
	}

	/***
	 * 按xy坐标二次排序
	 * 
	 * @param firstSortMap
	 * @return
	 */
	public static Map<BigDecimal, Map<BigDecimal, TextCode>> secondSort(
			Map<BigDecimal, Map<BigDecimal, TextCode>> firstSortMap) {
		// Joins cells on each row into runs: walking cells in x order, a cell starts a new run
		// when it begins beyond the previous cell's right edge plus a small gap. Each finished run
		// is stored through setSortContentData with a row tolerance of 5, so runs may land on a
		// row up to 5 px above their own.
		Map<BigDecimal, Map<BigDecimal, TextCode>> secondSortMap = new TreeMap<>();
		for (Map.Entry<BigDecimal, Map<BigDecimal, TextCode>> firstMapEntry : firstSortMap.entrySet()) {
			BigDecimal yKey = firstMapEntry.getKey();
			Map<BigDecimal, TextCode> xMap = firstMapEntry.getValue();
			String everyContent = "";
			String everyOriginalContent = "";
			BigDecimal xFirst = BigDecimal.ZERO;
			BigDecimal lastX = BigDecimal.ZERO;
			BigDecimal lastWidth = BigDecimal.ZERO;
			BigDecimal totalWidth = BigDecimal.ZERO;
			for (Map.Entry<BigDecimal, TextCode> xMapEntry : xMap.entrySet()) {
				BigDecimal xKey = xMapEntry.getKey();
				TextCode pdfTextCode = xMapEntry.getValue();
				// One px is added to every width, and that padded width feeds both the run total
				// and the gap test below.
				BigDecimal width = pdfTextCode.getWidth().add(BigDecimal.ONE);
				String content = pdfTextCode.getContent();

				// A "发" directly after text ending in "增值税电子" is left out of the joined content
				// and adds nothing to the width.
				if ("发".equals(content) && everyContent.endsWith("增值税电子")) {
					continue;
				}

				// totalWidth is zero only before the first cell of a row's first run has been
				// added, so this records where that run starts.
				if (totalWidth.compareTo(BigDecimal.ZERO) == 0) {
					xFirst = xKey;
				}
				BigDecimal diffBig;
				// A wider gap of 5 is allowed after an ASCII or full-width colon, so a value
				// spaced away from its label stays in the same run; otherwise the gap is 0.5.
				if (everyContent.endsWith(DigitalPdfConstants.EN_COLON)
						|| everyContent.endsWith(DigitalPdfConstants.CN_COLON)) {
					diffBig = new BigDecimal("5");
				} else {
					diffBig = new BigDecimal("0.5");
				}
				// Example: lastX 100 and lastWidth 11 give an edge of 111.5 with gap 0.5, so a
				// cell at x 112 starts a new run; after a colon the limit is 116 and it joins. A
				// previous cell at x 0 never triggers a split.
				if (lastX.compareTo(BigDecimal.ZERO) != 0
						&& lastX.add(lastWidth).add(diffBig).compareTo(xKey) < 0) {
					setSortContentData(secondSortMap, xFirst, yKey, totalWidth, everyContent, everyOriginalContent, 5);
					everyContent = "";
					everyOriginalContent = "";
					totalWidth = BigDecimal.ZERO;
					xFirst = xKey;
				}
				everyContent += content;
				everyOriginalContent += pdfTextCode.getOriginalContent();
				totalWidth = totalWidth.add(width);
				lastX = xKey;
				lastWidth = width;
			}
			// Flushes the row's last run; blank runs are dropped here and also by
			// setSortContentData.
			if (StringUtils.isNotBlank(everyContent)) {
				setSortContentData(secondSortMap, xFirst, yKey, totalWidth, everyContent, everyOriginalContent, 5);
			}
		}
		return secondSortMap;
	}

	/**
	 * Scans rows, then cells, in map order and returns the first InvoiceTypeEnum whose description
	 * matches a cell's content through getByDesc, or null when none does.
	 */
	private static InvoiceTypeEnum getInvoiceType(Map<BigDecimal, Map<BigDecimal, TextCode>> secondSortMap) {
		for (Map.Entry<BigDecimal, Map<BigDecimal, TextCode>> secondSortEntity : secondSortMap.entrySet()) {
			Map<BigDecimal, TextCode> codeMap = secondSortEntity.getValue();
			for (Map.Entry<BigDecimal, TextCode> codeEntry : codeMap.entrySet()) {
				String content = codeEntry.getValue().getContent();
				InvoiceTypeEnum typeEnum = InvoiceTypeEnum.getByDesc(content);
				if (typeEnum != null) {
					return typeEnum;
				}
			}
		}
		return null;
	}

	/**
	 * Produces allText, each row's contents joined and ended with CRLF, and specialMap, which
	 * holds positions of labelled areas. Column matches from getSpecialMap are stored first with
	 * put, so the putIfAbsent calls here only fill codes that are still missing.
	 */
	public static JSONObject getDataJsonByList(List<List<TextCode>> contentList) {
		JSONObject dataJson = new JSONObject();
		Map<String, TextCode> specialMap = getSpecialMap(contentList);
		StringBuilder sb = new StringBuilder();
		contentList.forEach(list -> {

			// The line origin is the first cell with a non-zero x. width is the running extent
			// from that origin to the right edge of the latest cell.
			BigDecimal x = BigDecimal.ZERO, y = BigDecimal.ZERO, width = BigDecimal.ZERO;
			StringBuilder lineStr = new StringBuilder();
			for (TextCode code : list) {
				if (x.compareTo(BigDecimal.ZERO) == 0) {
					x = code.getX();
					y = code.getY();
				}
				String specialCode = null;
				String content = code.getContent();
				BigDecimal currentX = code.getX();
				// "密" or text containing "密码区" right of x 300 marks the code area. Other cells are
				// checked for "购" left of x 60 (buyer) or "销" anywhere (seller). Example: "密" at x
				// 420 gives CODE_AREA, while at x 250 it gets no code.
				if (!(("密".equals(content) || content.contains("密码区")))
						|| currentX.compareTo(new BigDecimal("300")) <= 0) {
					if ("购".equals(content) && currentX.compareTo(new BigDecimal("60")) < 0) {
						specialCode = SpecialCodeEnum.BUYER_INFO.getCode();
					} else if ("销".equals(content)) {
						specialCode = SpecialCodeEnum.SALER_INFO.getCode();
					}
				} else {
					specialCode = SpecialCodeEnum.CODE_AREA.getCode();
				}
				if (specialCode != null) {
					// width here still holds the extent up to the previous cell, because it is
					// updated only after this step.
					specialMap.putIfAbsent(specialCode,
							new TextCode(code.getX(), code.getY(), width, content));
				}
				// Example: line origin x 50, and a cell at x 200 with width 30, gives a width of
				// 180.
				width = code.getX().add(code.getWidth()).subtract(x);
				// Once the line built so far starts with the combined-total label, every later
				// piece gets a leading "¥" unless it already has one. The label itself is never
				// prefixed, because the check runs before it is appended.
				if (lineStr.toString().startsWith(SpecialCodeEnum.COMBINE_TOTAL.getDesc())
						&& !content.startsWith("¥")) {
					content = "¥" + content;
				}
				lineStr.append(content);
			}
			// The whole joined line is then matched as one string, using the line's origin and its
			// full extent.
			setSpecialMap(specialMap, lineStr.toString(), x, y, width);
			sb.append(lineStr).append("\r\n");
		});
		dataJson.put("allText", sb.toString());
		dataJson.put("specialMap", specialMap);
		return dataJson;
	}

	/**
	 * Finds labels written vertically or split across rows. Cells whose whole content is a special
	 * key are grouped into columns by x. Each column is read top-down and cut into groups wherever
	 * the vertical jump is large. A group whose joined text starts with a known label records its
	 * first cell.
	 */
	private static Map<String, TextCode> getSpecialMap(List<List<TextCode>> contentList) {
		Map<String, TextCode> specialMap = new HashMap<>();
		// TreeMap keyed by column x, so columns are processed left to right, and later columns can
		// overwrite codes found earlier.
		Map<BigDecimal, List<TextCode>> xCodeMap = new TreeMap<>();
		contentList.forEach(codeList -> {
			codeList.forEach(code -> {
				String content = code.getContent();
				if (DigitalPdfConstants.SPECIAL_KEYS.contains(content)
						|| DigitalPdfConstants.SPECIAL_STR_KEYS.contains(content)) {
					setXcodeMap(xCodeMap, code);
				}
			});
		});
		for (Map.Entry<BigDecimal, List<TextCode>> listEntry : xCodeMap.entrySet()) {
			StringBuilder contentBuilder = new StringBuilder();
			BigDecimal lastY = BigDecimal.ZERO;
			List<TextCode> currentList = listEntry.getValue();
			TextCode firstCode = currentList.get(0);
			for (TextCode textCode : currentList) {
				// Example: cells at y 400, 420 and 480 give 20 and then 60; the 60 exceeds 50, so
				// "400+420" is tested as one group and 480 starts the next. A previous cell at y 0
				// never causes a split.
				if (lastY.compareTo(BigDecimal.ZERO) != 0
						&& lastY.subtract(textCode.getY()).abs().compareTo(new BigDecimal("50")) > 0) {
					setSpecialMap(specialMap, contentBuilder.toString(), firstCode);
					contentBuilder = new StringBuilder();
					firstCode = textCode;
				}
				contentBuilder.append(textCode.getContent());
				lastY = textCode.getY();
			}
			// The column's last group is tested after the loop, so every column yields at least
			// one test.
			setSpecialMap(specialMap, contentBuilder.toString(), firstCode);
		}
		return specialMap;
	}

	/**
	 * Uses the first enum in SPECIAL_ENUMS order whose description prefixes the content. It stores
	 * the code with put, replacing any earlier entry; content with no matching prefix is ignored.
	 */
	private static void setSpecialMap(Map<String, TextCode> specialMap, String content, TextCode code) {
		for (SpecialCodeEnum specialCodeEnum : DigitalPdfConstants.SPECIAL_ENUMS) {
			if (content.startsWith(specialCodeEnum.getDesc())) {
				specialMap.put(specialCodeEnum.getCode(), code);
				break;
			}
		}
	}

	/**
	 * Snaps a cell to an existing column whose x is within 5 of its own, or opens a new column at
	 * the cell's x.
	 */
	private static void setXcodeMap(Map<BigDecimal, List<TextCode>> xCodeMap, TextCode code) {
		BigDecimal x = code.getX();
		List<TextCode> list = null;
		// Probes x+i before x-i for i = 0..5, so the nearest key wins, with the right side winning
		// ties. Example: keys {100}, cell x 103: it misses 103, 104, 102, 105 and 101, then 106
		// misses and 100 hits.
		for (int i = 0; i < 6; i++) {
			list = xCodeMap.get(x.add(new BigDecimal(i)));
			if (list != null) {
				x = x.add(new BigDecimal(i));
				break;
			}
			list = xCodeMap.get(x.subtract(new BigDecimal(i)));
			if (list != null) {
				x = x.subtract(new BigDecimal(i));
				break;
			}
		}
		if (list == null) {
			list = new ArrayList<>();
		}
		list.add(code);
		// Stores the list under the matched key, or under the cell's own x for a new column.
		xCodeMap.put(x, list);
	}

	public static void setSpecialMap(Map<String, TextCode> specialMap, String str, BigDecimal x, BigDecimal y,
			BigDecimal width) {
		// Blank or null lines are ignored.
		if (StringUtils.isBlank(str)) {
			return;
		}
		SpecialCodeEnum specialCode = SpecialCodeEnum.getByDesc(str);
		if (specialCode != null) {
			TextCode pdfTextCode = new TextCode(x, y, width, str);
			String code = specialCode.getCode();
			// The first bank-account line becomes the buyer's account and any later one the
			// seller's. This depends on rows arriving in top-down order.
			if (SpecialCodeEnum.BANK_ACCOUNT == specialCode) {
				if (!specialMap.containsKey(SpecialCodeEnum.BUYER_ACCOUNT.getCode())) {
					code = SpecialCodeEnum.BUYER_ACCOUNT.getCode();
				} else {
					code = SpecialCodeEnum.SALER_ACCOUNT.getCode();
				}
			}
			// putIfAbsent keeps the first position found for each code.
			specialMap.putIfAbsent(code, pdfTextCode);
		}
	}

	public static void setSortContentData(Map<BigDecimal, Map<BigDecimal, TextCode>> contentMap, BigDecimal x,
			BigDecimal y, BigDecimal width, String content, int diff) {
		// The normalized content doubles as the original content.
		setSortContentData(contentMap, x, y, width, content, content, diff);
	}

	/**
	 * diff sets how many px above y (smaller y) to search for an existing row. A value of 2 also
	 * turns off merging into a neighbouring cell; callers in this file pass 3 or 5.
	 */
	public static void setSortContentData(Map<BigDecimal, Map<BigDecimal, TextCode>> contentMap, BigDecimal x,
			BigDecimal y, BigDecimal width, String content, String originalContent, int diff) {
		if (StringUtils.isBlank(content)) {
			return;
		}
		Map<BigDecimal, TextCode> xMap = contentMap.get(y);
		BigDecimal currentY = y;
		// Probes y, then y-1 down to y-diff, and stops at the first existing row. Example: rows
		// {500}, y 502, diff 3: 502 and 501 miss, then 500 hits.
		for (int i = 1; i <= diff; i++) {
			if (xMap == null) {
				currentY = y.subtract(new BigDecimal(i));
				xMap = contentMap.get(currentY);
				continue;
			}
			break;
		}
		if (xMap != null) {
			// A cell at exactly the same x absorbs the new text: contents are concatenated and
			// widths added.
			if (xMap.containsKey(x)) {
				TextCode code = xMap.get(x);
				code.setWidth(code.getWidth().add(width));
				code.setContent(code.getContent() + content);
				code.setOriginalContent(code.getOriginalContent() + originalContent);
				return;
			} else {
				if (diff != 2) {
					for (Map.Entry<BigDecimal, TextCode> codeEntry : xMap.entrySet()) {
						TextCode code = codeEntry.getValue();
						BigDecimal widthPre = code.getWidth();
						BigDecimal subtractDiff = new BigDecimal("0.5");
						// Average width per character, rounded to a whole px, picks the edge
						// tolerance: 3 for wide glyphs (11 px or more) and 0.5 otherwise. Existing
						// cells are never blank, so the length is at least 1.
						int contentLength = code.getContent().length();
						if ((widthPre.divide(new BigDecimal(contentLength), 0, RoundingMode.HALF_UP))
								.compareTo(new BigDecimal("11")) >= 0) {
							subtractDiff = new BigDecimal("3");
						}
						BigDecimal xPre = code.getX();
						BigDecimal length = xPre.add(widthPre);
						// Example: cell x 100, width 22, "ab" (average 11, tolerance 3). New x 124
						// is 2 from the edge at 122, so it merges; x 126 would not.
						if (xPre.compareTo(x) == 0 || x.subtract(length).abs().compareTo(subtractDiff) < 0) {
							code.setWidth(widthPre.add(width));
							code.setContent(code.getContent() + content);
							code.setOriginalContent(code.getOriginalContent() + originalContent);
							return;
						} else if (DigitalPdfConstants.INFO_KEYS.contains(code.getContent())) {
							xMap = null;
							break;
						}
					}
				}
			}
		}
		if (xMap == null) {
			currentY = y;
			xMap = contentMap.computeIfAbsent(y, k -> new TreeMap<>());
		}
		// A new cell takes the matched row's y, or its own y when a fresh row was created, so
		// cells on one row share one y.
		TextCode newCode = new TextCode(x, currentY, width, content);
		newCode.setOriginalContent(originalContent);
		xMap.put(x, newCode);
	}

	/***
	 * 将已排序的map转为二次排序的集合
	 * 
	 * @param secondSortMap
	 * @return
	 */
	public static List<List<TextCode>> getListByMap(Map<BigDecimal, Map<BigDecimal, TextCode>> secondSortMap) {
		// Flattens rows top-down and cells left to right into one list per row.
		List<List<TextCode>> list = new ArrayList<>(secondSortMap.size());
		for (Map.Entry<BigDecimal, Map<BigDecimal, TextCode>> secondSortEntry : secondSortMap.entrySet()) {
			Map<BigDecimal, TextCode> xMap = secondSortEntry.getValue();
			List<TextCode> xList = new ArrayList<>(xMap.size());
			for (Map.Entry<BigDecimal, TextCode> xMapEntry : xMap.entrySet()) {
				xList.add(xMapEntry.getValue());
			}
			list.add(xList);
		}
		return list;
	}

	/**
	 * Runs the full first and second sort on any page and returns its rows.
	 */
	public static List<List<TextCode>> getListByMap(Element pageEle) {
		Map<BigDecimal, Map<BigDecimal, TextCode>> coordinateMap = firstSort(pageEle);
		Map<BigDecimal, Map<BigDecimal, TextCode>> secondSortMap = secondSort(coordinateMap);
		return getListByMap(secondSortMap);
	}

	/**
	 * 替换特殊字符
	 */
	public static String replaceSpecailChar(String str) {
		// Null and blank input are returned unchanged.
		if (StringUtils.isBlank(str)) {
			return str;
		}
		// Removes ASCII, full-width and one further space character, and turns full-width
		// parentheses and colon into ASCII. These patterns are single literal characters, so
		// replaceAll's regex handling does not change them.
		str = str.replaceAll(" ", "").replaceAll("　", "").replaceAll("（", "(").replaceAll("）", ")")
				.replaceAll("：", ":").replaceAll(" ", "");
		str = replaceSpecailCharNoBlank(str);
		return str;
	}

	public static String replaceSpecailCharKeepColon(String str) {
		if (StringUtils.isBlank(str)) {
			return str;
		}
		// Same as replaceSpecailChar but keeps the full-width colon; its result is stored as a
		// cell's original content.
		str = str.replaceAll(" ", "").replaceAll("　", "").replaceAll("（", "(")
				.replaceAll("）", ")").replaceAll(" ", "");
		str = replaceSpecailCharNoBlank(str);
		return str;
	}

	/**
	 * 替换特殊字符
	 */
	public static String replaceSpecailCharNoBlank(String str) {
		if (StringUtils.isBlank(str)) {
			return str;
		}
		// Turns the full-width yen sign and asterisk into plain forms and drops no-break spaces.
		// It also maps a fixed set of look-alike radical forms to the characters given as
		// replacements.
		str = str.replaceAll("￥", "¥").replaceAll("\u00a0", "").replaceAll("＊", "*").replaceAll("⼈", "人").replaceAll("⽇", "日")
				.replaceAll("⽬", "目").replaceAll("⾦", "金").replaceAll("⼩", "小").replaceAll("⽅", "方").replaceAll("信", "信")
				.replaceAll("⼤", "大").replaceAll("⻆", "角").replaceAll("⻋", "车").replaceAll("⻔", "门").replaceAll("\u2f34", "广")
				.replaceAll("\u2f3e", "户").replaceAll("⾏", "行").replaceAll("⼯", "工").replaceAll("⾥", "里").replaceAll("⾼", "高")
				.replaceAll("⻩", "黄").replaceAll("⽤", "用").replaceAll("⻰", "龙").replaceAll("⽯", "石").replaceAll("⽩", "白")
				.replaceAll("⽀", "支").replaceAll("⽥", "田").replaceAll("⽔", "水").replaceAll("⺠", "民").replaceAll("⾦", "金")
				.replaceAll("⾚", "赤").replaceAll("⻁", "虎").replaceAll("\u2fcd", "鼎").replaceAll("⻢", "马").replaceAll("⻘", "青")
				.replaceAll("⼼", "心").replaceAll("⽺", "羊");
		return str;
	}

	/***
	 * 按照x坐标排序
	 * 
	 * @param svgEle
	 * @return
	 */
	public static Map<BigDecimal, Map<BigDecimal, TextCode>> firstSort(Element svgEle) {
		// Rows are keyed by y and cells by x in TreeMaps, but cells are inserted in document
		// order; sortMap reorders them at the end.
		Map<BigDecimal, Map<BigDecimal, TextCode>> map = new TreeMap<>();
		// Only direct text children of the page element are read.
		List<Element> elements = svgEle.elements("text");

		for (Element element : elements) {
			String text = element.getText();
			List<Element> tspanList = element.elements("tspan");
			// A text element without tspans becomes one cell at its own coordinates. Its width is
			// passed as zero so setContentData estimates it from the font size.
			if (tspanList == null || tspanList.isEmpty()) {
				setContentData(map, element, null, BigDecimal.ZERO, text);
				continue;
			}

			// Elements with tspans must carry a font-size; the "mm" suffix is stripped before
			// parsing.
			BigDecimal fontSize = new BigDecimal(element.attributeValue("font-size").replace("mm", ""));
			// 记录第一个坐标
			BigDecimal firstX = BigDecimal.ZERO, firstY = BigDecimal.ZERO;
			// 记录上一个x的坐标
			BigDecimal lastX = BigDecimal.ZERO;
			// 字符
			StringBuilder contentBuffer = new StringBuilder();

			Element lastTspan = null;

			for (int i = 0; i < tspanList.size(); i++) {
				Element tspan = tspanList.get(i);
				lastTspan = tspan;

				String tspanText = tspan.getText();

				BigDecimal currentX = new BigDecimal(tspan.attributeValue("x").replace("mm", ""));
				BigDecimal currentY = new BigDecimal(tspan.attributeValue("y").replace("mm", ""));
				if (i == 0) {
					firstX = currentX;
					firstY = currentY;
					lastX = currentX;
					contentBuffer.append(tspanText);
				} else {
					BigDecimal thisWidth = currentX.subtract(lastX);
					// A tspan joins the current run when its step from the previous x exceeds the
					// font size by at most 2 mm. Example: font 3.5 and x 10, 13.5, 17 join; x 25
					// is 8 - 3.5 = 4.5 past the font size, so it starts a new run.
					if (thisWidth.subtract(fontSize).compareTo(new BigDecimal("2")) <= 0) {
						contentBuffer.append(tspanText);
						lastX = currentX;
					} else {
						// Run width is the span from the first to the last glyph's x, plus one
						// font size. Example: 17 - 10 + 3.5 = 10.5 mm.
						BigDecimal currentWidth = lastX.subtract(firstX).add(fontSize);
						// A cloned tspan carries the run's starting coordinates, because
						// setContentData reads position from the tspan it is given.
						Element newTspan = ObjectUtils.clone(tspan);
						newTspan.addAttribute("x", firstX + "mm");
						newTspan.addAttribute("y", firstY + "mm");
						setContentData(map, element, newTspan, currentWidth, contentBuffer.toString());

						contentBuffer = new StringBuilder(tspanText);
						firstX = currentX;
						firstY = currentY;
						lastX = currentX;
					}
				}
			}
			// Flushes the final run, positioned at its first glyph through a clone of the last
			// tspan.
			if (contentBuffer.length() > 0) {
				BigDecimal currentWidth = lastX.subtract(firstX).add(fontSize);
				Element newTspan = null;
				if (lastTspan != null) {
					newTspan = ObjectUtils.clone(lastTspan);
					newTspan.addAttribute("x", firstX + "mm");
					newTspan.addAttribute("y", firstY + "mm");
				}
				setContentData(map, element, newTspan, currentWidth, contentBuffer.toString());
			}
		}
		return sortMap(map);
	}

	private static void setContentData(Map<BigDecimal, Map<BigDecimal, TextCode>> map, Element element, Element tspan,
			BigDecimal currentWidth, String text) {
		// Position defaults to the text element's own x and y. If the tspan's coordinates cannot
		// be parsed, the error is swallowed and these values are kept.
		BigDecimal x = new BigDecimal(element.attributeValue("x").replace("mm", ""));
		BigDecimal y = new BigDecimal(element.attributeValue("y").replace("mm", ""));
		if (tspan != null) {
			try{
				x = new BigDecimal(tspan.attributeValue("x").replace("mm", ""));
				y = new BigDecimal(tspan.attributeValue("y").replace("mm", ""));
			} catch (Exception e) {}
		}
		BigDecimal fontSize = new BigDecimal(element.attributeValue("font-size").replace("mm", ""));

		String transform = element.attributeValue("transform");
		// Expects "matrix(a b c d e f)" with space-separated values. The e and f translation is
		// converted from px to mm before being applied.
		if (StringUtils.isNotEmpty(transform) && transform.contains("matrix")) {
			transform = transform.replace("matrix(", "").replace(")", "");
			String[] ctmStrArr = transform.split(" ");
			BigDecimal a = new BigDecimal(ctmStrArr[0]);
			BigDecimal b = new BigDecimal(ctmStrArr[1]);
			BigDecimal c = new BigDecimal(ctmStrArr[2]);
			BigDecimal d = new BigDecimal(ctmStrArr[3]);
			BigDecimal e = pxToMm(new BigDecimal(ctmStrArr[4]));
			BigDecimal f = pxToMm(new BigDecimal(ctmStrArr[5]));

			// Rotated or skewed text (non-zero b or c) is dropped and never stored.
			if (b.compareTo(BigDecimal.ZERO) != 0 || c.compareTo(BigDecimal.ZERO) != 0) {
				return;
			}
			// Applies scale and translation: x' = a*x + e, y' = d*y + f. Font size and run width
			// are scaled by a as well.
			x = a.multiply(x).add(e).setScale(6, RoundingMode.HALF_UP);
			y = d.multiply(y).add(f).setScale(6, RoundingMode.HALF_UP);

			fontSize = a.multiply(fontSize);

			currentWidth = a.multiply(currentWidth);
		}

		// 像素点，不应该设置小数
		y = mmToPx(y).setScale(0, RoundingMode.HALF_UP);
		// Example: 100 mm times 72 / 25.4 gives 283.464567, which rounds to 283.
		x = mmToPx(x).setScale(0, RoundingMode.HALF_UP);

		BigDecimal width;
		// Estimated width for tspan-less text is font size times character count, with the size
		// halved when the text has no Chinese characters. Example: 3.5 mm and "ABC" give 1.75 mm,
		// which is 4.96063 px, times 3 = 14.88.
		if (currentWidth.compareTo(BigDecimal.ZERO) == 0) {
			boolean containChinese = StrUtil.isContainChinese(text);
			if (!containChinese) {
				fontSize = fontSize.divide(new BigDecimal("2"), 6, RoundingMode.HALF_UP);
			}
			width = mmToPx(fontSize).multiply(new BigDecimal(text.length())).setScale(2, RoundingMode.HALF_UP);
		} else {
			// The width is in mm and becomes px; a transformed piece's width was scaled by a above.
			width = mmToPx(currentWidth).setScale(2, RoundingMode.HALF_UP);
		}

		// Stores the fully normalized text as content and the colon-keeping form as original
		// content, with a row tolerance of 3.
		setSortContentData(map, x, y, width, replaceSpecailChar(text), replaceSpecailCharKeepColon(text), 3);
	}

	private static Map<BigDecimal, Map<BigDecimal, TextCode>> sortMap(
			Map<BigDecimal, Map<BigDecimal, TextCode>> map) {
		// Re-inserts every cell in ascending y, then x order into a fresh map, so each cell's row
		// search and neighbour merge see rows in reading order.
		Map<BigDecimal, Map<BigDecimal, TextCode>> currentMap = new TreeMap<>();
		for (Map.Entry<BigDecimal, Map<BigDecimal, TextCode>> entry : map.entrySet()) {
			Map<BigDecimal, TextCode> codeMap = entry.getValue();
			for (Map.Entry<BigDecimal, TextCode> xEntry : codeMap.entrySet()) {
				TextCode code = xEntry.getValue();
				setSortContentData(currentMap, code.getX(), code.getY(), code.getWidth(), code.getContent(),
						code.getOriginalContent(), 3);
			}
		}
		return currentMap;
	}

	/***
	 * px 转 mm
	 * 
	 * @param value
	 * @return
	 */
	private static BigDecimal pxToMm(BigDecimal value) {
		// Uses 96 px per inch: 96 px becomes 25.4 mm.
		return value.multiply(new BigDecimal("25.4")).divide(new BigDecimal("96"), 6, RoundingMode.HALF_UP);
	}

	// 将毫米换算成像素
	private static BigDecimal mmToPx(BigDecimal value) {
		// Uses 72 per inch, so it is not the inverse of pxToMm: 25.4 mm becomes 72.
		return value.multiply(new BigDecimal("72")).divide(new BigDecimal("25.4"), 6, RoundingMode.HALF_UP);
	}

	public static JSONObject getReturnJson(String type, String description, String error, Object data) {
		// For type "1" or "2" the given description is replaced with a fixed localized text; any
		// other type keeps the caller's description.
		if ("1".equals(type)) {
			description = ResManager.loadKDString("非数电票", "OfdReadUtils_5", "imc-rim-file");
		} else if ("2".equals(type)) {
			description = ResManager.loadKDString("数电票", "OfdReadUtils_6", "imc-rim-file");
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("description", description);
		jsonObject.put("error", error);
		jsonObject.put("invoice", data);
		return jsonObject;
	}

}
