/*
 * Draws railway e-ticket and air itinerary faces onto a caller's DocBuilder, and holds the invoice
 * JSON each normal face should read back as. Both methods draw at absolute positions on the
 * current page and return the same builder. This lets them be chained after page() to put several
 * tickets in one file.
 */
package kd.imc.testdoc;

/**
 * 测试用票面：电子发票(铁路电子客票) 与 电子发票(航空运输电子客票行程单)，按真实票面的行序与标签排版。
 */
public class TicketLayouts {

    /** 正常售票票面（railway(b, false, false)）应读出的 invoice */
    public static final String RAILWAY_JSON = "{\"buyerName\":\"北京星海科技有限公司\",\"buyerTaxNo\":\"91110108MA01B2C3D4\",\"carriage\":\"03\","
            + "\"customerIdentityNum\":\"1101051990****1234\",\"electronicTicketNum\":\"2245112345030112345678\",\"invoiceAmount\":\"507.34\","
            + "\"invoiceDate\":\"2024-03-20\",\"invoiceNo\":\"24119000000123456789\",\"invoiceType\":\"29\",\"issueDate\":\"2024年03月15日\","
            + "\"passengerName\":\"张三\",\"phonicsOfStationGetOff\":\"Shanghaihongqiao\",\"phonicsOfStationGetOn\":\"Beijingnan\",\"seat\":\"二等座\","
            + "\"seatNo\":\"05A\",\"stationGetOff\":\"上海虹桥\",\"stationGetOn\":\"北京南\",\"taxRate\":\"0.09\",\"totalAmount\":\"553.00\","
            + "\"totalTaxAmount\":\"45.66\",\"trainNum\":\"G101\",\"trainTime\":\"07:00\",\"typeOfBusiness\":\"售\"}";

    /** air(b) 应读出的 invoice：国内 → "1"，正常 → "0"，两个航段 */
    public static final String AIR_JSON = "{\"airportConstructionFee\":\"100.00\",\"buyerName\":\"北京星海科技有限公司\",\"checkCode\":\"4821\","
            + "\"customerIdentityNum\":\"110105199001011234\",\"customerName\":\"李明\",\"destination\":\"深圳宝安\",\"electronicTicketNum\":\"7812345678901\","
            + "\"endorsement\":\"不得签转\",\"fillingUnit\":\"中国国际航空股份有限公司\",\"fuelSurcharge\":\"120.00\",\"insurancePremium\":\"XXX\","
            + "\"internationalFlag\":\"1\",\"invoiceNo\":\"24112000000098765432\",\"invoiceStatus\":\"0\",\"invoiceType\":\"28\",\"issueDate\":\"2024-03-15\","
            + "\"item\":[{\"carrier\":\"CA\",\"effectiveDate\":\"2024-03-20\",\"expirationDate\":\"2024-03-20\",\"fareBasis\":\"Y\",\"flightNum\":\"CA1501\","
            + "\"freeBaggageAllowance\":\"20K\",\"invoiceDate\":\"2024-03-20\",\"seatGrade\":\"Y\",\"takePlaneTime\":\"08:00\"},{\"carrier\":\"MU\","
            + "\"effectiveDate\":\"2024-03-22\",\"expirationDate\":\"2024-03-22\",\"fareBasis\":\"M\",\"flightNum\":\"MU5331\",\"freeBaggageAllowance\":\"20K\","
            + "\"invoiceDate\":\"2024-03-22\",\"seatGrade\":\"M\",\"takePlaneTime\":\"13:30\"}],\"otherTotalTaxAmount\":\"0.00\",\"placeOfDeparture\":\"北京首都\","
            + "\"promptInformation\":\"请于航班起飞前45分钟办理乘机手续\",\"salesUnitCode\":\"PEK12345\",\"taxRate\":\"0.09\",\"ticketPrice\":\"1650.00\","
            + "\"totalAmount\":\"1870.00\",\"totalTaxAmount\":\"146.15\",\"unifiedSocialCreditCodeOfPurchaser\":\"91110108MA01B2C3D4\"}";

