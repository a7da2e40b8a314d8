/*
 * Builds a fixed drawing of an ordinary VAT e-invoice on a 210×140 page through DocBuilder, and
 * keeps the same invoice data as a JSON string. The layout does not read JSON; every value is
 * written into the draw calls again, and the ITEMS table feeds the detail grid. The block and
 * vertical helpers place the repeated buyer and seller blocks and the upright captions. ordinary
 * returns the filled builder to its caller.
 */
package kd.imc.testdoc;

/**
 * 增值税电子普通发票票面（210×140mm）：购买方与密码区、明细表、价税合计、销售方与备注、收款人行。
 */
public class VatInvoiceLayout {

    /**
     * Nothing in this class reads this string, so its values have to be kept in step with ordinary
     * by hand. The third item has no specModel key, which matches the null in ITEMS.
     */
    public static final String JSON = "{\"buyerAccount\":\"中国工商银行北京建国路支行0200001234567890123\",\"buyerAddressPhone\":\"北京市朝阳区建国路88号010-85551234\","
            + "\"buyerName\":\"北京远航科技有限公司\",\"buyerTaxNo\":\"91110105MA01ABCD2X\",\"checkCode\":\"12345678901234567890\","
            + "\"drawer\":\"王五\",\"invoiceAmount\":\"3598.26\",\"invoiceCode\":\"011002300111\","
            + "\"invoiceDate\":\"2024-03-15\",\"invoiceNo\":\"06584123\",\"invoiceType\":\"30\","
            + "\"item\":[{\"detailAmount\":\"2123.89\",\"goodsName\":\"*纸制品*A4复印纸\",\"num\":\"10\","
            + "\"specModel\":\"500张/包\",\"taxAmount\":\"276.11\",\"taxRate\":\"0.13\",\"unit\":\"箱\","
            + "\"unitPrice\":\"212.389381\"},{\"detailAmount\":\"530.97\",\"goodsName\":\"*办公用品*签字笔\",\"num\":\"20\","
            + "\"specModel\":\"0.5mm\",\"taxAmount\":\"69.03\",\"taxRate\":\"0.13\",\"unit\":\"盒\","
            + "\"unitPrice\":\"26.548673\"},{\"detailAmount\":\"943.40\",\"goodsName\":\"*信息技术服务*软件维护费\",\"num\":\"1\","
            + "\"taxAmount\":\"56.60\",\"taxRate\":\"0.06\",\"unit\":\"次\",\"unitPrice\":\"943.396226\"}],"
            + "\"machineNo\":\"499099660321\",\"payee\":\"张三\",\"remark\":\"订单号:PO20240315001\",\"reviewer\":\"李四\","
            + "\"salerAccount\":\"招商银行北京知春路支行110912345610901\",\"salerAddressPhone\":\"北京市海淀区知春路56号010-62881234\","
            + "\"salerName\":\"北京办公伙伴商贸有限公司\",\"salerTaxNo\":\"91110108MA01SELL3Q\",\"totalAmount\":\"4000.00\","
            + "\"totalTaxAmount\":\"401.74\"}";

    /**
     * Columns follow the order of heads in ordinary, and a null cell is left blank. Tax rates are
     * written as percentages here but as fractions in JSON.
     */
    private static final String[][] ITEMS = {
            {"*纸制品*A4复印纸", "500张/包", "箱", "10", "212.389381", "2123.89", "13%", "276.11"},
            {"*办公用品*签字笔", "0.5mm", "盒", "20", "26.548673", "530.97", "13%", "69.03"},
            {"*信息技术服务*软件维护费", null, "次", "1", "943.396226", "943.40", "6%", "56.60"}};

