/*
 * Turns zip archive bytes, or a zip stream, into a map from entry name to uncompressed content.
 * The byte-array path first reads entries in order with ZipInputStream, decoding names as GBK.
 * When that throws or yields nothing, it falls back to a hand parser. That parser finds the
 * end-of-central-directory record, walks the central directory and unpacks each entry through
 * inflate. The stream path has no fallback. Both paths reject an entry that produces more bytes
 * than its declared size.
 */
package kd.imc.aws.ofd.util;

import com.alibaba.fastjson.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class CompressHelper {

    private static Log LOGGER = LogFactory.getLog(CompressHelper.class);

    /**
     * Returns null for null or empty input. Otherwise it returns the ZipInputStream result, or
     * whatever decompressFromCentralDirectory returns; that is null when no end record is found or
     * parsing fails.
     */
    public static Map<String, byte[]> decompress(byte[] zipData) {
        if (zipData == null || zipData.length == 0)
            return null;

        Map<String, byte[]> sources = new HashMap<>();
        ByteArrayInputStream bis = null;
        ZipInputStream zip = null;
        try {
            bis = new ByteArrayInputStream(zipData);
            zip = new ZipInputStream(bis, Charset.forName("GBK"));
            ZipEntry entry = null;
            while ((entry = zip.getNextEntry()) != null) {
                byte[] buf = new byte[1024];
                int num = -1;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((num = zip.read(buf, 0, buf.length)) != -1) {
                    bos.write(buf, 0, num);
                    // getSize is -1 when the local header carries no size, so the cap applies only
                    // when the size is known. Exceeding it throws, which sends the whole input to
                    // the fallback parser.
                    if (entry.getSize() >= 0 && bos.size() > entry.getSize()) {
                        throw new ZipException("invalid entry size");
                    }
                }
                byte[] bytes = bos.toByteArray();

                // Only the first slash is removed, so "/a/b.xml" is stored as "a/b.xml". A later
                // entry that maps to the same key replaces the earlier bytes.
                if (entry.getName().startsWith("/")) {
                    sources.put(entry.getName().replaceFirst("/", ""), bytes);
                } else {
                    sources.put(entry.getName(), bytes);
                }

                bos.close();
            }
            // Input with bytes in front of the first local header can yield no entries here. The
            // fallback searches for that header instead of assuming it sits at offset 0.
            if (sources.isEmpty()) {
                LOGGER.info("[CompressHelper] ZipInputStream returned no entries, retrying with ZipFile...");
                return decompressFromCentralDirectory(zipData);
            }
            return sources;
        } catch (Exception e) {
            LOGGER.error("[CompressHelper] ZipInputStream failed, retrying with ZipFile...", e);
            return decompressFromCentralDirectory(zipData);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fallback: decompress zipData from its Central Directory by random access
     * (ByteBuffer).
     */
    private static Map<String, byte[]> decompressFromCentralDirectory(byte[] zipData) {
        try {
            ByteBuffer buf = ByteBuffer.wrap(zipData).order(ByteOrder.LITTLE_ENDIAN);

            // 1) find the start of the real zip (skip any leading data)
            int zipStart = 0;
            // If no local header signature is found, zipStart stays 0. Directory offsets are
            // relative to the archive start, which is why zipStart is added to each of them below.
            for (int i = 0; i <= zipData.length - 4; i++) {
                if (buf.getInt(i) == 0x04034b50) { // local file header signature
                    zipStart = i;
                    break;
                }
            }

            // 2) locate the End Of Central Directory record
            int eocd = -1;
            // Scanning backwards returns the record nearest the end, and stopping at zipStart
            // keeps the search inside the archive.
            for (int i = zipData.length - 22; i >= zipStart; i--) {
                if (buf.getInt(i) == 0x06054b50) { // end of central dir signature
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            int total = buf.getShort(eocd + 10) & 0xFFFF;
            int pos = buf.getInt(eocd + 16) + zipStart; // central directory start

            Map<String, byte[]> sources = new HashMap<>();
            // The loop stops after the declared entry count or at the first record without the
            // central header signature, whichever comes first. A short directory therefore yields
            // a partial map.
            for (int i = 0; i < total && buf.getInt(pos) == 0x02014b50; i++) {
                int method = buf.getShort(pos + 10) & 0xFFFF;
                int compSize = buf.getInt(pos + 20);
                int uncompSize = buf.getInt(pos + 24);
                int nameLen = buf.getShort(pos + 28) & 0xFFFF;
                int extraLen = buf.getShort(pos + 30) & 0xFFFF;
                int commentLen = buf.getShort(pos + 32) & 0xFFFF;
                int localOff = buf.getInt(pos + 42) + zipStart;

                String name = new String(zipData, pos + 46, nameLen, Charset.forName("GBK"));
                // pos moves past the fixed part and the three variable-length fields before any
                // continue. This keeps the walk aligned even for skipped directory entries.
                pos += 46 + nameLen + extraLen + commentLen;

                if (name.endsWith("/")) { // directory entry
                    continue;
                }
                // compute the true data offset from the local file header
                boolean localOk = buf.getInt(localOff) == 0x04034b50;
                // When no local header signature is found at localOff, the data offset is built
                // from the central name length and no extra field. The local extra length can
                // differ from the central one, which is why it is read again here.
                int lNameLen = localOk ? (buf.getShort(localOff + 26) & 0xFFFF) : nameLen;
                int lExtraLen = localOk ? (buf.getShort(localOff + 28) & 0xFFFF) : 0;
                int dataOff = localOff + 30 + lNameLen + lExtraLen;

                String entryName = name.startsWith("/") ? name.substring(1) : name;
                // Any exception from inflate aborts the whole walk, and the method returns null
                // rather than the entries already read.
                sources.put(entryName, inflate(zipData, dataOff, compSize, uncompSize, method));
            }
            return sources;
        } catch (Exception e) {
            System.err.println("[CompressHelper] in-memory ZIP parse failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Method 0 copies the stored bytes, and every other method value is treated as raw deflate
     * (nowrap Inflater, no zlib header). Sizes are signed ints, so a negative stored size is
     * rejected, while a negative uncompressed size turns off the output cap.
     */
    private static byte[] inflate(byte[] data, int offset, int compSize, int uncompSize, int method) throws Exception {
        if (offset < 0 || offset > data.length) {
            throw new ZipException("invalid entry offset");
        }
        if (method == 0) { // STORED
            if (uncompSize < 0 || uncompSize > data.length - offset) {
                throw new ZipException("invalid entry size");
            }
            return Arrays.copyOfRange(data, offset, offset + uncompSize);
        }
        // DEFLATED
        if (compSize < 0 || compSize > data.length - offset) {
            throw new ZipException("invalid entry compressed size");
        }
        Inflater inflater = new Inflater(true);
        try {
            inflater.setInput(data, offset, compSize);
            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    uncompSize > 0 && uncompSize <= data.length ? uncompSize : 4096);
            byte[] tmp = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(tmp);
                // Truncated compressed data leaves the inflater waiting for input that never
                // arrives. Breaking here returns the bytes produced so far instead of looping
                // forever.
                if (n == 0 && inflater.needsInput()) break;
                if (uncompSize >= 0 && n > uncompSize - out.size()) {
                    throw new ZipException("invalid entry size");
                }
                out.write(tmp, 0, n);
            }
            return out.toByteArray();
        } finally {
            inflater.end();
        }
    }

    /**
     * @param inputStream 输入的压缩文件流
     * @return 流文件名，对应的文件流map
     */
    public static Map<String, byte[]> decompress(InputStream inputStream) {
        // Entry names are decoded with ZipInputStream's default charset and kept as read, leading
        // slash included. Any failure returns null, just as null input does.
        if (inputStream == null)
            return null;

        Map<String, byte[]> sources = new HashMap<>();
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(inputStream);
            ZipEntry zipEntry = null;
            while ((zipEntry = zip.getNextEntry()) != null) {
                byte[] buf = new byte[1024];
                int num = -1;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((num = zip.read(buf, 0, buf.length)) != -1) {
                    bos.write(buf, 0, num);
                    if (zipEntry.getSize() >= 0 && bos.size() > zipEntry.getSize()) {
                        throw new ZipException("invalid entry size");
                    }
                }
                sources.put(zipEntry.getName(), bos.toByteArray());
                bos.close();
            }

            return sources;
        } catch (Exception e) {
            LOGGER.error("[CompressHelper] ZipInputStream failed", e);
            return null;
        } finally {
            IOUtils.close(zip);
        }

    }

}