    /**
     * 铁路电子客票。refund 为退票费票面：票价行为"退票费"，无金额/税率/税额行，乘车人行下（refundedFirst 时在退票费行下）
     * 有"已退金额"，客票号后印"退票"
     */
    public static DocBuilder railway(DocBuilder b, boolean refund, boolean refundedFirst) {
        // The refund face swaps the price label and value. The value x moves from 32.5 to 36
        // because 退票费： has one more full-width character at 3.5 mm (22 + 4 * 3.5 = 36).
        b.label(62, 14, 6, "电子发票（铁路电子客票）")
                .label(14, 24, 3.5f, "发票号码：").text(31.5f, 24, 3.5f, "24119000000123456789")
                .label(128, 24, 3.5f, "开票日期：").text(145.5f, 24, 3.5f, "2024年03月15日")
                .text(28, 37, 5, "北京南").label(46, 37, 4, "站").text(80, 37, 5, "G101")
                .text(120, 37, 5, "上海虹桥").label(143, 37, 4, "站")
                .text(28, 43, 3, "Beijingnan").text(120, 43, 3, "Shanghaihongqiao")
                .text(22, 51, 3.5f, "2024年03月20日").text(75, 51, 3.5f, "07:00开")
                .text(100, 51, 3.5f, "03车05A号").text(140, 51, 3.5f, "二等座")
                .label(22, 58, 3.5f, refund ? "退票费：" : "票价：").text(refund ? 36 : 32.5f, 58, 3.5f, refund ? "￥27.50" : "￥553.00");
        // y tracks the next row 7 mm lower, so skipped rows let later ones move up. The buyer row
        // lands at 86 in every variant: normal places amounts at 65, the passenger at 72 and the
        // ticket at 79; refund with refundedFirst places refunded at 65, passenger 72, ticket 79;
        // refund alone places passenger 65, refunded 72, ticket 79.
        float y = 65;
        if (!refund) {
            b.label(22, y, 3.5f, "金额：").text(32.5f, y, 3.5f, "￥507.34").label(70, y, 3.5f, "税率：").text(80.5f, y, 3.5f, "9%")
                    .label(110, y, 3.5f, "税额：").text(120.5f, y, 3.5f, "￥45.66");
            y += 7;
        }
        // refundedFirst has effect only when refund is true. The refunded ￥525.50 plus the ￥27.50
        // fee equals the original 553.00.
        if (refund && refundedFirst) {
            b.label(22, y, 3.5f, "已退金额：").text(39.5f, y, 3.5f, "￥525.50");
            y += 7;
        }
        b.text(22, y, 3.5f, "1101051990****1234").text(62, y, 3.5f, "张三");
        if (refund && !refundedFirst) {
            y += 7;
            b.label(22, y, 3.5f, "已退金额：").text(39.5f, y, 3.5f, "￥525.50");
        }
        y += 7;
        b.label(22, y, 3.5f, "电子客票号：").text(43, y, 3.5f, "2245112345030112345678");
        // 退票 is printed on the ticket number row, to the right of its value.
        if (refund) {
            b.text(120, y, 3.5f, "退票");
        }
        y += 7;
        return b.label(22, y, 3.5f, "购买方名称：").text(43, y, 3.5f, "北京星海科技有限公司")
                .label(110, y, 3.5f, "统一社会信用代码：").text(141.5f, y, 3.5f, "91110108MA01B2C3D4");
    }

