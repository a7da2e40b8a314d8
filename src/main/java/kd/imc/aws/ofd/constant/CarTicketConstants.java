/*
 * Holds regular-expression sources for reading fields from the text of motor vehicle invoices and
 * used-car invoices, with the used-car text split into the main invoice, the auction unit block
 * and the used-car market block. Each pattern is one alternation of labelled fields whose named
 * groups catch the values. Each pattern is paired with a string array naming exactly its named
 * groups. Nothing here is compiled or kept as state; only the pattern text and the group names are
 * held.
 */
package kd.imc.aws.ofd.constant;

/**
 * 车票解析正则常量类
 */
public class CarTicketConstants {

	/**
	 * Each alternative reads one labelled field, so one match fills one group. (?<!原) skips the
	 * number after 原发票号码. Classes such as [^\\s商检单号] exclude single characters, not the word, so a
	 * value holding any of them ends early. remark stops before a 开票人 later on its line.
	 */
	public static final String CAR_VEHICLE_DATA_REG = "(?<!原)发票号码" +
			"\\s*[:：]?\\s*" +
			"(?<invoiceNo>\\d+)" +
			"|开票日期" +
			"\\s*[:：]?\\s*" +
			"(?<invoiceDate>[\\d年]+[\\d月]+[\\d日]+)" +
			"|购买方名" +
			"\\s*" +
			"称" +
			"\\s*" +
			"(?<buyerName>[^\\s]+[\\s\\S]*?)" +
			"\\s+" +
			"统一社会信用代码/纳税人识别号/身份证号码" +
			"\\s*" +
			"(?<buyerTaxNo>\\w+)" +
			"|车辆类型" +
			"\\s*" +
			"(?<vehicleType>[^\\s]+)" +
			"\\s+" +
			"厂牌型号" +
			"\\s*" +
			"(?<brandModel>\\S+)" + "\\s+" + "产地" + "\\s*" + "(?<producingArea>[^\\n]+)" +
			"|合格证号" +
			"\\s*" +
			"(?<certificateNum>\\w+)(?=\\s|$)" +
			"|进口证明书号" +
			"\\s*" +
			"(?<importCertificate>[^\\s商检单号]*?)(?=\\s+商检单号|\\s|$)" +
			"|商检单号" +
			"\\s*" +
			"(?<commodityInspectionNum>[^\\s发动机]*?)(?=\\s+发动机号码|\\s|$)" +
			"|发动机号码" +
			"\\s*" +
			"(?<engineNum>\\w+)" +
			"|车辆识别代号/车架号码" +
			"\\s*" +
			"(?<vehicleIdentificationCode>\\w+)" +
			"|价税合计" +
			"[^\\d]+" +
			"小写" +
			"\\s*" +
			"[¥￥]*" +
			"\\s*" +
			"(?<totalAmount>-?[\\d,]+\\.?\\d*)" +
			"|销货单位名称" +
			"\\s*" +
			"(?<salerName>[^\\s]+[^\\n]*?)" +
			"\\s+" +
			"电话" +
			"\\s*" +
			"(?<salerTelNum>[\\d-]+)" +
			"|纳税人识别号" +
			"\\s*" +
			"(?<salerTaxNo>\\w+)" +
			"|账号" +
			"\\s*" +
			"(?<salerBankAccNum>\\w+)" +
			"|地" +
			"\\s*" +
			"址" +
			"\\s*" +
			"(?<salerAddr>[^\\s]+[^开]*?)" +
			"\\s+" +
			"开户银行" +
			"\\s*" +
			"(?<salerBankName>[^\\n]+)" +
			"|(?:增值税|增.*?)[征收率]+" +
			"\\s*" +
			"(?<taxRate>\\d+%)" +
			"|增值税税" +
			"\\s*" +
			"额" +
			"\\s*" +
			"(?<totalTaxAmount>-?[\\d,]+\\.?\\d*)" +
			"|主管税务机关及代码" +
			"\\s*" +
			"(?:主管税务)?" +
			"(?<taxAuthorityName>[^0-9]+)" +
			"(?<taxAuthorityCode>[0-9]+)" +
			"|不含税价" +
			"\\s*" +
			"(小写)?" +
			"\\s*" +
			"[¥￥]?" +
			"(?<invoiceAmount>-?[\\d,]+\\.?\\d*)" +
			"|完税凭证号码" +
			"\\s*" +
			"(?<overTaxCode>[^\\s吨位]*?)(?=\\s+吨位|\\s|$)" +
			"|吨位" +
			"\\s*" +
			"(?<totalTon>[\\d.]+)(?=\\s|$)" +
			"|限乘人数" +
			"\\s*" +
			"(?<limitePeople>\\d+)" +
			"|开票人" +
			"\\s*" +
			"(?<drawer>\\S+)" +
			"|备注" +
			"\\s*" +
			"[:：]?" +
			"\\s*" +
			"(?<remark>[^\\n]+?)(?=\\s+开票人|\\n|$)";