    public static DocBuilder ordinary() {
        DocBuilder b = new DocBuilder(210, 140).label(68, 14, 6, "北京增值税电子普通发票");
        CarLayouts.row(b, 12, 145, "发票代码：", 161, "011002300111");
        CarLayouts.row(b, 18.5f, 145, "发票号码：", 161, "06584123");
        CarLayouts.row(b, 25, 10, "机器编号：", 26, "499099660321", 145, "开票日期：", 161, "2024年03月15日");
        CarLayouts.row(b, 31.5f, 145, "校验码：", 158, "12345 67890 12345 67890");
        block(b, 35, "购买方", "北京远航科技有限公司", "91110105MA01ABCD2X", "北京市朝阳区建国路88号 010-85551234",
                "中国工商银行北京建国路支行 0200001234567890123");
        vertical(b, 127, 37.2f, "密码区");
        for (int i = 0; i < 4; i++) {
            b.text(132, 35 + 4.5f * i, 2.5f, "03*5<>+/9-8>3<1*46" + i + "/+7>9-2*<08");
        }
        float[] cols = {14, 65, 86, 99, 118, 141, 160, 178};
        String[] heads = {"货物或应税劳务、服务名称", "规格型号", "单位", "数量", "单价", "金额", "税率", "税额"};
        // 文字列左对齐于 starts，数字列右对齐于 ends
        float[] starts = {12, 64, 88}, ends = {0, 0, 0, 112, 137, 156, 166, 195};
        for (int c = 0; c < heads.length; c++) {
            b.label(cols[c], 54, 3, heads[c]);
            for (int r = 0; r < ITEMS.length; r++) {
                String v = ITEMS[r][c];
                if (v != null) {
                    // Numeric columns are right-aligned by guessing 1.5 per character: "2123.89"
                    // has 7 characters, so it starts at 156 - 10.5 = 145.5. Rows are 4.5 apart, so
                    // the third row sits at y=68. The zeros in ends are never read, because text
                    // columns use starts.
                    b.text(c < 3 ? starts[c] : ends[c] - v.length() * 1.5f, 59 + 4.5f * r, 3, v);
                }
            }
        }
        // The totals are hard-coded sums of ITEMS: 2123.89 + 530.97 + 943.40 = 3598.26 and 276.11
        // + 69.03 + 56.60 = 401.74.
        b.label(24, 80, 3, "合").label(36, 80, 3, "计").text(144, 80, 3, "¥3598.26").text(184.5f, 80, 3, "¥401.74");
        // 4000.00 is 3598.26 plus 401.74.
        CarLayouts.row(b, 87, 14, "价税合计（大写）", 45, "⊗肆仟元整", 140, "（小写）", 153, "¥4000.00");
        block(b, 93, "销售方", "北京办公伙伴商贸有限公司", "91110108MA01SELL3Q", "北京市海淀区知春路56号 010-62881234",
                "招商银行北京知春路支行 110912345610901");
        vertical(b, 127, 97, "备注");
        b.text(132, 95, 3, "订单号：PO20240315001");
        CarLayouts.row(b, 116, 14, "收款人：", 26, "张三", 60, "复核：", 69, "李四", 105, "开票人：", 117, "王五", 150, "销售方：（章）", 0, null);
        return b;
    }

    /** 竖排块标签与名称、纳税人识别号、地址电话、开户行及账号四行 */
    private static void block(DocBuilder b, float y, String title, String... values) {
        // Rows fall at y, y+4.5, y+9 and y+13.5. values must hold at least four entries, or the
        // loop fails with an index error.
        vertical(b, 11, y + 2.2f, title);
        String[] labels = {"名称：", "纳税人识别号：", "地址、电话：", "开户行及账号："};
        for (int i = 0; i < 4; i++) {
            CarLayouts.row(b, y + 4.5f * i, 17, labels[i], 40, values[i]);
        }
    }

    private static void vertical(DocBuilder b, float x, float y, String text) {
        for (int i = 0; i < text.length(); i++) {
            // A two-character caption is spread 6 apart, and longer ones 4.6 apart: "备注" is at 97
            // and 103, and "密码区" is at 37.2, 41.8 and 46.4.
            b.label(x, y + (text.length() == 2 ? 6 : 4.6f) * i, 3, String.valueOf(text.charAt(i)));
        }
    }
}
