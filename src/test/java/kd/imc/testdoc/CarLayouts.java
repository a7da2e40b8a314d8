/*
 * Builds motor vehicle and used-car sales invoice faces on a 241 x 178 mm DocBuilder, and holds
 * the expected invoice JSON for them as constants. head draws the title, number and date. row then
 * lays out each table line as label/value pairs on one baseline, and vehicle or usedCar stack
 * these rows downward at fixed y steps. The builder is returned open, so callers can add pages or
 * convert it with toPdf or toOfd.
 */
package kd.imc.testdoc;

/**
 * 机动车销售统一发票、二手车销售统一发票（数电）票面：表格内标签在左、值紧随其后，同一行的标签与值在同一基线。
 */
public class CarLayouts {

    /**
     * The amounts agree with the vehicle() face: 221681.42 + 28818.58 = 250500.00. The rate
     * printed as 13% appears here as 0.13. Keys are in alphabetical order, which matters when the
     * whole string is compared.
     */
    public static final String VEHICLE_JSON = "{\"brandModel\":\"大众牌SVW7201CPD\",\"buyerName\":\"北京远航科技有限公司\",\"buyerTaxNo\":\"91110105MA01ABCD2X\","
            + "\"certificateNum\":\"WAC123456789012\",\"commodityInspectionNum\":\"\",\"drawer\":\"王芳\","
            + "\"engineNum\":\"DKX123456\",\"importCertificate\":\"\",\"invoiceAmount\":\"221681.42\","
            + "\"invoiceDate\":\"2024-03-15\",\"invoiceNo\":\"24112000000012345678\",\"invoiceType\":\"33\","
            + "\"limitePeople\":\"5\",\"overTaxCode\":\"\",\"producingArea\":\"上海\",\"remark\":\"一车一票\","
            + "\"salerAddr\":\"北京市海淀区中关村大街1号\",\"salerBankAccNum\":\"0200001234567890123\","
            + "\"salerBankName\":\"中国工商银行北京中关村支行\",\"salerName\":\"北京汽车销售服务有限公司\",\"salerTaxNo\":\"91110108MA00XYZ12K\","
            + "\"salerTelNum\":\"010-62345678\",\"taxAuthorityCode\":\"111010800\","
            + "\"taxAuthorityName\":\"国家税务总局北京市海淀区税务局\",\"taxRate\":\"0.13\",\"totalAmount\":\"250500.00\","
            + "\"totalTaxAmount\":\"28818.58\",\"vehicleIdentificationCode\":\"LSVAU2180N2123456\","
            + "\"vehicleType\":\"轿车\"}";

    /**
     * Auction-unit keys carry the values drawn by usedCar(1). Bank and account are joined here
     * without the space printed between them on the face.
     */
    public static final String USED_CAR_AUCTION_JSON = "{\"auctionAddress\":\"北京市西城区金融街9号\",\"auctionBankAccount\":\"中国银行北京金融街支行341256789012\","
            + "\"auctionName\":\"北京华夏拍卖行有限公司\",\"auctionPhoneNumber\":\"010-66001234\","
            + "\"auctionTaxpayerId\":\"91110102MA00PQR34L\",\"bandModel\":\"大众牌FV7146FADBG\","
            + "\"buyerAddr\":\"北京市朝阳区建国路88号\",\"buyerName\":\"张伟\",\"buyerTaxNo\":\"110101198805061234\","
            + "\"buyerTelNum\":\"13812345678\",\"drawer\":\"刘洋\",\"invoiceDate\":\"2024-03-15\","
            + "\"invoiceNo\":\"24112000000087654321\",\"invoiceType\":\"34\",\"licensePlateNumber\":\"京A12345\","
            + "\"registrationNumber\":\"110012345678\",\"remark\":\"二手车交易\",\"salerAddr\":\"北京市丰台区丰台路6号\","
            + "\"salerName\":\"李强\",\"salerTaxNo\":\"110105197903152345\",\"salerTelNum\":\"13987654321\","
            + "\"totalAmount\":\"128000.00\",\"vehicleIdentificationNo\":\"LFV2A21K8G3012345\","
            + "\"vehicleManagementName\":\"北京市车辆管理所\",\"vehicleType\":\"小型轿车\"}";