	/**
	 * Names all 29 named groups of CAR_VEHICLE_DATA_REG in the order they appear there. The
	 * unnamed (小写) group is left out, so a group added to the pattern is only listed if it is also
	 * added here.
	 */
	public static final String[] CAR_VEHICLE_DATA_KEYS = new String[]{
			"invoiceNo","invoiceDate","buyerName","buyerTaxNo","vehicleType","brandModel","producingArea","certificateNum",
			"importCertificate","commodityInspectionNum","engineNum","vehicleIdentificationCode","totalAmount",
			"salerName","salerTelNum","salerTaxNo","salerBankAccNum","salerAddr","salerBankName","taxRate","totalTaxAmount",
			"taxAuthorityName","taxAuthorityCode","invoiceAmount","overTaxCode","totalTon","limitePeople","drawer","remark"};

	/**
	 * invoiceNo here needs a colon and exactly 20 digits. At each position the alternatives are
	 * tried left to right, so 买方单位/个人住址 is tried before 买方单位/个人. In the other order buyerName
	 * would start at 住址 and swallow the address, and the same holds for the seller labels. The
	 * remark lookahead accepts 开票人 only if none of the characters 开, 票 or 人 follow it before $. So
	 * remark runs on to the last such label, and drawer takes the remaining whitespace-separated
	 * words.
	 */
	public static final String USER_CAR_DATA_REG = "(?<!原)发票号码" +
			"\\s*[:：]\\s*" +
			"(?<invoiceNo>\\d{20})" +
			"|开票日期" +
			"\\s*[:：]?\\s*" +
			"(?<invoiceDate>[\\d年]+[\\d月]+[\\d日]+)" +
			"|买方单位/个人住址" +
			"\\s*" +
			"(?<buyerAddr>[^\\s]+[\\s\\S]*?)" +
			"\\s+" +
			"电话" +
			"\\s*" +
			"(?<buyerTelNum>\\S+)" +
			"|买方单位/个人" +
			"\\s*" +
			"(?<buyerName>[^\\s]+[\\s\\S]*?)" +
			"\\s+" +
			"单位代码/身份证号码" +
			"\\s*" +
			"(?<buyerTaxNo>\\w+)" +
			"|卖方单位/个人住址" +
			"\\s*" +
			"(?<salerAddr>[^\\s]+[\\s\\S]*?)" +
			"\\s+" +
			"电话" +
			"\\s*" +
			"(?<salerTelNum>\\S+)" +
			"|卖方单位/个人" +
			"\\s*" +
			"(?<salerName>[^\\s]+[\\s\\S]*?)" +
			"\\s+" +
			"单位代码/身份证号码" +
			"\\s*" +
			"(?<salerTaxNo>\\w+)" +
			"|车牌" +
			"\\s*" +
			"照" +
			"\\s*" +
			"号" +
			"\\s*" +
			"(?<licensePlateNumber>[^\\s]+)" +
			"\\s+" +
			"登记证号" +
			"\\s*" +
			"(?<registrationNumber>\\S+)" +
			"\\s+" +
			"车辆类型" +
			"\\s*" +
			"(?<vehicleType>[^\\n]+)" +
			"|车辆识别代号/车架号码" +
			"\\s*" +
			"(?<vehicleIdentificationNo>\\w+)" +
			"\\s+" +
			"厂牌型号" +
			"\\s*" +
			"(?<bandModel>[^\\s]+(?:\\s[^\\s]+)*)" +
			"\\s+" +
			"转入地车辆管理所名称" +
			"\\s*" +
			"(?<vehicleManagementName>[^\\n]+)" +
			"|车价合计" +
			"[^\\d]+" +
			"小写" +
			"\\s*" +
			"(?<totalAmount>-?[\\d,]+\\.?\\d*)" +
			"|备注" +
			"\\s*" +
			"[:：]?" +
			"\\s*" +
			"(?<remark>.*?)" +
			"\\s*" +
			"(?=开票人[^开票人]*$)" +
			"开票人" +
			"\\s*" +
			"[:：]?" +
			"\\s*" +
			"(?<drawer>[^\\s]+(?:\\s+[^\\s]+)*)";