    /** 航空运输电子客票行程单（宽 240 mm）：北京首都—上海虹桥—深圳宝安两个航段，自/至各行左侧，航段列在右；保险费在行末，insurance 为 null 时未填 */
    public static DocBuilder air(DocBuilder b, String insurance) {
        b.label(60, 15, 5.5f, "电子发票（航空运输电子客票行程单）")
                .label(168, 15, 3, "发票号码：").text(183, 15, 3, "24112000000098765432")
                .label(12, 25, 3, "国内国际标识：").text(33, 25, 3, "国内")
                .label(168, 25, 3, "开票状态：").text(183, 25, 3, "正常")
                .label(12, 33, 3, "旅客姓名").label(50, 33, 3, "有效身份证件号码").label(110, 33, 3, "签注")
                .text(12, 39, 3, "李明").text(50, 39, 3, "110105199001011234").text(110, 39, 3, "不得签转")
                .label(50, 47, 3, "承运人").label(65, 47, 3, "航班号").label(80, 47, 3, "座位等级").label(98, 47, 3, "日期")
                .label(118, 47, 3, "时间").label(132, 47, 3, "客票级别/客票类别").label(163, 47, 3, "客票生效日期")
                .label(186, 47, 3, "有效截止日期").label(210, 47, 3, "免费行李");
        // Five route rows; the two empty cities print only the 至： label.
        String[] cities = {"北京首都", "上海虹桥", "深圳宝安", "", ""};
        String[][] flights = {{"CA", "CA1501", "Y", "2024-03-20", "08:00", "Y", "2024-03-20", "2024-03-20", "20K"},
                {"MU", "MU5331", "M", "2024-03-22", "13:30", "M", "2024-03-22", "2024-03-22", "20K"}};
        // Each centre is the middle of a size-3 header label. For example, 航班号 starts at 65 and is
        // 9 mm wide, giving 69.5.
        float[] centers = {54.5f, 69.5f, 86, 101, 121, 144.75f, 172, 195, 216};
        for (int row = 0; row < cities.length; row++) {
            float y = 53 + row * 6;
            b.label(12, y, 3, row == 0 ? "自：" : "至：");
            if (!cities[row].isEmpty()) {
                b.text(18, y, 3, cities[row]);
            }
            // 航段各值在表头下居中（全为 ASCII，宽为字数乘半个字号）
            for (int col = 0; row < flights.length && col < centers.length; col++) {
                // The row bound sits in the loop condition, so rows 2 to 4 get no flight values.
                // "CA1501" is placed at 69.5 - 6 * 0.75 = 65.
                b.text(centers[col] - flights[row][col].length() * 0.75f, y, 3, flights[row][col]);
            }
        }
        // 票价行各栏左对齐："CNY" 与表头同起点，空一格后为金额；税率无币种，与表头同起点
        String[] heads = {"票价", "燃油附加费", "增值税税率", "增值税税额", "民航发展基金", "其他税费", "合计"};
        String[] amounts = {"1650.00", "120.00", "9%", "146.15", "100.00", "0.00", "1870.00"};
        float[] x = {20, 50, 85, 115, 145, 180, 205};
        for (int i = 0; i < heads.length; i++) {
            b.label(x[i], 88, 3, heads[i]);
            if (i == 2) {
                b.text(x[i], 94, 3, amounts[i]);
            } else {
                // CNY is 4.5 mm wide at size 3, so x + 6 leaves a 1.5 mm gap before the amount.
                b.text(x[i], 94, 3, "CNY").text(x[i] + 6, 94, 3, amounts[i]);
            }
        }
        b.label(12, 103, 3, "电子客票号码：").text(33, 103, 3, "7812345678901")
                .label(80, 103, 3, "验证码：").text(92, 103, 3, "4821")
                .label(120, 103, 3, "提示信息：").text(135, 103, 3, "请于航班起飞前45分钟办理乘机手续").label(190, 103, 3, "保险费：");
        // The 保险费： label is always printed; only its value depends on insurance.
        if (insurance != null) {
            b.text(202, 103, 3, insurance);
        }
        return b.label(12, 110, 3, "销售网点代号：").text(33, 110, 3, "PEK12345")
                .label(140, 110, 3, "填开单位：").text(155, 110, 3, "中国国际航空股份有限公司")
                .label(12, 117, 3, "填开日期：").text(27, 117, 3, "2024-03-15")
                .label(12, 124, 3, "购买方名称：").text(30, 124, 3, "北京星海科技有限公司")
                .label(110, 124, 3, "统一社会信用代码/纳税人识别号：").text(155.5f, 124, 3, "91110108MA01B2C3D4");
    }
}