    /**
     * Same as the auction constant, except that market keys taken from the usedCar(2) rows replace
     * the auction keys.
     */
    public static final String USED_CAR_MARKET_JSON = "{\"bandModel\":\"大众牌FV7146FADBG\",\"buyerAddr\":\"北京市朝阳区建国路88号\",\"buyerName\":\"张伟\","
            + "\"buyerTaxNo\":\"110101198805061234\",\"buyerTelNum\":\"13812345678\",\"drawer\":\"刘洋\","
            + "\"invoiceDate\":\"2024-03-15\",\"invoiceNo\":\"24112000000087654321\",\"invoiceType\":\"34\","
            + "\"licensePlateNumber\":\"京A12345\",\"marketAddress\":\"北京市丰台区南四环西路188号\","
            + "\"marketBankAccount\":\"北京银行丰台支行200001234567\",\"marketName\":\"北京旧机动车交易市场有限公司\","
            + "\"marketPhoneNumber\":\"010-83661234\",\"marketTaxpayerId\":\"91110106MA00MKT56P\","
            + "\"registrationNumber\":\"110012345678\",\"remark\":\"二手车交易\",\"salerAddr\":\"北京市丰台区丰台路6号\","
            + "\"salerName\":\"李强\",\"salerTaxNo\":\"110105197903152345\",\"salerTelNum\":\"13987654321\","
            + "\"totalAmount\":\"128000.00\",\"vehicleIdentificationNo\":\"LFV2A21K8G3012345\","
            + "\"vehicleManagementName\":\"北京市车辆管理所\",\"vehicleType\":\"小型轿车\"}";

    /** 一行的各格：标签 x、标签、值 x、值（值为 null 表示空格子），字号 3 */
    static DocBuilder row(DocBuilder b, float y, Object... cells) {
        // cells is read in groups of four (label x, label, value x, value), so its length must be
        // a multiple of four or cells[i + 3] throws. A null value skips the text call and leaves
        // its value x unused, which is why callers pass 0 there.
        for (int i = 0; i < cells.length; i += 4) {
            // Positions may be Integer or Float literals, since Number.floatValue accepts both.
            b.label(((Number) cells[i]).floatValue(), y, 3, (String) cells[i + 1]);
            if (cells[i + 3] != null) {
                b.text(((Number) cells[i + 2]).floatValue(), y, 3, (String) cells[i + 3]);
            }
        }
        return b;
    }

    private static DocBuilder head(String title, String no) {
        // The title is drawn at size 7. The number and date values sit at x 181 after labels at
        // 165, on baselines 6 mm apart.
        DocBuilder b = new DocBuilder(241, 178).label(90, 14, 7, title);
        row(b, 22, 165, "发票号码：", 181, no);
        return row(b, 28, 165, "开票日期：", 181, "2024年03月15日");
    }

    public static DocBuilder vehicle() {
        DocBuilder b = head("机动车销售统一发票", "24112000000012345678");
        // Rows go down in 8 mm steps, from y 38 to the remark at 118.
        row(b, 38, 8, "购买方名称", 26, "北京远航科技有限公司", 100, "统一社会信用代码/纳税人识别号/身份证号码", 163, "91110105MA01ABCD2X");
        row(b, 46, 8, "车辆类型", 26, "轿车", 80, "厂牌型号", 95, "大众牌SVW7201CPD", 160, "产地", 170, "上海");
        row(b, 54, 8, "合格证号", 26, "WAC123456789012", 80, "进口证明书号", 100, null, 160, "商检单号", 175, null);
        row(b, 62, 8, "发动机号码", 26, "DKX123456", 80, "车辆识别代号/车架号码", 125, "LSVAU2180N2123456");
        row(b, 70, 8, "价税合计", 26, "⊗贰拾伍万零伍佰元整", 160, "小写", 170, "¥250500.00");
        row(b, 78, 8, "销货单位名称", 28, "北京汽车销售服务有限公司", 160, "电话", 170, "010-62345678");
        row(b, 86, 8, "纳税人识别号", 28, "91110108MA00XYZ12K", 160, "账号", 170, "0200001234567890123");
        row(b, 94, 8, "地址", 28, "北京市海淀区中关村大街1号", 160, "开户银行", 175, "中国工商银行北京中关村支行");
        // The tax authority name and its code share one text item, separated by a space.
        row(b, 102, 8, "增值税税率或征收率", 37, "13%", 60, "增值税税额", 77, "28818.58", 120, "主管税务机关及代码",
                148, "国家税务总局北京市海淀区税务局 111010800");
        // Cells passed as null print their label with no value beside it.
        row(b, 110, 8, "不含税价", 0, null, 26, "小写", 33, "¥221681.42", 80, "完税凭证号码", 100, null, 140, "吨位", 150, null,
                180, "限乘人数", 193, "5");
        return row(b, 118, 8, "备注", 26, "一车一票", 160, "开票人", 172, "王芳");
    }

