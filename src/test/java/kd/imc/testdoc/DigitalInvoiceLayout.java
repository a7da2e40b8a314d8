/*
 * Builds electronic invoice faces on a DocBuilder from reusable parts: head for the title, number,
 * date and the two parties; itemHead and item for the detail table; sum for subtotal or total
 * lines; and tail for the amount in words, the remark and the drawer. The whole-face methods chain
 * these parts at fixed baselines on a 210 x 140 layout. Multi-page faces call page() so that later
 * parts land on the new page.
 */
package kd.imc.testdoc;

/**
 * 数电票（电子发票）票样，210 x 140 mm：票头、购销方（竖排"购买方信息""销售方信息"）、明细表、合计、价税合计、备注、开票人。
 */
public class DigitalInvoiceLayout {

    public static final String ORDINARY = "电子发票（普通发票）";

    public static final String SPECIAL = "电子发票（增值税专用发票）";

    private static final String BUYER = "北京中关村科技园区智慧城市信息技术产业研究院";

    private static final String SELLER = "上海临港新片区云帆人工智能软件技术开发";

    /** 票头与购销方；mark 为特定业务标识（可为 null）；名称过长时折成两行（buyer2、seller2，可为 null） */
    public static DocBuilder head(DocBuilder d, String title, String no, String mark, String buyer, String buyer2, String seller, String seller2) {
        // Centres the title on 105 mm, half the page width. Each full-width character advances 5.5
        // mm, so length * 2.75 is half the title's width. For the 10-character ORDINARY title, x =
        // 105 - 27.5 = 77.5.
        d.label(105 - title.length() * 2.75f, 14, 5.5f, title)
                .label(145, 13, 3, "发票号码：").text(160, 13, 3, no)
                .label(145, 19, 3, "开票日期：").text(160, 19, 3, "2024年03月15日");
        if (mark != null) {
            d.text(32, 21, 3.5f, mark);
        }
        // Writes 购买方信息 and 销售方信息 one character at a time in columns at x 7 and 107. Baselines run
        // from 29.5 to 45.5 in 4 mm steps, forming the vertical captions.
        for (int i = 0; i < 5; i++) {
            d.label(7, 29.5f + 4 * i, 3, "购买方信息".substring(i, i + 1)).label(107, 29.5f + 4 * i, 3, "销售方信息".substring(i, i + 1));
        }
        d.label(12, 31, 3, "名称：").text(21, 31, 3, buyer)
                .label(12, 41, 3, "统一社会信用代码/纳税人识别号：").text(58.5f, 41, 3, "91110108MA01ABCD2X")
                .label(112, 31, 3, "名称：").text(121, 31, 3, seller)
                .label(112, 41, 3, "统一社会信用代码/纳税人识别号：").text(158.5f, 41, 3, "91310115MA1H8XYZ3K");
        // Second name lines go 4 mm below the first. seller2 is drawn whenever buyer2 is non-null.
        if (buyer2 != null) {
            d.text(21, 35, 3, buyer2).text(121, 35, 3, seller2);
        }
        return d;
    }

    /** 明细表头，y 为基线 */
    public static DocBuilder itemHead(DocBuilder d, float y) {
        return d.label(18, y, 3, "项目名称").label(55, y, 3, "规格型号").label(78, y, 3, "单位").label(92, y, 3, "数量")
                .label(112, y, 3, "单价").label(138, y, 3, "金额").label(152, y, 3, "税率/征收率").label(185, y, 3, "税额");
    }

    /** 明细行：名称左对齐，数字右对齐；name2 为名称折行（可为 null） */
    public static DocBuilder item(DocBuilder d, float y, String name, String name2, String spec, String unit, String num, String price,
            String amount, String rate, String tax) {
        // Numbers are right-aligned through right(), so the amount ends at 148 and the tax at 203.
        // Name, unit and rate start at fixed x positions.
        d.text(7, y, 3, name).text(79, y, 3, unit).text(right(102, num), y, 3, num).text(right(126, price), y, 3, price)
                .text(right(148, amount), y, 3, amount).text(157, y, 3, rate).text(right(203, tax), y, 3, tax);
        if (spec != null) {
            d.text(56, y, 3, spec);
        }
        // A wrapped name continues 3.5 mm lower. In twoPages the wrap lands at 65, and the next
        // item is placed at 69.5 to clear it.
        return name2 == null ? d : d.text(7, y + 3.5f, 3, name2);
    }