	/**
	 * Holds the same 19 names as the groups of USER_CAR_DATA_REG but in a different order, for
	 * example buyerTelNum comes before buyerName and buyerAddr, so this order does not follow the
	 * pattern.
	 */
	public static final String[] USER_CAR_DATA_KEYS = new String[]{
			"invoiceNo", "invoiceDate", "buyerTelNum", "buyerName", "buyerTaxNo", "buyerAddr",
			"salerName", "salerTelNum", "salerTaxNo", "salerAddr", "licensePlateNumber", "registrationNumber",
			"vehicleType", "vehicleIdentificationNo", "bandModel", "vehicleManagementName", "totalAmount",
			"remark", "drawer"};

	/**
	 * auctionName takes non-space characters up to whitespace and stops before the words 地址, 纳税人识别号
	 * and 开户银行, so a name holding 人 or 行 is read whole and an empty name line takes nothing.
	 */
	public static final String USER_CAR_AUCTION_DATA_REG = "经营、拍卖单位地址" +
			"\\s*" +
			"(?<auctionAddress>[^\\s]+)" +
			"\\s+" +
			"纳税人识别号" +
			"\\s*" +
			"(?<auctionTaxpayerId>\\S+)" +
			"|经营、拍卖单位" +
			"\\s*" +
			"(?<auctionName>(?:(?!地址|纳税人识别号|开户银行)\\S)+)" +
			"(?=\\s|$)" +
			"|开户银行、账号" +
			"\\s*" +
			"(?<auctionBankAccount>[^电话]+)" +
			"\\s+" +
			"电话" +
			"\\s*" +
			"(?<auctionPhoneNumber>[^\\n]+)";

	/**
	 * Names the five groups of USER_CAR_AUCTION_DATA_REG. Its auctionBankAccount uses [^电话]+,
	 * which excludes the characters 电 and 话 one by one and may cross line breaks, so the account
	 * text ends at the first of either character.
	 */
	public static final String[] USER_CAR_AUCTION_DATA_KEYS = new String[]{
			"auctionName", "auctionPhoneNumber", "auctionAddress", "auctionTaxpayerId", "auctionBankAccount"};

	/**
	 * marketAddress is read from the 地址 line itself, so an empty 地址 line gives none.
	 */
	public static final String USER_CAR_MARKET_DATA_REG = "二手车市场" +
			"\\s*" +
			"(?<marketName>[^\\s]+)" +
			"\\s+" +
			"纳税人识别号" +
			"\\s*" +
			"(?<marketTaxpayerId>[^\\n]+)" +
			"|地址" +
			" *" +
			"(?<marketAddress>[^\\n]+)" +
			"|开户银行、账号" +
			"\\s*" +
			"(?<marketBankAccount>[^电话]+)" +
			"\\s+" +
			"电话" +
			"\\s*" +
			"(?<marketPhoneNumber>[^\\n]+)";

	/**
	 * Names the five groups of USER_CAR_MARKET_DATA_REG. In that pattern the separator after 地址 is
	 * " *", spaces only, so the address cannot start on the next line. marketTaxpayerId takes the
	 * rest of its line, including whatever follows the ID.
	 */
	public static final String[] USER_CAR_MARKET_DATA_KEYS = new String[]{
			"marketName", "marketPhoneNumber", "marketAddress", "marketTaxpayerId", "marketBankAccount"};
}
