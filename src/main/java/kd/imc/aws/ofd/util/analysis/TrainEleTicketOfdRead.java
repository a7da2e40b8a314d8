/*
 * Reads a train e-ticket from the first page of an OFD document and returns it as JSON with type
 * code "4". The page is split into rows of text pieces, and each row is joined into one string and
 * passed to a handler chosen by an expected-row counter, which fills a TrainEleTicket. The counter
 * moves on when a handler reports success. It also jumps past row 6 or 8 when the current text
 * lacks their labels, so tickets without those rows still line up. The tax rate is normalised once
 * all rows are read.
 */
package kd.imc.aws.ofd.util.analysis;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.imc.aws.ofd.constant.TrainEleTicketConstants;
import kd.imc.aws.ofd.util.model.TextCode;
import kd.imc.aws.ofd.util.model.TrainEleTicket;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.InvoiceTypeEnum;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

public class TrainEleTicketOfdRead implements IOfdRead {

    @Override
    public JSONObject readData(List<Element> svgList, InvoiceTypeEnum invoiceType) {
        // Only the first page is read; any later pages in svgList are not looked at, and an empty
        // list makes get(0) throw IndexOutOfBoundsException.
        Element pageEle = svgList.get(0);
        //获取整版内容
        List<List<TextCode>> codeList = OfdReadUtils.getListByMap(pageEle);
        TrainEleTicket trainEleTicket = getTrainEleTickets(codeList, invoiceType);
        return OfdReadUtils.getReturnJson("4", null, null, trainEleTicket);
    }

    public TrainEleTicket getTrainEleTickets(List<List<TextCode>> contentList, InvoiceTypeEnum invoiceType) {
        TrainEleTicket trainEleTicket = new TrainEleTicket(invoiceType.getCode());
        // This counts expected ticket rows, not positions in contentList: when a pattern row fails
        // to match it stays put, so the next text row is tried against the same handler.
        int lineIndex = 1;/* 行索引，第几行 */
        for (List<TextCode> lineCodes : contentList) {
            StringBuilder lineContentBuilder = new StringBuilder();
            for (TextCode textCode : lineCodes) {
                // 全角转半角，所有模式按半角冒号匹配
                String content = StringUtils.replace(textCode.getContent(), "：", ":");
                lineContentBuilder.append(content);
                // A piece ending in a colon or ¥ gets no trailing space, so a label stays glued to
                // its value, e.g. "票价:¥" then "4.5" gives "票价:¥4.5 ", which the pattern sees as
                // one token.
                if (content!=null) {
                    // 长冒号结尾 长人民币元符号结尾
                    if (content.endsWith(":")  || content.endsWith("¥")) {
                        continue;
                    }
                }
                lineContentBuilder.append(" ");
            }
            String lineContent = lineContentBuilder.toString();
            // 存在有些pdf没有 金额 增值税 的情况，这里手动往下一行跳
            if (lineIndex == 6 && !(lineContent.contains("金额") || lineContent.contains("税率") || lineContent.contains("税额"))) {
                lineIndex++;
            }
            // 存在有些pdf没有 已退金额 的情况，这里手动往下一行跳
            if (lineIndex == 8 && !(lineContent.contains("已退金额"))) {
                lineIndex++;
            }

            // index++
            if (setDataWithLineStr(trainEleTicket, lineContent, lineIndex)) {
                lineIndex++;
            }
        }
        trainEleTicket.setTaxRate(InvoiceReadUtils.getTaxRate(trainEleTicket.getTaxRate()));
        return trainEleTicket;
    }