    /** "小 计"或"合 计"行 */
    public static DocBuilder sum(DocBuilder d, float y, String label, String amount, String tax) {
        // The label, for example 小计, is split into its first character at x 20 and the rest at 32.
        // right() aligns only the digits, and the ¥ prefix advances a full size, so each value
        // ends 3 mm past its column end.
        return d.label(20, y, 3, label.substring(0, 1)).label(32, y, 3, label.substring(1))
                .text(right(148, amount), y, 3, "¥" + amount).text(right(203, tax), y, 3, "¥" + tax);
    }

    /** 价税合计、备注（竖排）、开票人 */
    public static DocBuilder tail(DocBuilder d, String upper, String total, String... remark) {
        // Remark lines start at baseline 111 and step 4 mm. An empty remark array draws no lines,
        // but the 备 and 注 labels are still drawn.
        for (int i = 0; i < remark.length; i++) {
            d.text(12, 111 + 4 * i, 3, remark[i]);
        }
        return d.label(12, 104, 3, "价税合计（大写）").text(62, 104, 3, upper).label(140, 104, 3, "（小写）").text(152, 104, 3, "¥" + total)
                .label(7, 112, 3, "备").label(7, 120, 3, "注").label(12, 134, 3, "开票人：").text(24, 134, 3, "王晓明");
    }

    /** 两页普通发票：第 1 页三行明细（第二行名称折行）与小计，第 2 页两行明细（含免税）、小计、合计、价税合计、备注 */
    public static DocBuilder twoPages() {
        // Both pages repeat the head with the same number, so together they form one invoice. Page
        // 1 ends with a subtotal and the drawer; page 2 adds the total and tail. The sums check:
        // 39622.64 + 11900.75 = 51523.39 and 2377.36 + 679.25 = 3056.61, giving 54580.00.
        DocBuilder d = head(new DocBuilder(210, 140), ORDINARY, "24112000000012345678", null, BUYER, "有限责任公司", SELLER, "有限公司");
        itemHead(d, 52);
        item(d, 57, "*信息技术服务*软件开发服务", null, "V2.0", "项", "1", "28301.89", "28301.89", "6%", "1698.11");
        item(d, 61.5f, "*信息技术服务*信息系统集", "成实施服务", null, "次", "2", "4716.98", "9433.96", "6%", "566.04");
        item(d, 69.5f, "*现代服务*技术咨询服务费", null, null, "次", "1", "1886.79", "1886.79", "6%", "113.21");
        sum(d, 96, "小计", "39622.64", "2377.36").label(12, 134, 3, "开票人：").text(24, 134, 3, "王晓明");
        // From here d writes to the page just opened, including the itemHead call that follows.
        head(d.page(), ORDINARY, "24112000000012345678", null, BUYER, "有限责任公司", SELLER, "有限公司");
        itemHead(d, 52);
        item(d, 57, "*信息技术服务*运维服务", null, null, "月", "12", "943.40", "11320.75", "6%", "679.25");
        item(d, 61.5f, "*图书*计算机技术图书", null, null, "册", "10", "58.00", "580.00", "免税", "***");
        sum(d, 92, "小计", "11900.75", "679.25");
        sum(d, 97, "合计", "51523.39", "3056.61");
        return tail(d, "伍万肆仟伍佰捌拾圆整", "54580.00", "购方开户银行：招商银行北京分行营业部；", "银行账号：110902345610801");
    }

    /** 一页发票：一行 6% 明细，合计，价税合计；mark 为特定业务标识，remark 为空时无备注文字 */
    public static DocBuilder onePage(DocBuilder d, String title, String no, String mark, String name, String name2, String... remark) {
        // 943.40 + 56.60 = 1000.00, the figure tail draws in numbers.
        head(d, title, no, mark, "北京星辰数据服务有限公司", null, "上海云帆软件技术有限公司", null);
        itemHead(d, 52);
        item(d, 57, name, name2, null, "次", "1", "943.40", "943.40", "6%", "56.60");
        sum(d, 78, "合计", "943.40", "56.60");
        return tail(d, "壹仟圆整", "1000.00", remark);
    }

