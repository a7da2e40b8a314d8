/*
 * Reads the file named by the first argument, picks the OFD or PDF reader by file extension, and
 * prints the result as indented JSON.
 */
package example;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.file.Files;
import java.nio.file.Paths;

import kd.imc.aws.ofd.util.analysis.OfdReadUtils;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.PdfReadUtil;

/**
 * 示例：读取一个 .ofd 或 .pdf 发票文件并打印识别出的 JSON
 */
public class ReadInvoice {

    public static void main(String[] args) throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get(args[0]));
        // The extension test ignores case, and any name not ending in .ofd goes to the PDF reader.
        JSONObject result = args[0].toLowerCase().endsWith(".ofd")
                ? OfdReadUtils.readData(bytes) : PdfReadUtil.read(bytes, false);
        // WriteMapNullValue keeps unrecognised fields in the output as null.
        System.out.println(JSONObject.toJSONString(result, SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue));
    }
}