    /**
     * 设置数据（逐行处理）
     */
    private static boolean setDataWithLineStr(TrainEleTicket trainEleTicket, String lineStr, int lineIndex) {
        // Splitting on single spaces matches the join above; String.split drops the trailing empty
        // token left by the final space.
        String[] lineStrArr = lineStr.split(" ");
        switch (lineIndex) {
            case 1:
                // 发票号码： 开票日期：
                return setDataByPattern(trainEleTicket, lineStr,
                        TrainEleTicketConstants.NUM_DATE_REG,
                        TrainEleTicketConstants.NUM_DATE_KEYS);
            case 2:
                // 北京西 查询报销凭证 C3811 长沙南 三等座
                if (lineStrArr.length == 5) {
                    trainEleTicket.setStationGetOn(lineStrArr[0]);
                    trainEleTicket.setStationGetOff(lineStrArr[3]);
                    trainEleTicket.setTrainNum(lineStrArr[2]);
                }
                break;
            case 3:
                // BeijingXi IB=cha Chang 'ShaNan
                if (lineStrArr.length == 2) {
                    trainEleTicket.setPhonicsOfStationGetOn(lineStrArr[0]);
                    trainEleTicket.setPhonicsOfStationGetOff(lineStrArr[1]);
                }
                break;
            case 4:
                // 08月17日 22：10开 10车08G号 2卧下
                if (lineStrArr.length > 0) {
                    // With the full-width colon already replaced, "08月17日 22:10开" gives the date
                    // from the first token and trainTime "22:10" once 开 is removed.
                    trainEleTicket.setInvoiceDate(InvoiceReadUtils.formatDate(lineStrArr[0]));
                }
                if (lineStrArr.length > 1) {
                    trainEleTicket.setTrainTime(lineStrArr[1].replace("开", ""));
                }
                if (lineStrArr.length > 2) {
                    String carriage = "";
                    String seatNo = "";
                    String seatInfo = lineStrArr[2];
                    if ("无座".equals(seatInfo)) {
                        seatNo = "无座";
                    } else {
                        // "10车08G号" splits into "10" and "08G号", giving carriage "10" and seat
                        // "08G"; with no 车 or with more than one, the whole token becomes the
                        // carriage and seatNo stays empty, while "无座" leaves the carriage empty.
                        String[] seatArr = seatInfo.split("车");
                        if (seatArr.length == 2) {
                            carriage = seatArr[0];
                            seatNo = seatArr[1].replace("号", "");
                        } else {
                            carriage = seatInfo;
                        }
                    }
                    trainEleTicket.setCarriage(carriage);
                    trainEleTicket.setSeatNo(seatNo);
                }
                if (lineStrArr.length > 3) {
                    trainEleTicket.setSeat(lineStrArr[3]);
                }
                break;
            case 5:
                // 票价：¥ 4.5 4.5
                setDataByPattern(trainEleTicket, lineStr,
                        TrainEleTicketConstants.TOTAL_AMOUNT_REG, TrainEleTicketConstants.TOTAL_AMOUNT_KEYS);

                // The seat class is taken from the second token of the price row only when row 4
                // had fewer than four tokens.
                if (StringUtils.isEmpty(trainEleTicket.getSeat())){
                    if (lineStrArr.length>1) {
                        trainEleTicket.setSeat(lineStrArr[1]);
                    }
                }
                break;
            case 6:
                // 金额：¥ 税率： 税额
                return setDataByPattern(trainEleTicket, lineStr,
                        TrainEleTicketConstants.AMOUNT_REG,
                        TrainEleTicketConstants.AMOUNT_KEYS);
            case 7:
                // 身份证号码 乘车人 学生票
                if (lineStrArr.length == 2) {
                    trainEleTicket.setCustomerIdentityNum(lineStrArr[0]);
                    trainEleTicket.setPassengerName(lineStrArr[1]);
                }
                break;
            case 8:
                // 己退金额¥
                return setDataByPattern(trainEleTicket, lineStr,
                        TrainEleTicketConstants.REFUNDED_AMOUNT_REG, TrainEleTicketConstants.REFUNDED_AMOUNT_KEYS);
            case 9:
                // 电子客票号码 差额退票
                setDataByPattern(trainEleTicket, lineStr,
                        TrainEleTicketConstants.ELECTRONIC_TICKET_NUM_REG, TrainEleTicketConstants.ELECTRONIC_TICKET_NUM_KEYS);
                // The business type defaults to 售 and becomes 退 only when the second token is
                // exactly 差额退票 or 退票.
                String typeOfBusiness = "售";
                if (lineStrArr.length>1){
                    if ("差额退票".equals(lineStrArr[1]) || "退票".equals(lineStrArr[1])){
                        typeOfBusiness = "退";
                    }
                }
                trainEleTicket.setTypeOfBusiness(typeOfBusiness);
                break;
            case 10:
                // 购买方名称 统一社会信用代码
                return setDataByPattern(trainEleTicket, lineStr,
                        TrainEleTicketConstants.BUY_INFO_REG,
                        TrainEleTicketConstants.BUY_INFO_KEYS);
        }
        // Rows 2–5, 7 and 9, and any index above 10, report success here.
        return true;
    }

    /**
     * 提取数据（整行模式匹配）
     */
    private static boolean setDataByPattern(TrainEleTicket trainEleTicket, String lineStr, String reg, String[] keys) {
        return InvoiceReadUtils.setPatternMatchValueTrain(trainEleTicket, lineStr, reg, keys);
    }

}