    /** 旅客运输服务（专用发票）：合计与价税合计之间为出行人表 */
    public static DocBuilder passenger() {
        DocBuilder d = onePage(new DocBuilder(210, 140), SPECIAL, "24112000000055550001", "旅客运输服务", "*运输服务*客运服务费", null, "差旅报销");
        // The traveller table sits between the total at 78 and the amount in words at 104, with
        // headers at 85 and rows at 90 and 95.
        d.label(10, 85, 3, "出行人").label(30, 85, 3, "有效身份证件号").label(75, 85, 3, "出行日期").label(100, 85, 3, "出发地")
                .label(125, 85, 3, "到达地").label(150, 85, 3, "等级").label(172, 85, 3, "交通工具类型");
        String[][] rows = {{"张伟", "110101199003071234", "2024-03-10", "北京", "上海", "二等座", "火车"},
                {"李娜", "310104198811152028", "2024-03-12", "上海", "北京", "经济舱", "飞机"}};
        float[] xs = {10, 30, 75, 100, 125, 150, 172};
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < xs.length; c++) {
                d.text(xs[c], 90 + 5 * r, 3, rows[r][c]);
            }
        }
        return d;
    }

    /** 货物运输服务：合计与价税合计之间为运输表 */
    public static DocBuilder cargo() {
        DocBuilder d = onePage(new DocBuilder(210, 140), ORDINARY, "24112000000055550002", "货物运输服务", "*运输服务*国内道路货物", "运输服务", "运单号：YD20240315001");
        return d.label(10, 85, 3, "运输工具种类").label(50, 85, 3, "运输工具牌号").label(90, 85, 3, "起运地").label(125, 85, 3, "到达地")
                .label(160, 85, 3, "运输货物名称").text(10, 91, 3, "公路运输").text(50, 91, 3, "京A12345").text(90, 91, 3, "北京市朝阳区")
                .text(125, 91, 3, "上海市浦东新区").text(160, 91, 3, "电子元器件");
    }

    /** 通行费普通发票：明细表头为 车牌号 类型 通行日期起 通行日期止 */
    public static DocBuilder toll() {
        // The detail header differs from itemHead, so it is drawn inline. The amounts check: 97.09
        // + 2.91 = 100.00.
        DocBuilder d = head(new DocBuilder(210, 140), ORDINARY, "24112000000055550003", "通行费", "北京星辰数据服务有限公司", null, "首发集团高速公路管理有限公司", null)
                .label(18, 52, 3, "项目名称").label(52, 52, 3, "车牌号").label(76, 52, 3, "类型").label(88, 52, 3, "通行日期起")
                .label(110, 52, 3, "通行日期止").label(138, 52, 3, "金额").label(152, 52, 3, "税率/征收率").label(185, 52, 3, "税额")
                .text(7, 57, 3, "*经营租赁*通行费").text(50, 57, 3, "京A12345").text(76, 57, 3, "客车").text(88, 57, 3, "20240301")
                .text(110, 57, 3, "20240331").text(right(148, "97.09"), 57, 3, "97.09").text(157, 57, 3, "3%").text(right(203, "2.91"), 57, 3, "2.91");
        return tail(sum(d, 78, "合计", "97.09", "2.91"), "壹佰圆整", "100.00");
    }

    /** 名称折行，第二行只剩一个"合"字 */
    public static DocBuilder loneCharWrap() {
        return onePage(new DocBuilder(210, 140), ORDINARY, "24112000000077770001", null, "*日用杂品*不锈钢保温杯礼盒组", "合");
    }

    /** 两张连续的一页发票（号码不同） */
    public static DocBuilder twoInvoices() {
        DocBuilder d = onePage(new DocBuilder(210, 140), ORDINARY, "24112000000066660001", null, "*信息技术服务*软件维护服务", null, "合同编号：HT2024031501");
        return onePage(d.page(), ORDINARY, "24112000000066660002", null, "*现代服务*技术咨询服务费", null, "订单号：DD20240315002");
    }

    /**
     * At size 3 an ASCII character advances 1.5 mm, so subtracting length * 1.5 makes the string
     * end at end. For "28301.89": 148 - 12 = 136. The result only holds for size-3 ASCII text.
     */
    private static float right(float end, String s) {
        return end - s.length() * 1.5f;
    }
}