    /** 二手车：form 0 无经营拍卖单位与二手车市场，1 有经营、拍卖单位（二手车市场一栏空），2 有二手车市场 */
    public static DocBuilder usedCar(int form) {
        // Used-car rows step 7 mm, from 38 to the price row at 80. What follows depends on form.
        DocBuilder b = head("二手车销售统一发票", "24112000000087654321");
        row(b, 38, 8, "买方单位/个人", 40, "张伟", 120, "单位代码/身份证号码", 153, "110101198805061234");
        row(b, 45, 8, "买方单位/个人住址", 40, "北京市朝阳区建国路88号", 150, "电话", 160, "13812345678");
        row(b, 52, 8, "卖方单位/个人", 40, "李强", 120, "单位代码/身份证号码", 153, "110105197903152345");
        row(b, 59, 8, "卖方单位/个人住址", 40, "北京市丰台区丰台路6号", 150, "电话", 160, "13987654321");
        row(b, 66, 8, "车牌照号", 22, "京A12345", 60, "登记证号", 73, "110012345678", 150, "车辆类型", 163, "小型轿车");
        row(b, 73, 8, "车辆识别代号/车架号码", 42, "LFV2A21K8G3012345", 80, "厂牌型号", 93, "大众牌FV7146FADBG", 150,
                "转入地车辆管理所名称", 181, "北京市车辆管理所");
        row(b, 80, 8, "车价合计(大写)", 40, "壹拾贰万捌仟元整", 150, "小写", 160, "128000.00");
        if (form == 1) {
            // Form 1 fills the auction rows at 87 to 101 and prints the market block at 108 to 122
            // as bare labels, which pushes the remark down to 129.
            row(b, 87, 8, "经营、拍卖单位", 40, "北京华夏拍卖行有限公司");
            row(b, 94, 8, "经营、拍卖单位地址", 40, "北京市西城区金融街9号", 120, "纳税人识别号", 142, "91110102MA00PQR34L");
            row(b, 101, 8, "开户银行、账号", 40, "中国银行北京金融街支行 341256789012", 150, "电话", 160, "010-66001234");
            // 二手车市场一栏照印标签，无值
            row(b, 108, 8, "二手车市场", 0, null, 120, "纳税人识别号", 0, null);
            row(b, 115, 8, "地址", 0, null);
            row(b, 122, 8, "开户银行、账号", 0, null, 150, "电话", 0, null);
        } else if (form == 2) {
            // Form 2 fills only the market block at 87 to 101, so the remark at 108 follows it
            // directly.
            row(b, 87, 8, "二手车市场", 40, "北京旧机动车交易市场有限公司", 120, "纳税人识别号", 142, "91110106MA00MKT56P");
            row(b, 94, 8, "地址", 40, "北京市丰台区南四环西路188号");
            row(b, 101, 8, "开户银行、账号", 40, "北京银行丰台支行 200001234567", 150, "电话", 160, "010-83661234");
        }
        // Form 0, or any other value, adds nothing after the price row, leaving a gap before the
        // remark at 108.
        return row(b, form == 1 ? 129 : 108, 8, "备注", 40, "二手车交易", 150, "开票人", 163, "刘洋");
    }
}
